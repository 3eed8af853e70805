/*
 * Shows one page of the sign-in leaderboard as a paged, single-column list, with the kind of
 * ranking taken from the "type" argument. recyclerSet sets up the list, its refresh and load-more
 * listeners and the adapter. fromNetGetData and both listeners all lead into initDataNet, which
 * posts the user id, type and mPageNo, then merges the reply into listData. mPageNo and dataPage
 * are the shared paging state: each reply rewrites both, and load-more compares them to decide
 * whether another page exists. A reply for page 1 replaces the list; any other page is appended to
 * it.
 */
package com.dratanor.credit.card.time;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 排行榜的一页, 参数 type: 今日排行/本月排行/总排行/奖励排行
 */
public class ListSignItemFragment extends DyBaseRecyclerPager {
    /**
     * Kept as a field so the listeners and the network callbacks can switch the footer between
     * loading, end and hidden.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private ListSignAdapter mAdapter;
    private List<ListSignBean> listData = new ArrayList<>();
    private String dataType;
    /**
     * Page to request next; when it is 1, the reply replaces listData instead of appending to it.
     */
    private int mPageNo = 1;
    /**
     * Total pages the server reported. It starts at 1, so load-more reports the end until a reply
     * sets it.
     */
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup headerContainer) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
        }
        // With one span, the grid lays items out as a plain vertical list.
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        loadMoreFooterView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // 刷新时展开排行榜头部
                if (pageClickListener != null) pageClickListener.operate(0, "refresh");
                // Resetting to 1 makes the reply clear the old rows before adding the new ones.
                mPageNo = 1;
                initDataNet();
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with all_page 3 and page 2 loaded, 2 < 3, so page 3 is requested. The
                // next load-more finds 3 < 3 false and shows the end.
                if (mPageNo < dataPage) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    mPageNo++;
                    initDataNet();
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        // listData is given to the adapter once. After that it is only cleared and appended to,
        // never reassigned.
        mAdapter = new ListSignAdapter(mContext, listData);
        super.recyclerItemAnim();
        super.recyclerSetAnim(mAdapter);
    }

    @Override
    protected void fromNetGetData() {
        // Loads only on first show. A page that already holds rows keeps them until a
        // pull-to-refresh.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Sign/rank.html");
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        params.addBodyParameter("type", dataType);
        params.addParameter("page", mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                try {
                    JSONObject info = new JSONObject(result).getJSONObject("info");
                    // Falls back to the requested page if now_page is missing. A missing all_page
                    // becomes 0, so load-more then reports the end.
                    mPageNo = info.optInt("now_page", mPageNo);
                    dataPage = info.optInt("all_page");
                    if (mPageNo == 1) listData.clear();
                    // If any parse step throws, listData keeps its earlier rows, and only the
                    // footer and adapter are refreshed below.
                    listData.addAll(JSON.parseArray(info.getJSONArray("list").toString(), ListSignBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so a load-more footer never stays on loading
                // once a reply has come.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String msg) {
                showViewLoading(false);
                // State 1 shows the loading view. States above 2 also hide the footer and toast
                // msg. Any other state only hides the loading view.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }
}
