/*
 * Shows a paged list of news articles fetched by POST from the server, inside a recycler with
 * pull-to-refresh and load-more. Refresh resets the page to 1, and load-more asks for the next
 * page only while the current page is below the page count. Every response overwrites both page
 * fields with the server's now_page and all_page. It clears the list on page 1, appends the
 * articles and notifies the adapter. Tapping an item opens a detail screen for that article's id.
 * The first load happens in fromNetGetData, and only when the list is still empty.
 */
package com.dratanor.credit.card.home;

import android.os.Bundle;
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
import com.dratanor.credit.card.home.bean.NewsArtBean;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 最新资讯
 */

public class NewsNowFragment extends DyBaseRecyclerPager {

    /**
     * Captured in recyclerSet; the refresh and load-more listeners switch its status.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private NewsNowAdapter mAdapter;
    /**
     * Passed to the adapter at construction; getNetData appends to it and then notifies the
     * adapter, and item clicks index into it by position.
     */
    private List<NewsArtBean> listData = new ArrayList<>();
    /**
     * Page to request. It is set to 1 on refresh and incremented on load-more, then replaced by
     * the server's now_page on each response.
     */
    private int mPageNo = 1;
    /**
     * Total page count from all_page. It starts at 1, so a load-more before any response goes
     * straight to the end footer.
     */
    private int dataPage = 1;
    @Override
    protected View titleBarSet() {
        DyTitleText txtTitle = new DyTitleText(mContext);
        txtTitle.setTxtTitleName("最新资讯");
        txtTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.title_bar_back){
                    // 返回
                    if (pageClickListener != null){
                        pageClickListener.operate(0,"finish");
                    }else {
                        getActivity().finish();
                    }
                }

            }
        });
        return txtTitle;
    }

    @Override
    protected View headView(ViewGroup layoutHead) {
        getArguments();
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // A one-column grid, so items lay out as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner is hidden after a fixed 1000 ms, whether or not the request has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Page 1 makes the response clear the list before adding, so refresh replaces the
                // content rather than appending to it.
                mPageNo = 1;
                getNetData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after a response with now_page 2 and all_page 3, 2 < 3, so page 3 is
                // requested; after now_page 3 arrives, the next scroll shows the end footer.
                if (mPageNo < dataPage) {
                    ++mPageNo;
                    getNetData();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });

        mAdapter = new NewsNowAdapter(getActivity(),listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int pos, String tag, String type) {
                // Only the "detail" tag is handled; the tapped article's id is sent as messageId
                // to ActivityMind.
                if (TextUtils.equals("detail",tag)){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab","资讯详情");
                    bundle.putString("type","资讯详情");
                    bundle.putString("messageId",listData.get(pos).getId());
                    OpenStartUtil.start(getActivity(),ActivityMind.class,bundle);
                }
            }
        });
        super.recyclerSetAnim(mAdapter,true);
        recyclerView.setLoadMoreEnabled(true);

    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        if (listData.isEmpty()){
            // 没有数据
            mPageNo = 1;
            getNetData();
        }

    }

    private String dataUid;

    private void getNetData(){
        // Only the page number is posted.
        RequestParams params = new RequestParams("https://sys.app-host.example/index.php/Api/Notice/index.html");
        params.addParameter("page",mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params,new DyXUtilsListener(){

            @Override
            public void onSuccess(String result, String status) {
                showViewLoading(false);
                try {
                    // optInt gives 0 when now_page or all_page is absent. getJSONArray throws if
                    // article is missing, which skips the rest of this block.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("info");
                    mPageNo = jsonObject.optInt("now_page");
                    dataPage = jsonObject.optInt("all_page");
                    JSONArray jsonArray = jsonObject.getJSONArray("article");

                    // Page 1 replaces the list; any other page is appended.
                    if (mPageNo == 1){
                        listData.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewsArtBean dataBean = new NewsArtBean();

                        // optString reads each field, so a missing field does not throw.
                        dataBean.setId(jsonArray.getJSONObject(i).optString("id"));
                        dataBean.setTitle(jsonArray.getJSONObject(i).optString("title"));
                        dataBean.setDescription(jsonArray.getJSONObject(i).optString("description"));
                        dataBean.setTime(jsonArray.getJSONObject(i).optString("time"));

                        listData.add(dataBean);
                    }
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int LOAD_STATE, String param) {
                // Only load states above 2 end with a message: the loading view is hidden and
                // param is shown as a toast.
                if (LOAD_STATE > 2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,param);
                }
            }
        });

    }

}
