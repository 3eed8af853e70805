/*
 * Shows the current user's messages as a paged list with pull-to-refresh and load-more.
 * fromNetGetData and refresh reset to page 1. Load-more requests the next page only while mPageNo
 * is below the server's total page count. Each response sets both page counters from the server,
 * and a page-1 response replaces the list while later pages append. Tapping an item opens
 * ActivityMind with the message id.
 */
package com.dratanor.credit.card.mine;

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
import com.dratanor.credit.card.mine.adapter.MessageAdapter;
import com.dratanor.credit.card.mine.bean.MessagesBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 消息中心
 */

public class MessageFragment extends DyBaseRecyclerPager {

    /**
     * The same list instance is passed to MessageAdapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<MessagesBean.Messages> listData = new ArrayList<>();
    private MessageAdapter mAdapter;

    private String dataUid;
    /**
     * The current page, starting at 1. It is overwritten from the server's now_page on each
     * response.
     */
    private int mPageNo = 1;
    /**
     * The total page count from the server's all_page, which bounds load-more.
     */
    private int dataPage = 1;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("消息");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if(v.getId()== R.id.title_bar_back){
                    if(pageClickListener!=null){
                        pageClickListener.operate(0,"finish");
                    }else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }


    /**
     * No header is added to the list.
     */
    @Override
    protected View headView(ViewGroup group) {
        getArguments();
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        // A span count of 1 makes a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // Must be assigned before the refresh and load-more listeners, which both use it.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();

        // Refresh hides the footer and resets to page 1. The spinner is cleared after 1000 ms
        // regardless of the response.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                getNetData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With now_page 2 and all_page 3, this increments to 3 and fetches. At 3 of 3, the
                // footer shows the end text instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    getNetData();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });

        mAdapter = new MessageAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String msg, String data) {
                // Only the "detail" action reacts, passing the tapped message's id under
                // "messageId", which is the key MessageDetFragment reads.
                if(TextUtils.equals("detail",msg)){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab","消息详情");
                    bundle.putString("messageId",listData.get(position).getId());
                    OpenStartUtil.start(getActivity(), ActivityMind.class,bundle);
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        recyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Re-reads the stored "uId" on each initial load, then fetches page 1.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");

        mPageNo = 1;
        getNetData();
    }


    private void getNetData() {
        // Posts the user id as a body parameter and the page number as a parameter.
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Message/index.html");
        params.addBodyParameter("userid",dataUid);
        params.addParameter("page",mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String Tag) {
                showViewLoading(false);
                MessagesBean mBean = JSONObject.parseObject(result, MessagesBean.class);
                // The server's page numbers replace the local ones, so the next load-more decision
                // uses the server's view.
                mPageNo = Integer.parseInt(mBean.getInfo().getNow_page());
                dataPage = Integer.parseInt(mBean.getInfo().getAll_page());
                // A page-1 response clears the list first, so refresh replaces the content rather
                // than duplicating it.
                if (mPageNo == 1) {
                    listData.clear();
                }

                listData.addAll(mBean.getInfo().getList());

                mAdapter.setShowEmptyView(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String msg) {
                // For states above 2, loading stops, the adapter is refreshed with the empty view
                // enabled, and the message is shown as a toast.
                if (state>2) {
                    showViewLoading(false);
                    mAdapter.setShowEmptyView(true);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }


}
