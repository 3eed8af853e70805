/*
 * Shows a single-column list of insurance entries whose content depends on the fragment argument
 * "tab". titleBarSet copies that argument into title. fromNetGetData later compares title with the
 * default string and fills the shared listData with either a fixed set of ten entries or a single
 * other entry, so it relies on mAdapter having been created by recyclerSet. Tapping an entry
 * reports the "detail" operation through the adapter listener, and the fragment opens that entry's
 * URL in WebAgentActivity. Refresh and load-more only adjust the page counter and the footer
 * state; they do not rebuild the list.
 */
package com.dratanor.credit.card.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.home.adapter.BaoxianAdapter;
import com.dratanor.credit.card.home.bean.BaoxianBean;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

public class BaoxianListFragment extends DyBaseRecyclerPager {

    //数据
    private List<BaoxianBean> listData = new ArrayList<>();
    private BaoxianAdapter mAdapter;
    /**
     * Current page: refresh resets it to 1, and load-more raises it only while it is below
     * dataPage.
     */
    private int mPageNo = 1;
    /**
     * Upper bound for mPageNo; both start at 1, so the first load-more goes straight to the end
     * footer.
     */
    private int dataPage = 1;
    private String dataUid;
    /**
     * Default title, and also the key fromNetGetData compares against to choose which entries to
     * show, so changing this text changes that choice.
     */
    private String title = "中国平安保险";
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * 设置titleBar
     */
    @Override
    protected View titleBarSet() {
        // The "tab" argument replaces the default title, which therefore also decides the list
        // content in fromNetGetData.
        if (getArguments() != null) {
            title = getArguments().getString("tab");
        }
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName(title);
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back: // 返回
                        // When a host has set pageClickListener, the back press is passed to it as
                        // "finish"; otherwise the hosting activity is closed directly.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "finish");
                        } else {
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        return titleText;
    }

    @Override
    protected View headView(ViewGroup parent) {
        Bundle bundle = getArguments();
        // Returning null means no header view above the list.
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        // One span per row, so the grid behaves as a vertical list.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The footer is kept in a field so both listeners below can switch its status.
        loadMoreFooterView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh indicator is cleared by a Runnable posted one second later; no
                // entries are reloaded here, only the page counter is reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
            }
        });
        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageNo 1 and dataPage 1 the else branch runs and shows the end
                // text; only a larger dataPage lets the counter advance.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    // The footer is hidden first and then set to THE_END together with its
                    // message.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new BaoxianAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String oper, String result) {
                if (TextUtils.equals("detail", oper)) {
                    // position indexes the same listData the adapter was built with, so the URL
                    // taken here belongs to the tapped row.
                    jumpActivityWeb("保险详情", listData.get(position).getUrl());
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        recycler.setLoadMoreEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Content is chosen by comparing title with the default string; any other tab name falls
        // through to the single-entry branch.
        if (title.equals("中国平安保险")) {
            // Clearing before adding keeps repeated calls from duplicating entries.
            listData.clear();
            listData.add(new BaoxianBean("平安疫苗卫士", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=DnIwuN"));
            listData.add(new BaoxianBean("春蕾卫士1号", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=RWZQaA"));
            listData.add(new BaoxianBean("金色夕阳", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=MKtlRO"));
            listData.add(new BaoxianBean("平安e生保（2017版）", "https://iicp.pingan.com.cn/icp_yl_dmz/m/policy/productDetail.html?keyCode=nNJXwl"));
            listData.add(new BaoxianBean("平安医保+", "https://iicp.pingan.com.cn/icp_yl_dmz/m/policy/productDetail.html?keyCode=tnJzqS"));
            listData.add(new BaoxianBean("平安交通意外保险", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=Fsslxp"));
            listData.add(new BaoxianBean("畅游九州", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=SYYIjK"));
            listData.add(new BaoxianBean("快乐旅程", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=RwzVnM"));
            listData.add(new BaoxianBean("个人银行卡盗刷", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=TcZuQU"));
            listData.add(new BaoxianBean("“家财宝”综合保障计划", "https://iicp.pingan.com.cn/icp/adminResources/src/productDetail.html?keyCode=VTZcmr"));
            // Tells the adapter to redraw after the shared list has been refilled.
            mAdapter.notifyDataSetChanged();
        } else {
            listData.clear();
            listData.add(new BaoxianBean("无忧pay 银行卡盗刷资金损失保险", "https://ztg.zhongan.com/promote/entrance/promoteEntrance.do?redirectType=h5&promotionCode=INST180355642217&productCode=PRD160341670013&promoteCategory=single_product&token="));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens WebAgentActivity with the link under "loadUrl" and the page title under "titleName".
     */
    private void jumpActivityWeb(String title, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", link);
        bundle.putString("titleName", title);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class, bundle);
    }
}
