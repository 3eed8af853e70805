/*
 * Shows the signed-in user's account record as a fixed list of label and value rows. The user id
 * is read from shared preferences under "uId" and posted to the account endpoint. Each reply
 * stores the parsed info in DyApplication.appUserBean and rebuilds listData as eight rows. The
 * rows are name, id number and phone (both passed through StringSubUtil helpers), system code, two
 * formatted timestamps, verification status and cash fee. Load-more is switched off, so
 * fromNetGetData and pull-to-refresh are the triggers, and each refetches the whole record.
 */
package com.dratanor.credit.card.mine;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.PlatUserAdapter;
import com.dratanor.credit.card.mine.bean.AccountBean;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PlatUserFragment extends DyBaseRecyclerPager {
	private LoadMoreFooterView loadMoreFooterView;
	/**
	 * Shared with the adapter; rebuilt in place on every successful reply.
	 */
	private List<VouchersBean> listData=new ArrayList<>();
	private int mPageNo=1;
	private int dataPage=1;
	private PlatUserAdapter mAdapter;

	@Override
	protected View titleBarSet() {
		DyTitleText dyTitleText = new DyTitleText(mContext);
		dyTitleText.setTxtTitleName("账户详情");
		dyTitleText.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					// With a host pageClickListener the close is delegated to it; otherwise the
					// activity finishes.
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
		getArguments();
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
				// The spinner is cleared after 1000 ms regardless of when the account reply
				// arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						PlatUserFragment.this.mRecycler.setRefreshing(false);
					}
				}, 1000);

				mPageNo = 1;
				initDataUserIndex();
			}
		});
		mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
				if (mPageNo < dataPage) {
					mPageNo = mPageNo + 1;
					initDataUserIndex();
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
					loadMoreFooterView.setStatus(
							LoadMoreFooterView.Status.THE_END,
							"----已加载全部数据----");
				}

			}
		});
		mAdapter=new PlatUserAdapter(getActivity(),listData);
		mAdapter.setAdapterListener(new OnOperateListener() {
			@Override
			public void operate(int position, String type, String obj) {
				TextUtils.equals("detail",type);
			}
		});
		super.recyclerSetAnim(mAdapter, true);
		mRecycler.setLoadMoreEnabled(false);
	}

	@Override
	protected void fromNetGetData() {
		// Unlike a list that loads only when empty, this refetches on every call, because the rows
		// are rebuilt from scratch each time.
		initDataUserIndex();
	}

	public void initDataUserIndex() {
		// With no stored "uId" nothing is requested and no loading state is shown, so the list
		// keeps whatever rows it already had.
		String userId= SharePreferenceUtil.getInstance(mContext).getString("uId");
		if(TextUtils.isEmpty(userId))
			return;

		RequestParams params=new RequestParams("https://sys.cardservice.example/index.php/Api/Account/index");
		params.addParameter("userid",userId);
		DyXUtilsUtil util=new DyXUtilsUtil(mContext);
		util.setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String code) {
				AccountBean accountBean=JSONObject.parseObject(result,AccountBean.class);
				// Replaces the static DyApplication.appUserBean with the fresh info before any
				// rows are built.
				DyApplication.appUserBean=accountBean.getInfo();

				// Clearing first keeps repeated refreshes from stacking duplicate rows.
				listData.clear();
				listData.add(new VouchersBean("真实姓名", accountBean.getInfo().getRealname(), null));
				listData.add(new VouchersBean("身份证号", StringSubUtil.idEncode(accountBean.getInfo().getIdcard()), null));
				listData.add(new VouchersBean("手机号", StringSubUtil.changStrPass(accountBean.getInfo().getPhone()), null));
				listData.add(new VouchersBean("系统编号", accountBean.getInfo().getSys_code(), null));
				// add_time and login_time are parsed as long values; a missing or non-numeric
				// value throws NumberFormatException, which stops the callback after only some
				// rows are added and before the adapter is notified.
				listData.add(new VouchersBean("注册日期", DateFormat.init().format24(Long.parseLong(accountBean.getInfo().getAdd_time())), null));
				listData.add(new VouchersBean("上次登录日期", DateFormat.init().format24(Long.parseLong(accountBean.getInfo().getLogin_time())), null));
				// contains is a substring test, so "1" and also "10" count as verified; anything
				// without a 1 gives the unverified text.
				if(accountBean.getInfo().getIs_confirm().contains("1")){
					listData.add(new VouchersBean("实名状态", "已认证", null));
				} else {
					listData.add(new VouchersBean("实名状态", "未认证", null));
				}
				// The fee is appended as text, so whatever member_cash holds is shown followed by
				// "元".
				listData.add(new VouchersBean("提现手续费", accountBean.getInfo().getMember_cash()+"元", null));
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadState(int state,String info) {
				// Loading is hidden first and shown again only for state 1; states above 2 toast
				// the info text, and any other state just leaves it hidden.
				showViewLoading(false);
				if(state==1){
					showViewLoading(true);
				} else if(state>2){
					ToastUtils.showToast(mContext, info);
				}
			}
		});
	}
}
