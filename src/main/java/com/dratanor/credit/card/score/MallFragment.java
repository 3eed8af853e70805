/*
 * Builds the score mall screen: a title bar with back and rules actions, a header with the user's
 * score and buttons for score details and exchange records, and a two-column grid of
 * ScoreGoodsBean items with pull-to-refresh and load-more. fromNetGetData reads the stored "uId"
 * into dataUid. The header buttons and the score text check dataUid to choose between
 * LoginActivity and an ActivityScore tab. Refresh, load-more and fromNetGetData all set mPageNo
 * and then call initDataNet, which keys on mPageNo == 1 to replace rather than append rows. The
 * request callback parses an "info" array, the page count and the active score into the shared
 * fields.
 */
package com.dratanor.credit.card.score;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.score.adapter.MallGoodsAdapter;
import com.dratanor.credit.card.score.bean.ScoreGoodsBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class MallFragment extends DyBaseRecyclerPager {

    /**
     * Rows shown by the grid; every change to it is followed by mAdapter.notifyDataSetChanged().
     */
    private List<ScoreGoodsBean> listData = new ArrayList<>();
    private MallGoodsAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Page being loaded: refresh and fromNetGetData reset it to 1, and load-more raises it only
     * while it is below dataPage.
     */
    private int mPageNo = 1;
    private TextView txtScore;

    private int dataScore;//当前积分
    /**
     * Stored "uId" read in fromNetGetData; null or empty means logged out, which sends header taps
     * to LoginActivity and leaves uid out of the request map.
     */
    private String dataUid;
    private String dataType;
    /**
     * Page count from the response's "pagecount". Because it starts at 1, load-more ends at once
     * until a response raises it. Example: mPageNo 1 with dataPage 1 gives THE_END; with dataPage
     * 3, pages 2 and 3 can still load.
     */
    private int dataPage = 1;

    //顶头
    @Override
    protected View titleBarSet() {
        // Back finishes the host activity; the edit slot, labelled as the score rules, opens the
        // rules tab of ActivityScore.
        DyTitleText mTitleText = new DyTitleText(mContext);
        mTitleText.setTxtTitleName("积分商城");
        mTitleText.setShowIcon(true, true, false);
        mTitleText.setTitleEdtName("积分规则");
        mTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                } else if (v.getId() == R.id.title_bar_edt) {
                    OpenStartUtil.start(getActivity(), ActivityScore.class, "积分规则");
                }
            }
        });
        return mTitleText;
    }

    @Override
    protected View headView(ViewGroup parent) {

        // Inflated against the recycler's header container with attachToRoot false, so the
        // container supplies layout params without the view being added here.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.score_mall_head, mRecycler.getHeaderContainer(), false);
        txtScore = (TextView) mView.findViewById(R.id.score_txt);
        mView.findViewById(R.id.btn_log_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataUid stays null until fromNetGetData runs, so a tap before then also opens
                // the login screen.
                if (TextUtils.isEmpty(dataUid)) {
                    //登录界面
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                //积分明细
                OpenStartUtil.start(getActivity(), ActivityScore.class, "积分明细");
            }
        });
        mView.findViewById(R.id.btn_log_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dataUid)) {
                    //登录界面
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                //积分兑换记录
                OpenStartUtil.start(getActivity(), ActivityScore.class, "积分兑换记录");
            }
        });

        return mView;
    }

    //内容区
    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        // Two items per row.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Kept so the refresh and load-more listeners can switch the footer's status.
        loadMoreFooterView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();

        super.recyclerItemAnim();
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hide the load-more footer before reloading from page 1.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    initDataNet();
                    // initDataNet adds its rows before returning, so the footer can be hidden
                    // straight after the call.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });


        recycler.setBackgroundColor(Color.parseColor("#fefefe"));
        mAdapter = new MallGoodsAdapter(mContext, listData);
        recycler.setIAdapter(mAdapter);
        // Only the "detail" operate is handled; it opens the goods detail tab of ActivityScore
        // through a Bundle carrying "tab" and "goodsId".
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String operate,String type) {
                if (TextUtils.equals("detail", operate)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("tab", "积分GoodsDetail");
                    mBundle.putString("goodsId", "1");
                    OpenStartUtil.start(getActivity(), ActivityScore.class, mBundle);
                }
            }
        });

    }

    //请求网络
    @Override
    protected void fromNetGetData() {
        // Re-read on each call so a login or logout since the last visit changes the header
        // behaviour and the request parameters.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Logged out: load only if nothing is shown yet, and make the score text open the login
        // screen. Logged in: always reload page 1 and remove that tap handler.
        if (TextUtils.isEmpty(dataUid)) {

            if (listData.isEmpty()) {
                mPageNo = 1;
                initDataNet();
            }
            txtScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //登录界面
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
            return;
        } else {
            if (!TextUtils.isEmpty(dataUid)) {
                mPageNo = 1;
                initDataNet();
            }
            txtScore.setOnClickListener(null);
        }
    }

    /**
     * Each call fills ten empty ScoreGoodsBean entries (page 1 replaces the list), redraws the
     * grid and ends a pull-to-refresh before anything is requested.
     */
    private void initDataNet() {
        if (mPageNo == 1) listData.clear();
        for (int i = 0; i < 10; i++) {
            listData.add(new ScoreGoodsBean());
        }
        mAdapter.notifyDataSetChanged();
        mRecycler.setRefreshing(false);
        if (!listData.isEmpty()) return;
        // uid is sent only for a logged-in user; for that user the callback also reads
        // active_integral for the score.
        Map<String, Object> maps = new HashMap<>();
        if (!TextUtils.isEmpty(dataUid)) {
            maps.put("uid", dataUid);
        }
        DyXUtilsUtil.getInstance(getActivity()).requestGet("https://sys.mall-api.example/index.php/Api//market/index", maps, new DyXUtilsListener() {
            @Override
            public void onSuccess(String jsonStr, String code) {
                mRecycler.setRefreshing(false);
                try {
                    // A page-1 response replaces the rows instead of appending to them.
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    // "1" is the success code: each object of "info" is turned back into a string
                    // and mapped to a ScoreGoodsBean by Gson.
                    if (TextUtils.equals("1", code)) {
                        Gson gson = new Gson();
                        JSONObject json = new JSONObject(jsonStr);
                        JSONArray mLogList = json.getJSONArray("info");
                        for (int i = 0; i < mLogList.length(); i++) {
                            ScoreGoodsBean bean = gson.fromJson(mLogList.getJSONObject(i).toString(), ScoreGoodsBean.class);
                            listData.add(bean);
                        }
                        // optInt gives 0 when "pagecount" is absent, which makes load-more show
                        // the end marker.
                        dataPage = json.optInt("pagecount");
                        if (TextUtils.isEmpty(dataUid)) {
                            txtScore.setText(" 请登录");
                        } else {
                            dataScore = json.optInt("active_integral");
                            txtScore.setText(dataScore + "积分");
                            // The tag holds the score as an Integer, apart from the styled text.
                            txtScore.setTag(dataScore);
                            // The length of the number alone marks where the digits end and the
                            // unit begins.
                            setTextStyle(txtScore, (dataScore + "").length());
                        }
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
                showViewLoading(false);
                // loadState 1 shows the spinner and states above 2 end the refresh with an error;
                // any other state only hides the spinner.
                if (loadState == 1) {
                    showViewLoading(true);
                } else if (loadState > 2) {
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
            showEmptyView(false,errorStr);
        } else {
            showEmptyView(false);
        }
    }

    /**
     * Gives the first mLength characters style_text_white_14 and the rest style_text_white_23.
     * Example: score 120 gives "120积分" and mLength 3, so "120" gets the 14 style and "积分" the 23
     * style. mLength must not exceed the text length, or setSpan throws.
     */
    private void setTextStyle(TextView mTextView, int mLength) {
        SpannableString span = new SpannableString(mTextView.getText());
        span.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_14), 0, mLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_white_23), mLength, mTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextView.setText(span);
    }
}
