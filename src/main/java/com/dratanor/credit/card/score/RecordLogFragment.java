/*
 * Shows the signed-in user's points history as a paged list with pull-to-refresh. recyclerSet
 * wires refresh and load-more listeners that change mPageNo and call initDataNet. initDataNet
 * fetches one page with the stored uid and either replaces (page 1) or extends listData, which the
 * adapter draws. The page count from each reply limits load-more. Errors and empty results go
 * through pageShowState, which shows the empty view only while listData has no items.
 */
package com.dratanor.credit.card.score;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.google.gson.Gson;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.adapters.AnimationAdapter;
import com.dratanor.credit.card.applib.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.score.adapter.RecordLogAdapter;
import com.dratanor.credit.card.score.bean.ScoreLogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 积分记录
 */
public class RecordLogFragment extends DyBaseRecyclerPager implements View.OnClickListener {
    private String dataType;
    private String dataUid;
    private String dataTab;
    private String dataParam0;
    private String dataParam1;
    /**
     * 时间查询条件
     */
    private String dateTime0;
    private String dateTime1;
    /**
     * Page that initDataNet asks for next. It starts at 1, refresh resets it to 1 and load-more
     * raises it; a successful reply for page 1 clears the old items.
     */
    private int mPageNo = 1;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Total page count from the last successful reply's pagecount field. It is 0 until then, or
     * when the field is absent, and 0 sends load-more straight to the end state.
     */
    private int dataPage;
    /**
     * Shared with the adapter built in recyclerSet, so items are changed in place and then
     * followed by notifyDataSetChanged rather than by swapping lists.
     */
    private List<ScoreLogBean> listData = new ArrayList<>();
    private RecordLogAdapter adapter;

    /**
     * 标题栏布局
     */
    @Override
    protected View titleBarSet() {
        DyTitleText mTitle = new DyTitleText(mContext);
        mTitle.setTxtTitleName("积分记录");
        mTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back: {
                        // pageClickListener comes from the base pager; when a host has set it,
                        // back is reported as operate(0, "") instead of closing the activity.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "");
                        } else {
                            getActivity().finish();
                        }
                        break;
                    }
                }
            }
        });
        return mTitle;
    }

    /**
     * 列表的头部布局
     */
    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while the list is empty, so showing the page again after data has arrived
        // does not repeat the request.
        if (listData.isEmpty()) {
            initDataNet(dateTime0, dateTime1);
        }
    }

    /**
     * 列表设置
     */
    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // A grid with one span lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        // 刷新监听。
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet(dateTime0, dateTime1);
            }
        });
        // 加载更多监听
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with pagecount 3, load-more asks for page 2 and then page 3; at page 3
                // the check fails and the footer shows the end state.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNet(dateTime0, dateTime1);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        adapter = new RecordLogAdapter(mContext, listData);
        AnimationAdapter animAdapter = new SlideInLeftAnimationAdapter(adapter);
        animAdapter.setFirstOnly(true);
        animAdapter.setDuration(500);
        // A tension of 0.5 gives the slide-in a slight overshoot.
        animAdapter.setInterpolator(new OvershootInterpolator(.5f));
        recyclerView.setIAdapter(animAdapter);
    }

    private void initDataNet(String startTime, String endTime) {
        Map map = new HashMap<>();
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Without a stored uid no request is made; the not-logged-in message appears as the empty
        // view only when the list holds nothing.
        if (TextUtils.isEmpty(uId)) {
            pageShowState("尚未登录");
            return;
        }
        map.put("uid", uId);
        // p is the 1-based page number taken from mPageNo.
        map.put("p", String.valueOf(mPageNo));
        DyXUtilsUtil.getInstance(getActivity()).setLog(true).requestGet("https://sys.credit-app.example/index.php/Api//User/points", map, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String tag) {
                showViewLoading(false);
                mRecycler.setRefreshing(false);
                JSONObject jsonObject;
                try {
                    // Clearing here, after the reply arrives, keeps the old items visible during a
                    // refresh; later pages are appended instead.
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    // An empty tag or "1" counts as success; any other tag treats result as a
                    // message to show.
                    if (TextUtils.isEmpty(tag) || TextUtils.equals("1", tag)) {
                        Gson gson = new Gson();
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ScoreLogBean info = gson.fromJson(jsonArray.getJSONObject(i).toString(), ScoreLogBean.class);
                            listData.add(info);
                        }
                        // 缺少该字段时按解析失败处理
                        jsonObject.getString("active_integral");
                        // If active_integral is missing, the exception skips this line, so
                        // dataPage keeps its old value while the items parsed above stay in
                        // listData.
                        dataPage = jsonObject.optInt("pagecount");
                    } else {
                        pageShowState(result);
                    }
                } catch (Exception e) {
                    // One fixed message covers malformed JSON, a missing info array or field, and
                    // Gson errors.
                    pageShowState("网络故障101");
                }
                // Runs after every outcome, so a cleared or partly filled list is redrawn as well.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String message) {
                // Only states above 2 are handled, and they count as failures: the spinners stop
                // and the message shows if the list is empty.
                if (state > 2) {
                    showViewLoading(false);
                    mRecycler.setRefreshing(false);
                    pageShowState(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void pageShowState(String mStr) {
        // With items present the empty view is hidden instead, so a failed later page leaves the
        // loaded list on screen.
        if (listData == null || listData.isEmpty()) {
            showEmptyView(true, mStr);
        } else {
            showEmptyView(false);
        }
    }
}
