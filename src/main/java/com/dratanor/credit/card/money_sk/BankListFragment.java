/*
 * Shows a list of supported banks fetched from a server endpoint whose path suffix comes from the
 * fragment arguments. titleBarSet reads the "tab" and "url" arguments into title and bankUrl, so
 * it must run before getBankList builds its request URL. recyclerSet wires the grid, footer and
 * adapter around listData, and fromNetGetData starts the first request. Each successful response
 * replaces the rows in listData and the adapter is told to redraw.
 */
package com.dratanor.credit.card.money_sk;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.dratanor.credit.card.money_sk.adapter.BankListAdapter;
import com.dratanor.credit.card.money_sk.bean.BankListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BankListFragment extends DyBaseRecyclerPager {
	/**
	 * The adapter is built from this list, and the response handler clears and refills it in place
	 * before calling notifyDataSetChanged.
	 */
	private List<BankListBean.InfoBean> listData = new ArrayList<BankListBean.InfoBean>();
	private BankListAdapter mAdapter;
	private int mPageNo = 1;//当前页
	private int dataPage = 1;//总页数
	private LoadMoreFooterView loadMoreFooterView;
	private String title = "支持银行列表";
	private String bankUrl;
	private String dataUid;

	@Override
	protected View titleBarSet() {
		// With no arguments the default title is kept and bankUrl stays null.
		if (getArguments() != null) {
			title = getArguments().getString("tab");
			bankUrl = getArguments().getString("url");
		}
		DyTitleText titleTitle = new DyTitleText(mContext);// 头部状态栏
		titleTitle.setTxtTitleName(title);
		titleTitle.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View v) {// 点击事件
				if (v.getId() == R.id.title_bar_back) {
					// A host listener takes over closing: operate(0, "finish") is sent instead of
					// finishing the activity directly.
					if (pageClickListener != null) {
						pageClickListener.operate(0, "finish");
					} else {
						getActivity().finish();
					}
				}
			}
		});
		return titleTitle;
	}

	@Override
	protected View headView(ViewGroup rootView) {
		getArguments();
		return null;
	}

	@Override
	protected void recyclerSet(IRecyclerView recyclerView) {
		/****************以下为RecyclerView初始化***********************/
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));//几排
		loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
		super.recyclerItemAnim();//item加载动画
		/****************下拉刷新***********************/
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				// The spinner is stopped after a fixed 1000 ms, whether or not the request below
				// has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRecycler.setRefreshing(false);
					}
				}, 1000);
				// The page counter goes back to 1 because getBankList replaces the list from the
				// start.
				mPageNo = 1;
				getBankList();
			}
		});
		/****************加载更多***********************/
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
				//加载没有达到总页数  正常加载
				if (mPageNo < dataPage) {
					mPageNo++;
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
				}
			}
		});

		/****************adapter适配控件***********************/
		mAdapter = new BankListAdapter(getActivity(), listData);
		super.recyclerSetAnim(mAdapter, true);//recycler设置动画样式
		recyclerView.setLoadMoreEnabled(true);//加载更多
	}

	/****************网络初始化***********************/
	@Override
	protected void fromNetGetData() {
		getBankList();
	}

	private void getBankList() {
		// bankUrl becomes the endpoint path. For example, "YsbPay/support_banklist" passed from
		// the collection screen yields .../Api/YsbPay/support_banklist.
		String url = "https://api.cardpay.example/index.php/Api/" + bankUrl;
		RequestParams requestParams = new RequestParams(url);
		showViewLoading(true);
		new DyXUtilsUtil(mContext).setLog(false).requestPost(requestParams, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String data) {
				showViewLoading(false);
				// The raw result is parsed into BankListBean, and its info list replaces the
				// current rows. Clearing before addAll means a reload never duplicates entries.
				BankListBean bean = JSONObject.parseObject(result, BankListBean.class);
				listData.clear();
				listData.addAll(bean.getInfo());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadState(int state, String data) {
				// Only states above 2 hide the loader and show the message in data as a toast;
				// other states are ignored here.
				if (state > 2) {
					showViewLoading(false);
					ToastUtils.showToast(mContext, data);
				}
			}
		});
	}
}
