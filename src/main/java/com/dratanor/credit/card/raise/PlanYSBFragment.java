/*
 * Lists one card's plans from a second payment endpoint and offers the same unfreeze action, with
 * the same lifecycle as PlanRemFragment. recyclerSet takes the card id from the arguments, and
 * fromNetGetData takes the user id from preferences and triggers the first load. initDataNetYSB
 * sends the card id as both the deduct and the repay token, maps the whole response onto
 * PayPlanYSBBean with fastjson and replaces listModel with its info list. Tapping an item opens
 * ActivityRaise itself instead of calling a host listener.
 */
package com.dratanor.credit.card.raise;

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
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView.Status;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.raise.adapter.PlanYSBAdapter;
import com.dratanor.credit.card.raise.bean.PayPlanYSBBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 还款计划
 */
public class PlanYSBFragment extends DyBaseRecyclerPager {
    private LoadMoreFooterView loadMoreFooterView;
    private PlanYSBAdapter mAdapter;
    /**
     * Holds the InfoBean entries from the latest response; each successful load replaces the whole
     * contents.
     */
    private List<PayPlanYSBBean.InfoBean> listModel = new ArrayList<>();
    /**
     * Same paging fields as PlanRemFragment; dataPage is never reassigned here, so load-more
     * always reaches the end footer.
     */
    private int mPageNo = 1, dataPage = 1;
    /**
     * dataCardId is sent both as deductcardtoken and as repaycardtoken.
     */
    private String dataUid, dataCardId;

    @Override
    protected View titleBarSet() {
        DyTitleText titleView = new DyTitleText(mContext);
        titleView.showStatusBarHeight(true);
        titleView.setTxtTitleName("还款计划列表");
        titleView.setTxtTitleEdtR(0, "计划解冻");
        titleView.setShowIcon(true, true, false);
        titleView.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else getActivity().finish();
                } else if (v.getId() == R.id.title_bar_edt) {//计划解冻
                    // The confirm callback ignores its arguments and always starts the unfreeze
                    // request.
                    WinConfirmDialog mConfirmDialog = new WinConfirmDialog(mContext);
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
        // Missing arguments leave dataCardId null, so initDataNetYSB returns without a request.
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
                loadMoreFooterView.setStatus(Status.GONE);
                mPageNo = 1;
                initDataNetYSB();
                // The spinner stops after a fixed 1000 ms, independent of the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlanYSBFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        //4.加载
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(Status.LOADING);
                // Because each response replaces the list rather than appending, a later page
                // would overwrite earlier rows.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNetYSB();
                    loadMoreFooterView.setStatus(Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(Status.GONE);
                    loadMoreFooterView.setStatus(Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        //具体数据适配器
        mAdapter = new PlanYSBAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String data) {
                if (TextUtils.equals("detail", action)) {//详情
                    // The detail screen receives the "tab" and "codeId" keys, with the id taken
                    // from the row at the tapped position.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "银生宝计划详情");
                    bundle.putString("codeId", listModel.get(position).getId());
                    OpenStartUtil.start(getActivity(), ActivityRaise.class, bundle);
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);//默认上拉加载
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    private ClickItemListener clickItemListener;

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected void fromNetGetData() {
        // A load starts only when the list is empty; the user id is refreshed on every call.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNetYSB();
        }
    }

    /**
     * 计划解冻
     */
    private void initDataNetDel() {
        // Unfreezes with the same card id passed as both tokens and the user id as userid.
        RequestParams params = new RequestParams("https://sys.service.example/index.php/Api/Ysb/unfreeze.html");
        params.addBodyParameter("userid", dataUid);
        params.addParameter("deductcardtoken", dataCardId);
        params.addParameter("repaycardtoken", dataCardId);
        DyXUtilsUtil mUtil = new DyXUtilsUtil(mContext);
        mUtil.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String content, String msg) {
                // After the toast it reloads page 1 so the list shows the updated plans.
                showViewLoading(false);
                try {
                    ToastUtils.showToast(mContext, "还款计划解冻");
                    mPageNo = 1;
                    initDataNetYSB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String data) {
                // Load states above 2 are handled as failures: hide the loading view and show the
                // message text.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, data);
                }
            }
        });
    }

    /**
     * 银生宝还款计划
     */
    private void initDataNetYSB() {
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        if (mPageNo == 1) {
            listModel.clear();
            mAdapter.notifyDataSetChanged();
        }
        // This list call names the user member_id rather than userid and adds type "1".
        RequestParams params = new RequestParams("https://sys.service.example/index.php/Api/Ysb/ysbPayList.html");
        params.addBodyParameter("member_id", dataUid);
        params.addParameter("deductcardtoken", dataCardId);
        params.addParameter("repaycardtoken", dataCardId);
        params.addParameter("type", "1");
        DyXUtilsUtil mUtil = new DyXUtilsUtil(mContext);
        mUtil.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String content, String msg) {
                // fastjson maps the body onto PayPlanYSBBean. The list is cleared again here, so
                // each response replaces the rows rather than appending to them.
                PayPlanYSBBean infoModel = JSONObject.parseObject(content, PayPlanYSBBean.class);
                listModel.clear();
                listModel.addAll(infoModel.getInfo());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String data) {
                // Same failure handling as the unfreeze call.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, data);
                }
            }
        });
    }
}
