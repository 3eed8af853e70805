/*
 * Shows one card's repayment plans in a single-column list with pull-to-refresh, and lets the user
 * unfreeze that card's plans. The base pager calls titleBarSet, recyclerSet and fromNetGetData.
 * recyclerSet reads the card id from the arguments and builds the adapter over listModel.
 * fromNetGetData reads the user id from preferences and starts the first load, so both have run
 * before initDataNet or initDataNetDel send anything. initDataNet posts both ids, turns the
 * message.list array into CardsPayBean rows and notifies the adapter; unfreezing and refreshing
 * both restart at page 1, which empties the list before refetching.
 */
package com.dratanor.credit.card.raise;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView.Status;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.raise.adapter.PlanRemAdapter;
import com.dratanor.credit.card.raise.bean.CardsPayBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 还款计划
 */
public class PlanRemFragment extends DyBaseRecyclerPager {
    /**
     * Taken from the recycler in recyclerSet; refresh and load-more switch its status between
     * GONE, LOADING and THE_END.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private PlanRemAdapter mAdapter;
    /**
     * Rows behind the adapter: emptied when a page-1 load starts, filled by initDataNet responses,
     * and indexed by the position the adapter callback reports.
     */
    private List<CardsPayBean> listModel = new ArrayList<>();
    /**
     * mPageNo is the requested page and dataPage the last page. Nothing in this class reassigns
     * dataPage, so mPageNo < dataPage is false from the start, and mPageNo itself is not sent with
     * the request.
     */
    private int mPageNo = 1, dataPage = 1;
    /**
     * dataUid comes from the "uId" preference in fromNetGetData and dataCardId from the "cardId"
     * argument in recyclerSet; both go into every request.
     */
    private String dataUid, dataCardId;

    @Override
    protected View titleBarSet() {
        // The right-hand text item of this title bar is the entry point for unfreezing the plans.
        DyTitleText titleView = new DyTitleText(mContext);
        titleView.showStatusBarHeight(true);
        titleView.setTxtTitleName("还款计划列表");
        titleView.setTxtTitleEdtR(0, "计划解冻");
        titleView.setShowIcon(true, true, false);
        titleView.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back hands control to the host through pageClickListener with "index" when one
                // is set; otherwise it closes the activity.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else getActivity().finish();
                } else if (v.getId() == R.id.title_bar_edt) {//计划解冻
                    WinConfirmDialog mConfirmDialog = new WinConfirmDialog(mContext);
                    // The confirm callback ignores its arguments and always sends the unfreeze
                    // request.
                    mConfirmDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int position, String action, String data) {
                            initDataNetDel();
                        }
                    });
                    mConfirmDialog.setInfo(0, 0, "确定吗？");
                    mConfirmDialog.show();
                }
            }
        });
        return titleView;
    }

    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        // Without arguments dataCardId stays null, and initDataNet then returns before sending
        // anything.
        if (getArguments() != null) dataCardId = getArguments().getString("cardId");
        //0.必须写
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        //1.footer
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        //2.动画
        super.recyclerItemAnim();
        //3.刷新
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes initDataNet clear the old rows before it reloads.
                loadMoreFooterView.setStatus(Status.GONE);
                mPageNo = 1;
                initDataNet();
                // The refresh spinner stops after a fixed 1000 ms, whether or not the request has
                // answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlanRemFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        //4.加载
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: mPageNo 1 and dataPage 1 give 1 < 1 false, so the footer ends on
                // THE_END with the "all loaded" text.
                loadMoreFooterView.setStatus(Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNet();
                    // The footer is hidden right after the request starts, not when the response
                    // arrives.
                    loadMoreFooterView.setStatus(Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(Status.GONE);
                    loadMoreFooterView.setStatus(Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        //具体数据适配器
        mAdapter = new PlanRemAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String data) {
                // Only the "detail" action is handled: the position, the card id and the bean at
                // that position go to the host listener. Nothing happens if no listener is set.
                if (TextUtils.equals("detail", action)) {//详情
                    if (clickItemListener != null) {
                        clickItemListener.itemDetail(position, dataCardId, listModel.get(position));
                    }
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);//默认上拉加载
    }

    @Override
    protected View headView(ViewGroup parent) {
        // This list has no header view.
        return null;
    }

    /**
     * Host callback for opening an item's detail; it stays null until setClickItemListener is
     * called.
     */
    private ClickItemListener clickItemListener;

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected void fromNetGetData() {
        // The user id is re-read on every call, but a load starts only when the list is empty, so
        // returning to a filled page does not refetch.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    /**
     * 计划解冻
     */
    private void initDataNetDel() {
        // Posts userid as a body parameter and cardid as a parameter. Unlike initDataNet, this
        // does not check for an empty card id first.
        RequestParams params = new RequestParams("https://sys.service.example/index.php/Api/Repayment/unfreeze.html");
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);
        DyXUtilsUtil mUtil = new DyXUtilsUtil(mContext);
        mUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String content, String msg) {
                // On success it hides the loading view, shows a toast and reloads from page 1, so
                // the list reflects the new plan state.
                showViewLoading(false);
                try {
                    ToastUtils.showToast(mContext, "还款计划解冻");
                    mPageNo = 1;
                    initDataNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String data) {
                // Load states above 2 are treated as failures: the loading view is hidden and the
                // text in data is shown as a toast.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, data);
                }
            }
        });
    }

    /**
     * 还款计划列表
     */
    private void initDataNet() {
        // Without a card id there is nothing to query, so the list keeps whatever it holds.
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        // Clearing before the request means stale rows disappear even if the request then fails.
        if (mPageNo == 1) {
            listModel.clear();
            mAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://sys.service.example/index.php/Api/Repayment/plan.html");
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);
        DyXUtilsUtil mUtil = new DyXUtilsUtil(mContext);
        mUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String content, String msg) {
                showViewLoading(false);
                try {
                    // Expected shape is an object whose "message" object holds a "list" array.
                    // getJSONObject and getJSONArray throw if either is missing; the catch below
                    // then leaves the list as it was. Missing item fields become empty strings
                    // through optString.
                    JSONObject jsonA = new JSONObject(content);
                    JSONObject jsonB = jsonA.getJSONObject("message");
                    JSONArray jArray1 = jsonB.getJSONArray("list");
                    for (int i = 0; i < jArray1.length(); i++) {
                        JSONObject json1 = jArray1.getJSONObject(i);
                        CardsPayBean itemModel = new CardsPayBean();
                        itemModel.setId(json1.optString("id"));//数据ID
                        itemModel.setUid(json1.optString("uid"));//用户ID
                        itemModel.setBank_id(json1.optString("bank_id"));//银行卡ID
                        itemModel.setStatus(json1.optString("status"));//计划的状态
                        itemModel.setMoney(json1.optString("money"));//计划金额
                        itemModel.setFirst_time(json1.optString("first_time"));//第一次执行时间
                        itemModel.setFirst_money(json1.optString("first_money"));//第一次交易金额
                        itemModel.setFirst_loanno(json1.optString("first_loanno"));//第一次代付流水号
                        itemModel.setFirst_deal_info(json1.optString("first_deal_info"));//第一次交易描述
                        itemModel.setFirst_order_no(json1.optString("first_order_no"));//第一次商户订单号
                        itemModel.setFirst_fee_money(json1.optString("first_fee_money"));//第一次手续费
                        itemModel.setSecond_time(json1.optString("second_time"));//第二次执行时间
                        itemModel.setSecond_money(json1.optString("second_money"));//第二次交易金额
                        itemModel.setSecond_loanno(json1.optString("second_loanno"));//第二次代付流水号
                        itemModel.setSecond_deal_info(json1.optString("second_deal_info"));//第二次交易描述
                        itemModel.setSecond_order_no(json1.optString("second_order_no"));//第二次商户订单号
                        itemModel.setSecond_fee_money(json1.optString("second_fee_money"));//第二次手续费
                        itemModel.setRepayment_time(json1.optString("repayment_time"));//还款执行时间
                        itemModel.setRepayment_money(json1.optString("repayment_money"));//还款交易金额
                        itemModel.setRepayment_loanno(json1.optString("repayment_loanno"));//还款流水号
                        itemModel.setRepayment_deal_info(json1.optString("repayment_deal_info"));//还款交易描述
                        itemModel.setRepayment_order_no(json1.optString("repayment_order_no"));//还款商户订单号
                        itemModel.setRepayment_fee_money(json1.optString("repayment_fee_money"));//还款手续费
                        itemModel.setAdd_time(json1.optString("add_time"));//添加时间
                        itemModel.setAdd_ip(json1.optString("add_ip"));//添加ip
                        itemModel.setIs_freeze(json1.optString("is_freeze"));//是否已经解冻
                        // Rows are appended, so a page after the first would follow the existing
                        // rows.
                        listModel.add(itemModel);
                    }
                    // One notification after the whole loop redraws all appended rows at once.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String data) {
                // Same failure handling as the unfreeze request: hide the loading view and show
                // the message.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, data);
                }
            }
        });
    }
}
