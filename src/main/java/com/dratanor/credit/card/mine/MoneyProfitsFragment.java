/*
 * Shows a profit-share screen: a header with a fixed amount and a one-column list of income and
 * withdrawal rows with pull-to-refresh and load-more. The base recycler pager calls titleBarSet,
 * headView, recyclerSet and fromNetGetData. headView reads the arguments, and recyclerSet builds
 * the footer, the listeners and the adapter over listData. Both fromNetGetData and refresh call
 * initDataNet, which refills listData with five sample rows and notifies the adapter. Paging state
 * lives in mPageNo and dataPage, which load-more compares before asking for another page.
 */
package com.dratanor.credit.card.mine;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.VouchersAdapter;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的分润
 */
public class MoneyProfitsFragment extends DyBaseRecyclerPager {
    // 数据获取
    private String dataUid;
    private String dataType;

    /**
     * recycler
     */
    private VouchersAdapter mAdapter;// 列表适配器
    /**
     * Passed to the adapter at construction; rows change by mutating this list and then notifying
     * the adapter.
     */
    private List<VouchersBean> listData = new ArrayList<>();// 列表数据集合
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * mPageNo is the page last asked for and dataPage the page count; dataPage starts at 1 and
     * nothing in this class changes it, so mPageNo < dataPage is false whenever mPageNo is at
     * least 1.
     */
    private int mPageNo = 1;
    private int dataPage = 1;


    /**
     * Back goes through pageClickListener with code 0 and "finish" when a host set one, otherwise
     * it finishes the activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("我的分润");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // 返回
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }


    /**
     * Fills dataUid and dataType from the "user" and "type" arguments, then inflates the shared
     * vouchers header with this screen's title and a fixed ¥ 234.00.
     */
    @Override
    protected View headView(ViewGroup parent) {
        // 获取携带的数据
        if (getArguments() != null) {
            dataUid = getArguments().getString("user");
            dataType = getArguments().getString("type");
        }
        // 头布局加载数据
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_vouchers_head, null);
        TextView h1 = headView.findViewById(R.id.mine_txt_h1);
        h1.setText("我的分润");
        TextView h2 = headView.findViewById(R.id.mine_txt_h2);
        h2.setText("¥");
        TextView h3 = headView.findViewById(R.id.mine_txt_h3);
        h3.setText("234.00");
        headView.findViewById(R.id.mine_btn_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return headView;
    }

    /**
     * A GridLayoutManager with one span lays items out as a plain vertical list; the footer is
     * cached so the refresh and load-more callbacks can switch its status.
     */
    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // 加载更多
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();

        // 列表项动画
        super.recyclerItemAnim();
        // 刷新加载
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新中间立马加载更多，加载更多则不显示
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is stopped after a fixed 1000 ms on a Handler for the
                // current thread's looper, independent of when the data is ready.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MoneyProfitsFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // 请求数据
                mPageNo = 1;
                // initDataNet sets mPageNo to 2 itself, so after a refresh mPageNo ends at 2, not
                // at the 1 set just above.
                initDataNet();

            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: mPageNo 2 and dataPage 1 fail this test, so the footer switches to the
                // end message; another page is requested only while mPageNo is below dataPage.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    // 请求数据
                    initDataNet();
                    // The footer is hidden as soon as initDataNet returns.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    // GONE is set first, then THE_END with the end-of-data text shown in the
                    // footer.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        // 列表数据
        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String type, String object) {
                if (TextUtils.equals("detail", type)) {
                    // 查看详情


                }
            }
        });
        // Passes the adapter to the base class's animation setup, then turns on load-more so the
        // listener above can fire.
        super.recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);
    }


    @Override
    protected void fromNetGetData() {
        // 获取网络数据
        initDataNet();
    }

    /**
     * Clears listData and adds five sample rows: indexes 0, 2 and 4 become withdrawals of -100,
     * indexes 1 and 3 profit shares of +100, all with the same timestamp. Clearing first keeps
     * repeated refreshes at five rows instead of appending more.
     */
    private void initDataNet() {

        // 示例数据
        mPageNo = 2;
        listData.clear();
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                listData.add(new VouchersBean("提现", "2018-11-11 12:12", "-100"));
            } else {
                listData.add(new VouchersBean("还款分润", "2018-11-11 12:12", "+100"));
            }
        }
        // The adapter is notified once, after the whole refill, so it redraws the list in a single
        // pass.
        mAdapter.notifyDataSetChanged();
        if (!listData.isEmpty()) return;

        // 请求数据
        String url = "https://api.example/index.php/Api/Se/actlogin";
        Map<String, Object> map = new HashMap<>();
        map.put("seller_name", "lName");
        map.put("password", "lpShop");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(url, map, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String pager) {
                showViewLoading(false);
                try {
                    if (TextUtils.equals("1", pager)) {
                        JSONObject json = new JSONObject(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int pager, String msg) {
                if (pager > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(getActivity(), msg);
                }
            }
        });
    }



}
