/*
 * Shows a pull-to-refresh list of one card's finished plans from the Ysb pay-list endpoint.
 * recyclerSet takes the card id from the arguments, wires refresh and load-more, and builds the
 * adapter over listModel. fromNetGetData reads the user id and loads the list while it is empty.
 * initDataNetYSB shows the loading view, posts the ids with type "2", and replaces the rows with
 * the parsed info list. A detail tap opens ActivityRaise with the row's id.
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
import com.dratanor.credit.card.raise.adapter.PlanYSBAdapter;
import com.dratanor.credit.card.raise.bean.PayPlanYSBBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @description 列表
 */

public class PlanFinishYSBFragment extends DyBaseRecyclerPager {

    /**
     * dataUid comes from shared preferences in fromNetGetData; dataCardId comes from the fragment
     * arguments in recyclerSet.
     */
    private String dataUid, dataCardId;
    private ClickItemListener clickItemListener;
    private LoadMoreFooterView loadMoreFooterView;
    private PlanYSBAdapter mAdapter;
    /**
     * The adapter is given this list, and every load clears and refills it in place, so the same
     * object backs both.
     */
    private List<PayPlanYSBBean.InfoBean> listModel = new ArrayList<>();
    /**
     * Load-more only moves forward while mPageNo < dataPage. Starting from 1 and 1, the first
     * pull-up already reports that all data is loaded.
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
        titleBar.setTxtTitleName("已执行计划");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back forwards "index" to pageClickListener when the host has set one, and
                // finishes the activity otherwise.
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
        // When there are no arguments, dataCardId stays null and initDataNetYSB sends nothing.
        if (getArguments() != null) {
            dataCardId = getArguments().getString("cardId");
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));//GridLayoutManager(context,spanCount)
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();//动画

        recyclerView.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                // Refresh resets the page to 1, reloads the rows and hides the spinner after
                // 1000 ms.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNetYSB();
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
                // The request runs asynchronously, so the footer is set to GONE or THE_END right
                // after LOADING, without waiting for a reply.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNetYSB();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new PlanYSBAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String event, String ext) {
                // The detail bundle holds only the tab text and the tapped row's id. position has
                // to match listModel's current order.
                if (TextUtils.equals("detail", event)) {
                    Bundle adapterBundle = new Bundle();
                    adapterBundle.putString("tab", "银生宝计划详情");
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
        // Loading happens only when listModel is empty, so coming back to a page that already has
        // rows does not send a new request.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNetYSB();
        }
    }

    //已执行
    private void initDataNetYSB() {
        // Without a card id no request goes out and the loading view is never shown.
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        // A page-1 load removes the old rows before sending, so the list is empty until the reply
        // comes.
        if (mPageNo == 1) {
            listModel.clear();
            mAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Ysb/ysbPayList.html");
        // member_id is a body parameter. The same card id goes out as both deductcardtoken and
        // repaycardtoken, together with type "2".
        params.addBodyParameter("member_id", dataUid);
        params.addParameter("deductcardtoken", dataCardId);
        params.addParameter("repaycardtoken", dataCardId);
        params.addParameter("type", "2");
        // Shown before the request is sent; it is hidden again either in onSuccess or in
        // onLoadState for states above 2.
        showViewLoading(true);
        DyXUtilsUtil dyXUtils = new DyXUtilsUtil(mContext);
        dyXUtils.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String path) {
                showViewLoading(false);
                // fastjson parses the reply into PayPlanYSBBean. Its info is the row list itself,
                // and it replaces every row whatever the page.
                PayPlanYSBBean jsonBean = JSONObject.parseObject(result, PayPlanYSBBean.class);
                listModel.clear();
                listModel.addAll(jsonBean.getInfo());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // States above 2 hide the loading view and show msg as a toast; lower states leave
                // the view as it is.
                if (loadState > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

}
