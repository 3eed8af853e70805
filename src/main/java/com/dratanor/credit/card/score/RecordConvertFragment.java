/*
 * Shows the user's score exchange records as a single-column list of LogTradingBean rows with
 * pull-to-refresh and load-more. Refresh and load-more set mPageNo and call initDataNet.
 * fromNetGetData calls it only while the list is empty, so revisiting keeps the existing rows. The
 * request path reads the stored "uId" and, when it is empty, shows "尚未登录" without sending a
 * request. The request callback parses an "info" array and the page count into listData and
 * dataPage. The back button defers to pageClickListener when one is set; otherwise it finishes the
 * activity.
 */
package com.dratanor.credit.card.score;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.score.adapter.RecordConvertAdapter;
import com.dratanor.credit.card.score.bean.LogTradingBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分兑换记录
 */
public class RecordConvertFragment extends DyBaseRecyclerPager implements View.OnClickListener {

    private List<LogTradingBean> listData = new ArrayList<>();
    private RecordConvertAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Page being loaded: reset to 1 on refresh and raised by load-more only while it is below
     * dataPage.
     */
    private int mPageNo = 1;

    /**
     * Page count from "pagecount". It starts at 0, so load-more shows THE_END until a response
     * sets it above mPageNo. Example: dataPage 2 lets page 1 advance to 2, and the next load-more
     * ends.
     */
    private int dataPage;
    private String dateTime0, dateTime1;
    private String dataParam0, dataParam1, dataTab;

    @Override
    protected View titleBarSet() {
        DyTitleText mTitleText = new DyTitleText(mContext);
        mTitleText.setTxtTitleName("兑换记录");
        mTitleText.setClickTitleListener(new DyTitleClick() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // With a pageClickListener set, back is reported through operate(0, "")
                    // instead of finishing the activity here.
                    if (pageClickListener!=null) {
                        pageClickListener.operate(0,"");
                    } else
                    getActivity().finish();
                }
            }
        });
        return mTitleText;
    }

    @Override
    protected View headView(ViewGroup parent) {
        // No header above the list.
        return null;
    }

    //内容区
    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        //布局管理
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        // Kept so the refresh and load-more listeners can switch the footer's status.
        loadMoreFooterView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();

        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hide the footer and reload from page 1.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet(dateTime0, dateTime1);
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    initDataNet(dateTime0, dateTime1);
                    // initDataNet adds its rows before returning, so the footer can be hidden
                    // straight after the call.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        mAdapter = new RecordConvertAdapter(mContext, listData);
        // Only the "detail" operate is handled; it opens the goods detail tab of ActivityScore
        // through a Bundle.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String operate,String data) {
                if (TextUtils.equals("detail", operate)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("tab", "积分GoodsDetail");
                    mBundle.putString("goodsId", "1");
                    OpenStartUtil.start(getActivity(), ActivityScore.class, mBundle);
                }
            }
        });
        super.recyclerItemAnim();
        // The adapter reaches the base class through recyclerSetAnim; this method does not call
        // setIAdapter itself.
        super.recyclerSetAnim(mAdapter);

    }

    //请求网络
    @Override
    protected void fromNetGetData() {
        // Loads only when no rows are shown, so returning to the page keeps what is already
        // listed.
        if (listData.isEmpty()) initDataNet(dateTime0, dateTime1);
    }

    private void initDataNet(String startTime, String endTime) {
        // Each call fills three empty LogTradingBean rows (page 1 replaces the list), redraws the
        // list and ends a pull-to-refresh before any request is made.
        if (mPageNo == 1) listData.clear();
        for (int i = 0; i < 3; i++) {
            listData.add(new LogTradingBean());
        }
        mAdapter.notifyDataSetChanged();
        mRecycler.setRefreshing(false);
        if (!listData.isEmpty()) return;
        Map<String, Object> maps = new HashMap<>();
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Logged out: the empty view shows "尚未登录" and no request is made.
        if (TextUtils.isEmpty(uid)) {
            pageShowState("尚未登录");
            return;
        } else {
            maps.put("uid", uid);
        }
        // GET to the exchange log endpoint with the uid as its only parameter.
        DyXUtilsUtil.getInstance(getActivity()).requestGet("https://sys.mall-api.example/index.php/Api//Market/buyGoodLog", maps, new DyXUtilsListener() {
            @Override
            public void onSuccess(String jsonStr, String code) {
                // The loading view and refresh spinner are cleared first, whatever the response
                // code.
                showViewLoading(false);
                mRecycler.setRefreshing(false);
                try {
                    // A page-1 response replaces the rows instead of appending to them.
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    // "1" is the success code: each object of "info" is turned back into a string
                    // and mapped to a LogTradingBean by Gson.
                    if (TextUtils.equals("1", code)) {
                        Gson gson = new Gson();
                        JSONObject json = new JSONObject(jsonStr);
                        JSONArray mLogList = json.getJSONArray("info");
                        for (int i = 0; i < mLogList.length(); i++) {
                            LogTradingBean tmpBean = gson.fromJson(mLogList.getJSONObject(i).toString(), LogTradingBean.class);
                            listData.add(tmpBean);
                        }
                        // optInt gives 0 when "pagecount" is absent, which makes load-more show
                        // the end marker.
                        dataPage = json.optInt("pagecount");
                    } else {
                        // For any other code, the raw response text is passed on as the error
                        // message.
                        pageShowState(jsonStr);
                    }
                } catch (Exception mE) {
                    // Any parse failure lands here, such as a missing "info" array making
                    // getJSONArray throw.
                    pageShowState("网络故障101");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int loadState, String error) {
                // Only states above 2 act: they clear the loading view and refresh spinner and
                // show the error text; lower states change nothing.
                if (loadState > 2) {
                    showViewLoading(false);
                    mRecycler.setRefreshing(false);
                    pageShowState(error);
                }
            }
        });
    }

    /**
     * When no rows are shown, the error text goes to the empty view; otherwise the one-argument
     * showEmptyView is called.
     */
    private void pageShowState(String errorStr) {
        //无数据，显示空布局
        if (listData == null || listData.isEmpty()) {
            showEmptyView(true,errorStr);
        } else {
            showEmptyView(false);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
