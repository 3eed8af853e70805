/*
 * Lists the executed repayment plans of one card in a pull-to-refresh recycler with a load-more
 * footer. recyclerSet reads the "cardId" argument, lays out a single column, and builds
 * PlanRemAdapter over listModel, which initDataNet fills and the adapter displays. fromNetGetData
 * reads the user id and loads only while listModel is empty, so revisiting the page keeps the rows
 * already shown. Taps whose jump type is "detail" go to clickItemListener with the card id and
 * that row's CardsPayBean.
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
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.raise.adapter.PlanRemAdapter;
import com.dratanor.credit.card.raise.bean.CardsPayBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Description: 已执行计划列表
 */

public class PlanFinishFragment extends DyBaseRecyclerPager {


    /**
     * 底部加载更多
     */
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * data
     */
    private List<CardsPayBean> listModel = new ArrayList<>();
    /**
     * The user id is taken from shared preferences in fromNetGetData and the card id from the
     * "cardId" argument in recyclerSet. Both are sent with every request.
     */
    private String dataUid;
    private String dataCardId;
    private PlanRemAdapter mAdapter;
    /**
     * mPageNo is the current page: while it is 1, the next response replaces the list instead of
     * appending. dataPage is the page count that load-more compares against.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup parent) {
        // Returning null means the list has no header view.
        return null;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dytitle = new DyTitleText(mContext);
        // Reserves the status bar height above the title. Back closes the activity.
        dytitle.showStatusBarHeight(true);
        dytitle.setTxtTitleName("已执行计划");
        dytitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (null!=pageClickListener){
                        getActivity().finish();
                    }else{
                        getActivity().finish();
                    }
                }else if(v.getId() == R.id.title_bar_edt){
                    ToastUtils.showToast(mContext, "");
                }
            }
        });
        return dytitle;
    }

    /**
     * 初始化recycler
     */
    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {

        // Without arguments dataCardId stays null, and initDataNet then returns before sending any
        // request.
        if (getArguments()!=null){
            dataCardId = getArguments().getString("cardId");
        }


        // A GridLayoutManager with span count 1 lays the items out in one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        /**
         * 底部
         */
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();

        /**
         * 动画
         */
        recyclerItemAnim();

        /**
         * 滑动事件监听
         */
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and stops the spinner after one second whatever the
                // response is. It also resets to page 1, so the response replaces the list.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1 * 1000);
                mPageNo = 1;
                initDataNet();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // mPageNo advances while it is below dataPage. Once it reaches dataPage, the
                // footer shows the end-of-data text.
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }

            }
        });

        /**
         * init
         */
        mAdapter = new PlanRemAdapter(getActivity(), listModel);
        // position indexes listModel directly, so the adapter's positions must match the list
        // order.
        mAdapter.setOnAdapterListener(new OnOperateListener() {  //卡点击监听
            @Override
            public void operate(int position, String jumpType, String codeName) {
                if (TextUtils.equals("detail",jumpType)){
                    if (clickItemListener!=null){
                        clickItemListener.itemDetail(position,dataCardId,listModel.get(position));
                    }
                }
            }
        });
        recyclerSetAnim(mAdapter,true);
        recyclerView.setLoadMoreEnabled(true); //支持加载更多
    }
    /*
     * 点击卡监听
     */
    private ClickItemListener clickItemListener;

    /**
     * While no listener is set, "detail" taps are ignored.
     */
    public void setClickItemListener(ClickItemListener listener) {
        clickItemListener = listener;
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        /**
         * listModel有数据，则不在刷新数据
         */
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    /**
     * 获取已执行计划列表
     */
    private void initDataNet() {
        if (TextUtils.isEmpty(dataCardId)) {
            return;
        }
        String url = "https://api.example/index.php/Api/Repayment/done.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);
        // The loading view stays up until onSuccess or a failing load state hides it.
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                showViewLoading(false);
                try {
                    JSONObject js;
                    js = new JSONObject(result);
                    // Expects {"message":{"list":[...]}}. A missing key throws before listModel is
                    // cleared, so the earlier rows stay on screen.
                    JSONObject fe = js.getJSONObject("message");
                    JSONArray jsonArray = fe.getJSONArray("list");

                    //判断是否需要清理集合
                    if (mPageNo == 1) {
                        listModel.clear();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsb = jsonArray.getJSONObject(i);
                        CardsPayBean item = new CardsPayBean();
                        // optString gives "" for a missing key, so absent fields become empty
                        // strings rather than null.
                        item.setId(jsb.optString("id"));
                        item.setUid(jsb.optString("uid"));
                        item.setBank_id(jsb.optString("bank_id"));
                        item.setStatus(jsb.optString("status"));

                        item.setMoney(jsb.optString("money"));

                        item.setFirst_time(jsb.optString("first_time"));
                        item.setFirst_money(jsb.optString("first_money"));
                        item.setFirst_loanno(jsb.optString("first_loanno"));
                        item.setFirst_deal_info(jsb.optString("first_deal_info"));
                        item.setFirst_order_no(jsb.optString("first_order_no"));
                        item.setFirst_fee_money(jsb.optString("first_fee_money"));

                        item.setSecond_time(jsb.optString("second_time"));
                        item.setSecond_money(jsb.optString("second_money"));
                        item.setSecond_loanno(jsb.optString("second_loanno"));
                        item.setSecond_deal_info(jsb.optString("second_deal_info"));
                        item.setSecond_order_no(jsb.optString("second_order_no"));
                        item.setSecond_fee_money(jsb.optString("second_fee_money"));

                        item.setRepayment_time(jsb.optString("repayment_time"));
                        item.setRepayment_money(jsb.optString("repayment_money"));
                        item.setRepayment_loanno(jsb.optString("repayment_loanno"));
                        item.setRepayment_deal_info(jsb.optString("repayment_deal_info"));
                        item.setRepayment_order_no(jsb.optString("repayment_order_no"));
                        item.setRepayment_fee_money(jsb.optString("repayment_fee_money"));

                        item.setAdd_time(jsb.optString("add_time"));
                        item.setAdd_ip(jsb.optString("add_ip"));
                        item.setIs_freeze(jsb.optString("is_freeze"));

                        listModel.add(item);
                    }

                    // A single full refresh runs after all rows have been added.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Parse failures are only printed; the loading view was already hidden at the
                    // top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String error) {
                // State values above 2 are handled as failure. The loading view is hidden and the
                // error text is shown as a toast.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, error);
                }
            }
        });

    }

}
