/*
 * Shows one card's repayment plans as a pull-to-refresh list and can cancel the current plan.
 * recyclerSet reads the card id, wires refresh and load-more, and builds the adapter.
 * fromNetGetData reads the user id and loads the list while it is empty. initDataNet replaces
 * listModel and stores the response's w_id. That wid is used both by detail taps and by
 * initDataNetDel, which the title's right button runs through a confirm dialog. After a successful
 * cancel the list reloads from page 1.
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
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.raise.adapter.PlanLuoDiAdapter;
import com.dratanor.credit.card.raise.bean.PlanLuoDiBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @description 列表
 */

public class PlanLuoDiFragment extends DyBaseRecyclerPager {

    /**
     * wid is null until initDataNet gets its first successful response; after that it holds the
     * w_id the cancel request and the detail bundle send.
     */
    private String dataUid, dataCardId, wid;
    private ClickItemListener clickItemListener;
    private LoadMoreFooterView loadMoreFooterView;
    private PlanLuoDiAdapter mAdapter;
    /**
     * Shared with the adapter at creation and only changed in place, with notifyDataSetChanged
     * after each change.
     */
    private List<PlanLuoDiBean.InfoBean.ListBean> listModel = new ArrayList<>();
    /**
     * Load-more compares mPageNo with dataPage. With both at 1, the first pull-up shows the end
     * footer and makes no request.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);//显示状态栏占位高度
        titleBar.setTxtTitleName("还款计划列表");
        // Puts the "计划解冻" text in the title's right slot; a click on it reaches the title_bar_edt
        // branch below.
        titleBar.setTxtTitleEdtR(0, "计划解冻");
        titleBar.setShowIcon(true, true, false);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back sends "index" to pageClickListener when it is set, and finishes the
                // activity otherwise.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_edt) {
                    // A new dialog is made on each click. Its listener calls initDataNetDel for
                    // any event it reports, without checking position or event.
                    WinConfirmDialog dialog = new WinConfirmDialog(mContext);
                    dialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int position, String event, String ext) {
                            initDataNetDel();
                        }
                    });
                    dialog.setInfo(0, 0, "确定吗？");
                    dialog.show();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // If arguments are missing, dataCardId stays null and initDataNet returns without a
        // request.
        if (getArguments() != null) {
            dataCardId = getArguments().getString("cardId");
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));//GridLayoutManager(context,spanCount)
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();//动画

        recyclerView.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                // Refresh resets to page 1, reloads the rows and clears the spinner after 1000 ms
                // via a Handler.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);//不显示刷新样式
                    }
                }, 1000);

            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMore() {
                // initDataNet is asynchronous, so LOADING is replaced by GONE or THE_END right
                // away instead of when data arrives.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNet();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new PlanLuoDiAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String event, String ext) {
                // Only "detail" opens a screen. The bundle sends this card, the stored wid and the
                // tapped row's id as codeId; position must match the rows the adapter is showing.
                if (TextUtils.equals("detail", event)) {
                    Bundle adapterBundle = new Bundle();
                    adapterBundle.putString("tab", "落地计划详情");
                    adapterBundle.putString("url", "DyRepay/plan_luodi_info.html");
                    adapterBundle.putString("cardId", dataCardId);
                    adapterBundle.putString("wId", wid);
                    adapterBundle.putString("codeId", listModel.get(position).getId());
                    OpenStartUtil.start(getActivity(), ActivityRaise.class, adapterBundle);
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        recyclerView.setLoadMoreEnabled(true);//上拉加载可用
    }

    @Override
    protected void fromNetGetData() {
        // The user id is read again on each call. The load runs only while listModel is empty, so
        // a page that already has rows is kept as it is.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNetDel() {
        // Sends the user id as a body parameter and wid, taken from the last list response,
        // through addParameter. If no list has loaded yet, wid is null.
        RequestParams params = new RequestParams("https://api.example/index.php/Api/DyRepay/cancel.html");
        params.addBodyParameter("userid", dataUid);
        params.addParameter("wid", wid);//计划id
        DyXUtilsUtil dyXUtils = new DyXUtilsUtil(mContext);
        dyXUtils.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String path) {
                showViewLoading(false);
                // On success the toast is shown and the list reloads from page 1, so the rows
                // reflect the cancel. Any exception from these steps is printed and not rethrown.
                try {
                    ToastUtils.showToast(mContext, "还款计划解冻");
                    mPageNo = 1;
                    initDataNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // States above 2 hide the loading view and toast msg; lower states are ignored.
                if (loadState > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    private void initDataNet() {
        // A missing card id skips the load and leaves the list as it is.
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        // A page-1 load clears the rows and notifies the adapter before sending, so the old plans
        // disappear while the request is pending.
        if (mPageNo == 1) {
            listModel.clear();
            mAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://api.example/index.php/Api/DyRepay/plan_luodi.html");
        // userid goes in the request body and cardid through addParameter.
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);//卡号
        DyXUtilsUtil dyXUtils = new DyXUtilsUtil(mContext);
        dyXUtils.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String path) {
                // fastjson parses the reply into PlanLuoDiBean. info.list replaces all rows, and
                // info.w_id becomes the wid that later cancel requests and detail taps send.
                PlanLuoDiBean jsonBean = JSONObject.parseObject(result, PlanLuoDiBean.class);
                listModel.clear();
                listModel.addAll(jsonBean.getInfo().getList());
                wid = jsonBean.getInfo().getW_id();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // Only states above 2 hide the loading view and show msg as a toast.
                if (loadState > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

}
