/*
 * Runs a quick-collection screen. The user types an amount in a header field, and each change
 * posts the user id and amount to the pass_select endpoint, whose info.list is turned into channel
 * rows shown in the list. The user id is read from shared preferences in fromNetGetData before the
 * first request. moneyTx holds the amount that both the request and the row-click checks read.
 * Tapping a row's "detail" validates the amount against that row and opens the card-selection
 * screen, while "banklist" opens the supported-bank list.
 */
package com.dratanor.credit.card.money_sk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.EditCashierInputFilter;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.money_sk.control.SkActionAdapter;
import com.dratanor.credit.card.money_sk.entity.TongServerBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ShouKuanFragment extends DyBaseRecyclerPager {
	/**
	 * Current amount text. "0.00" is used whenever the field is empty, so the request never sends
	 * an empty money value.
	 */
	private String moneyTx = "0.00";
	private List<TongServerBean> listModel = new ArrayList<TongServerBean>();


	private SkActionAdapter mAdapter;
	private int mPageNo = 1;//当前页
	private int dataPage = 1;//总页数
	private LoadMoreFooterView loadMoreFooterView;
	private String dataUid;

	@Override
	protected View titleBarSet() {
		DyTitleText titleTitle = new DyTitleText(mContext);// 头部状态栏
		titleTitle.showStatusBarHeight(true);//设置View是否显示状态栏高度
		titleTitle.setTxtTitleName("快捷收款");
		titleTitle.setShowIcon(true, true, false);//左中右
		titleTitle.setTxtTitleEdtR(0, "收款记录");
		titleTitle.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View v) {// 点击事件
				if (v.getId() == R.id.title_bar_back) {
					getActivity().finish();
				} else if (v.getId() == R.id.title_bar_edt) {
					Bundle bundle = new Bundle();// 参数
					bundle.putString("tab", "收款记录");
					OpenStartUtil.start(getActivity(), ActivityShouKuan.class, bundle);
				}
			}
		});
		return titleTitle;
	}

	@Override
	protected View headView(ViewGroup rootView) {
		View bankTop = LayoutInflater.from(getActivity()).inflate(R.layout.sk_home_pipe_head, null);

		EditText moneyTV = (EditText) bankTop.findViewById(R.id.sk_money_tv);
		moneyTV.setFilters(new InputFilter[]{new EditCashierInputFilter()});
		moneyTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including deletions, triggers a fresh request, so the channel list
				// follows the amount as it is typed; clearing the field queries with "0.00".
				moneyTx = s.toString();
				if (TextUtils.isEmpty(moneyTx)) {
					moneyTx = "0.00";
				}
				initDataNet();//网络
			}
		});


		return bankTop;
	}

	@Override
	protected void recyclerSet(IRecyclerView recyclerView) {
		/****************以下为RecyclerView初始化***********************/
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));//几排
		loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
		/****************下拉刷新***********************/
		recyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRecycler.setRefreshing(false);
					}
				}, 1000);
				mPageNo = 1;
				//网络加载数据
				initDataNet();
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
					initDataNet();//网络
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
				}
			}
		});

		/****************adapter适配控件***********************/
		mAdapter = new SkActionAdapter(getActivity(), listModel);
		mAdapter.setOnAdapterListener(new OnOperateListener() {//点击列表
			@Override
			public void operate(int position, String str, String tag) {
				if (TextUtils.equals("detail", str)) {//点击事件
					try {
						// change_money must parse as a number. A non-numeric value jumps to the
						// outer catch and shows "金额错误" without opening anything, and a negative
						// value stops with its own toast.
						double changeMoney = Double.parseDouble(listModel.get(position).getChange_money());
						if (changeMoney < 0.0) {
							ToastUtils.showToast(mContext, "收款金额有误！");
							return;
						}
						try {
							// limit_money 形如 "xMin-xMax"，每段去掉首字符后为金额
							String limitMoney = listModel.get(position).getLimit_money();
							// For example, "x10-x5000" splits into "x10" and "x5000", and dropping
							// each first character gives 10 and 5000. A typed amount of 8 or 6000
							// then shows the out-of-limit toast and returns.
							String[] moneys = limitMoney.split("-");
							double moneyMin = Double.parseDouble(moneys[0].substring(1, moneys[0].length()));
							double moneyMax = Double.parseDouble(moneys[1].substring(1, moneys[1].length()));
							double moneyReal = Double.parseDouble(moneyTx);
							if (moneyReal < moneyMin || moneyReal > moneyMax) {
								ToastUtils.showToast(mContext, "收款金额超出限制！");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Bundle bundle = new Bundle();
						bundle.putString("tab", "选择收款信用卡");
						// The amount text is passed on under "money" to the card-selection screen.
						bundle.putString("money", moneyTx);
						OpenStartUtil.start(getActivity(), ActivityShouKuan.class, bundle);
					} catch (Exception e) {
						ToastUtils.showToast(mContext, "金额错误");
					}

				}
				// Checked separately rather than as else-if; the two tags differ, so at most one
				// branch runs for a given str.
				if (TextUtils.equals("banklist", str)) {
					Bundle bundle = new Bundle();// 参数
					bundle.putString("tab", "支持银行列表");
					// These "tab" and "url" keys match the arguments BankListFragment reads, and
					// the url becomes the path suffix of its request.
					bundle.putString("url", "YsbPay/support_banklist");
					OpenStartUtil.start(getActivity(), ActivityShouKuan.class, bundle);
				}
			}
		});
		recyclerView.setIAdapter(mAdapter);
		// With both switched off, the refresh and load-more listeners above stay inactive. The
		// list then changes only through initDataNet, called from the amount field and
		// fromNetGetData.
		recyclerView.setLoadMoreEnabled(false);
		recyclerView.setRefreshEnabled(false);
	}

	/****************网络初始化***********************/
	@Override
	protected void fromNetGetData() {
		// The user id must be loaded before initDataNet, since it is sent as the "userid" body
		// parameter.
		dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
		initDataNet();
	}

	private void initDataNet() {
		RequestParams requestParams = new RequestParams("https://api.cardpay.example/index.php/Api/YsbPay/pass_select");
		//快捷支付
		requestParams.addBodyParameter("userid", dataUid);
		requestParams.addBodyParameter("money", moneyTx);

		// Page counters are reset on every request, because each response replaces the whole list
		// rather than appending a page.
		mPageNo = 1;
		dataPage = 1;
		new DyXUtilsUtil(mContext).setLog(false).requestPost(requestParams, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String data) {
				showViewLoading(false);
				//数据源listModel
				listModel.clear();
				try {
					JSONObject objData = new JSONObject(result);
					JSONObject obj = objData.getJSONObject("info");
					JSONArray array = obj.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jb = array.getJSONObject(i);
						TongServerBean bean = new TongServerBean();
						// optString returns an empty string for a missing key, so absent fields
						// never throw here. An empty change_money or limit_money instead fails the
						// parse checks in the click handler.
						bean.setChange_money(jb.optString("change_money"));
						bean.setName(jb.optString("name"));
						bean.setRate(jb.optString("rate"));
						bean.setPaytime(jb.optString("paytime"));
						bean.setLimit_money(jb.optString("limit_money"));
						bean.setTd_type(jb.optString("td_type"));
						listModel.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadState(int result, String info) {
				// Only results above 2 hide the loader and show info as a toast.
				if (result > 2) {
					showViewLoading(false);
					ToastUtils.showToast(mContext, info);
				}
			}
		});
	}
}
