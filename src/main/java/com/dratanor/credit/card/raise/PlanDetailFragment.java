/*
 * Shows a plan's detail as a list built locally rather than fetched. setPlanBean clears listModel
 * and, for a non-null bean, adds that same bean three times, then notifies the adapter. Tapping an
 * item passes its position to the adapter's setIndexShowId and redraws the list. Refresh and
 * load-more only change mPageNo, dataPage and the footer, since fromNetGetData is empty and no
 * request is made. Back calls pageClickListener.operate(0, "index") when a host is set, and
 * otherwise finishes the activity.
 */
package com.dratanor.credit.card.raise;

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
import com.dratanor.credit.card.raise.adapter.PlanDetailAdapter;
import com.dratanor.credit.card.raise.bean.CardsPayBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

/**
 *计划详情
 */

public class PlanDetailFragment extends DyBaseRecyclerPager {

    private PlanDetailAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Passed to PlanDetailAdapter when it is built; setPlanBean only clears and refills it in
     * place.
     */
    private List<CardsPayBean> listModel = new ArrayList<>();

    /**
     * Page counters that only drive the footer. setPlanBean sets dataPage to 1, so with mPageNo at
     * 1 load-more goes straight to the end message.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private String dataUid;
    /**
     * Last bean given to setPlanBean; a null bean leaves the list empty.
     */
    private CardsPayBean planItemBean;//计划item


    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("计划详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {//如果该fragment被Activity添加，该fragment使用公共的Activity加载
                        pageClickListener.operate(0, "index");
                    } else {//默认是自己的Activity加载
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(IRecyclerView iRecyclerView) {
        iRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is dismissed after a fixed 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
            }
        });
        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageNo 1 and dataPage 1, 1 < 1 is false, so the footer shows the
                // end message.
                if (mPageNo < dataPage) {
                    mPageNo++;//加载更多初始化设置为1  之后+1  如果大于总页数不显示

                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new PlanDetailAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String value1, String value2) {
                if (TextUtils.equals("itemClick", value1)) {
                    // The tapped position becomes the adapter's index, and the full redraw updates
                    // every row.
                    mAdapter.setIndexShowId(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        iRecyclerView.setLoadMoreEnabled(true);//加载更多是否使用

    }

    @Override
    protected void fromNetGetData() {
    }


    //设置数据
    public void setPlanBean(int indexId, String cardId, CardsPayBean cpbb) {
        // Uses mAdapter, so this must be called after recyclerSet has built it.
        planItemBean = cpbb;
        // Clearing first means each call replaces the rows instead of adding to them.
        listModel.clear();
        if (planItemBean != null) {
            dataPage=1;
            listModel.add(planItemBean);
            listModel.add(planItemBean);
            listModel.add(planItemBean);
        }
        mAdapter.notifyDataSetChanged();
    }

}
