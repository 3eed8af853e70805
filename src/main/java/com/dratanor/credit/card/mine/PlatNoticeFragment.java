/*
 * Shows notices as a paged, one-column list, posting the "page" number and appending each page's
 * articles to listData, the same list the adapter draws from. fromNetGetData starts the first load
 * only while that list is empty. Pull-to-refresh resets mPageNo to 1, so the next reply clears the
 * list before adding rows. Load-more asks for the following page while mPageNo is below dataPage.
 * Each reply overwrites both counters with the server's values, so paging follows the server. An
 * item event of type "detail" opens ActivityMind with that notice's id.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.main.bean.NewsBean;
import com.dratanor.credit.card.mine.adapter.PlatNoticeAdapter;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PlatNoticeFragment extends DyBaseRecyclerPager {
	private LoadMoreFooterView loadMoreFooterView;
	/**
	 * Handed to the adapter when it is built, so it is cleared and filled in place and never
	 * replaced, followed by notifyDataSetChanged.
	 */
	private List<NewsBean.NewBean> listData=new ArrayList<>();
	/**
	 * Page last requested, or last reported by the server; dataPage starts at 1 so load-more does
	 * nothing until a reply gives the real page count.
	 */
	private int mPageNo=1;
	private int dataPage=1;
	private PlatNoticeAdapter mAdapter;

	@Override
	protected View titleBarSet() {
		DyTitleText dyTitleText = new DyTitleText(mContext);
		dyTitleText.setTxtTitleName("平台公告");
		dyTitleText.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					// A host-supplied pageClickListener takes over closing the page; without one
					// the activity itself is finished.
					if (pageClickListener != null) {
						pageClickListener.operate(0, "finish");
					} else {
						getActivity().finish();
					}
				}
			}
		});
		return dyTitleText;
	}

	@Override
	protected View headView(ViewGroup parent) {
		Bundle args = getArguments();
		return null;
	}

	@Override
	protected void recyclerSet(final IRecyclerView mRecycler) {
		mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
		super.recyclerItemAnim();
		// listener
		mRecycler.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				// The refresh spinner is hidden after a fixed 1000 ms, whether or not the request
				// has answered by then.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						PlatNoticeFragment.this.mRecycler.setRefreshing(false);
					}
				}, 1000);
				
				mPageNo = 1;
				getNetData();
			}
		});
		mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
				// Example: a reply with now_page 2 and all_page 3 lets this request page 3; once
				// page 3 arrives, 3 < 3 fails and the footer shows the end text instead.
				if (mPageNo < dataPage) {
					mPageNo = mPageNo + 1;
					getNetData();
					// The footer is hidden right after the request is issued, not when the reply
					// arrives.
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
					loadMoreFooterView.setStatus(
							LoadMoreFooterView.Status.THE_END,
							"----已加载全部数据----");
				}
				
			}
		});
		mAdapter=new PlatNoticeAdapter(getActivity(),listData);
		mAdapter.setAdapterListener(new OnOperateListener() {
			@Override
			public void operate(int position, String type, String obj) {
				if(TextUtils.equals("detail",type)){
					Bundle bundle=new Bundle();
					bundle.putString("tab", "公告详情");
					// position indexes listData directly, which holds because the adapter shows
					// that same list.
					bundle.putString("messageId",listData.get(position).getId());
					OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
				}
			}
		});
		super.recyclerSetAnim(mAdapter, true);
		mRecycler.setLoadMoreEnabled(true);
	}

	@Override
	protected void fromNetGetData() {
		// Only an empty list triggers a load, so returning to a page that already has data does
		// not fetch it again.
		if (listData != null && listData.isEmpty()) {
			mPageNo = 1;
			getNetData();
		}
	}

	private void getNetData() {
		RequestParams params = new RequestParams("https://sys.cardservice.example/index.php/Api/News/index.html");
		params.addParameter("page", mPageNo);
		DyXUtilsUtil util = new DyXUtilsUtil(mContext);
		util.setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String code) {
				// Clearing here, on a page-1 reply, keeps the old rows visible during a refresh
				// until new data is ready.
				if(mPageNo==1)
					listData.clear();
				NewsBean newsBean=JSONObject.parseObject(result, NewsBean.class);
				// now_page and all_page come back as strings; a non-numeric value makes parseInt
				// throw before any rows are added.
				mPageNo=Integer.parseInt(newsBean.getInfo().getNow_page());
				dataPage=Integer.parseInt(newsBean.getInfo().getAll_page());
				listData.addAll(newsBean.getInfo().getArticle());
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onLoadState(int state,String info) {
				// Only states above 2 hide the loading view and toast the info text; lower states
				// are ignored here.
				if(state>2){
					showViewLoading(false);
					ToastUtils.showToast(mContext, info); 
				}
			}
		});
	}
}
