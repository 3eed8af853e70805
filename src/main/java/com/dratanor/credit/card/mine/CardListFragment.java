/*
 * Shows the signed-in user's cards in a single-column refreshable list: credit cards, or a single
 * savings card, depending on the "type" argument. titleBarSet reads that argument first.
 * recyclerSet then wires the refresh and load-more listeners and an adapter built on listModel.
 * fromNetGetData reads the user id from shared preferences and calls initDataNet, which picks the
 * request. Each success callback clears and refills listModel and resets mPageNo and dataPage to
 * 1.
 */
package com.dratanor.credit.card.mine;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.CardListAdapter;
import com.dratanor.credit.card.mine.bean.CardBean;
import com.dratanor.credit.card.mine.bean.CreditCardsBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/** 我的信用卡
 * */
public class CardListFragment extends DyBaseRecyclerPager {
    private CardListAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Passed to the adapter when it is built; both callbacks clear and refill this same list and
     * then notify the adapter, rather than assigning a new list.
     */
    private List<CardBean> listModel = new ArrayList<>();
    /**
     * Set from the "type" argument. Only the exact value "我的信用卡" (my credit card) loads credit
     * cards; anything else, including null, loads the savings card.
     */
    private String dataType;
    /**
     * Current page, reset to 1 by refresh and by every successful response.
     */
    private int mPageNo = 1;
    /**
     * User id cached by fromNetGetData and sent by the credit-card request.
     */
    private String dataUid;
    /**
     * Page count compared against mPageNo on load-more; nothing shown sets it above 1.
     */
    private int dataPage = 1;

    @Override
    protected View titleBarSet() {
        // With no argument bundle, dataType stays null, which routes initDataNet to the
        // savings-card request.
        if (getArguments() != null){
            dataType = getArguments().getString("type");
        }
        return null;
    }

    @Override
    protected View headView(ViewGroup headContent) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView mRecycler) {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Clears the refresh spinner after one second whether or not the request has
                // returned; the credit-card callbacks also clear it when they finish.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        CardListFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                initDataNet();
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With mPageNo 1 and dataPage 1 (their values after any load), the condition is
                // false, so the footer switches to the end message "all data loaded" and no
                // request is sent.
                if(mPageNo < dataPage) {
                    mPageNo++;
                    initDataNet();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new CardListAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String what, String jsonData) {
                if (TextUtils.equals("detail",what)){
                }
            }
        });
        recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);
    }

    /**
     * Builds one list row; the same dateTime string fills both the order date and the repayment
     * date, and type is the label shown, such as "信用卡" or "储蓄卡".
     */
    private CardBean newModel(String type,String company,String cardNo,String dateTime) {
        CardBean model = new CardBean(type);
        model.setBank(company);
        model.setBankNo(cardNo);
        model.setDateOrder(dateTime);
        model.setDateBack(dateTime);
        return model;
    }

    @Override
    protected void fromNetGetData() {
        // The id is stored under "uId"; it must be read before initDataNet because
        // getCreditCardsInfo sends this cached field.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        initDataNet();
    }

    private void initDataNet() {
        // TextUtils.equals is null-safe, so a missing type simply falls to the savings-card
        // branch.
        if (TextUtils.equals("我的信用卡",dataType)){
            getCreditCardsInfo();
        }  else {
            getCashCardsInfo();
        }

    }


    /** 获取信用卡*/
    private void getCreditCardsInfo() {
        // POSTs the user id as the "userid" body field; the loading view shown next is hidden by
        // either callback.
        RequestParams params = new RequestParams("https://api.cardapp.example/index.php/Api/Ysb/cardlist.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        util.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                showViewLoading(false);
                mRecycler.setRefreshing(false);
                mPageNo = 1;
                dataPage = 1;
                // Parsed with fastjson before the list is cleared. A null info list leaves the
                // list empty, and the adapter is still notified.
                CreditCardsBean creditCards = JSONObject.parseObject(response,CreditCardsBean.class);
                listModel.clear();
                if (creditCards.getInfo() != null) {
                    for (int i = 0; i < creditCards.getInfo().size(); i++) {
                        String datePayment = strNull(creditCards.getInfo().get(i).getRepayment_date());
                        // Only a day value that is non-empty and not "-" is wrapped. For example,
                        // "15" becomes "还款日期:每月15号" (repayment date: day 15 of each month), while
                        // "-" or an empty value is shown as is.
                        if (!TextUtils.isEmpty(datePayment)&&!TextUtils.equals("-",datePayment)){
                            datePayment = "还款日期:每月"+datePayment+"号";
                        }
                        listModel.add(newModel("信用卡", creditCards.getInfo().get(i).getBank_name(), creditCards.getInfo().get(i).getBank_num(), datePayment));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int error_code, String status_msg) {
                showViewLoading(false);
                mRecycler.setRefreshing(false);
                // Codes of 2 or below end silently after hiding the loading view and spinner;
                // higher codes also show the server message.
                if (error_code>2){
                    ToastUtils.showToast(mContext, status_msg);
                }
            }
        });
    }

    /** 储蓄卡*/
    private void getCashCardsInfo() {
        RequestParams params = new RequestParams("https://api.cardapp.example/index.php/Api/Cash/bank.html");
        // Reads the user id from preferences again instead of using dataUid, and does not show the
        // loading view before sending.
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        util.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                showViewLoading(false);
                try {
                    // Uses org.json here. getJSONObject throws if "info" is missing or not an
                    // object, and the catch then leaves the current list unchanged.
                    org.json.JSONObject jO = new org.json.JSONObject(response);
                    org.json.JSONObject jOI = jO.getJSONObject("info");
                    mPageNo = 1;
                    dataPage = 1;
                    listModel.clear();
                    // Exactly one row is built, with no date text. optString yields an empty
                    // string for a missing key.
                    listModel.add(newModel("储蓄卡", jOI.optString("bank_name"), jOI.optString("bank_num"), ""));
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int error_code, String status_msg) {
                // On this path the loading view is hidden only for codes above 2.
                if (error_code>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,status_msg);
                }
            }
        });
    }
}
