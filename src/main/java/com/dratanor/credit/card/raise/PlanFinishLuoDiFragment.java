/*
 * Shows a pull-to-refresh list of one card's finished plans. recyclerSet reads the card id from
 * the arguments, sets up the refresh and load-more listeners, and builds the adapter over
 * listModel. fromNetGetData reads the user id and starts the first load. initDataNet posts both
 * ids, refills listModel from the response and stores w_id, which a detail tap puts in the bundle
 * that starts ActivityRaise. recyclerSet must run before any load, because initDataNet needs
 * dataCardId and mAdapter.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @description 列表
 */

public class PlanFinishLuoDiFragment extends DyBaseRecyclerPager {

    /**
     * dataUid is read from shared preferences, dataCardId from the fragment arguments, and wid
     * from the last successful list response; wid stays null until that response arrives.
     */
    private String dataUid, dataCardId, wid;
    private ClickItemListener clickItemListener;
    private LoadMoreFooterView loadMoreFooterView;
    private PlanLuoDiAdapter mAdapter;
    /**
     * Passed to the adapter when it is created; each load changes this same list in place and then
     * calls notifyDataSetChanged, so the list and the adapter move in step.
     */
    private List<PlanLuoDiBean.InfoBean.ListBean> listModel = new ArrayList<>();
    /**
     * mPageNo is the page the next load is for; dataPage is the limit that load-more compares it
     * with. With both at 1, mPageNo < dataPage is false, so load-more goes to the else branch and
     * shows the end footer.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    @Override
    protected View headView(ViewGroup parent) {
        // Returning null puts no header view above the rows.
        return null;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);//显示状态栏占位高度
        titleBar.setTxtTitleName("已执行计划");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled. If the host has set pageClickListener, the
                // event "index" goes to it; otherwise the activity finishes.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // Without arguments, dataCardId stays null and every initDataNet call returns before any
        // request is sent.
        if (getArguments() != null) {
            dataCardId = getArguments().getString("cardId");
        }
        // One span makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));//GridLayoutManager(context,spanCount)
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();//动画

        recyclerView.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                // A refresh resets the page, hides the footer and reloads the data. The spinner is cleared
                // after a fixed 1000 ms by a Handler, whatever happens to any request.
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
                // The footer shows LOADING only briefly: initDataNet returns as soon as the
                // request is sent, so both branches set the footer again right away, before any
                // response.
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
                // Only "detail" events open a screen. position indexes listModel directly, so it
                // has to match the rows the adapter is showing.
                if (TextUtils.equals("detail", event)) {
                    Bundle adapterBundle = new Bundle();
                    // The bundle carries this card, the wid from the last list response and the
                    // tapped row's id as codeId. The tab and url strings go to ActivityRaise as
                    // they are.
                    adapterBundle.putString("tab", "落地计划详情");
                    adapterBundle.putString("url", "DyRepay/done_luodi_info.html");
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
        // a page that already has rows is not fetched again here.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNet() {
        // There is no card to query, so no request is made and the current rows stay as they are.
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        // On page 1 the old rows are cleared and the adapter is told before the request goes out,
        // so they disappear while the request is pending.
        if (mPageNo == 1) {
            listModel.clear();
            mAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://api.example/index.php/Api/DyRepay/done_luodi.html");
        // The user id is sent as a body parameter and the card id through addParameter.
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);//卡号
        DyXUtilsUtil dyXUtils = new DyXUtilsUtil(mContext);
        dyXUtils.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String path) {
                // fastjson turns the response into PlanLuoDiBean. info.list replaces every row,
                // because the list is cleared again here on any page. info.w_id is kept for later
                // detail taps.
                PlanLuoDiBean jsonBean = JSONObject.parseObject(result, PlanLuoDiBean.class);
                listModel.clear();
                listModel.addAll(jsonBean.getInfo().getList());
                wid = jsonBean.getInfo().getW_id();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // Only states above 2 hide the loading view and show msg as a toast; states of 2
                // or less are ignored here.
                if (loadState > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

}
