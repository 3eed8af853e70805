/*
 * Shows the user's vouchers as a paged, pull-to-refresh list under a header that holds the voucher
 * balance and a withdraw button. fromNetGetData sets the user id from the stored "uId" and fetches
 * page 1 only when nothing is loaded yet. Refresh resets the page to 1, and load-more moves to the
 * next page while the current page is below the server's page count. Each request goes through
 * getDaijqInfo. Its success handler mutates listData, the list handed to the adapter, then takes
 * the balance, total pages and current page from the response before notifying the adapter.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dratanor.credit.card.mine.adapter.VouchersAdapter;
import com.dratanor.credit.card.mine.bean.DaiJQBean;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.money.ActivityMoney;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class VouchersFragment extends DyBaseRecyclerPager {


    private String dataType;
    private String dataUid;
    private List<VouchersBean> listData = new ArrayList<>();
    /**
     * Page to request; after each successful response it is overwritten with the server's now_page
     * value.
     */
    private int mPageNo = 1;
    private VouchersAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Total page count from the server's all_page; starting at 1 keeps load-more at its end state
     * until a response reports more pages.
     */
    private int dataPage = 1;
    /**
     * Balance text view; its current text is also the amount passed on by the withdraw button.
     */
    private TextView txtDaijq;

    /**************************************
     * 标题栏自己设置，可以返回自定义的view
     **************************************/
    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("我的代金券");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled: it defers to the host's pageClickListener with
                // "finish" when one is set, otherwise it closes the activity.
                if (view.getId() == R.id.title_bar_back) {
                    if (null != pageClickListener) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleText;
    }

    /**************************************
     * 设置头部,可以自定义
     **************************************/
    @Override
    protected View headView(ViewGroup headGroup) {

        // Arguments are optional; without them dataUid and dataType stay unset here.
        if (null != getArguments()) {
            dataUid = getArguments().getString("user");
            dataType = getArguments().getString("type");
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_vouchers_head, null, false);
        ((TextView) view.findViewById(R.id.mine_txt_h1)).setText("我的代金券");
        ((TextView) view.findViewById(R.id.mine_txt_h2)).setText("¥");
        txtDaijq = view.findViewById(R.id.mine_txt_h3);
        // Placeholder shown until a response supplies coupon_money.
        txtDaijq.setText("0.00");
        view.findViewById(R.id.mine_btn_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "代金券提现");
                // Sends whatever the balance view shows at tap time, so tapping before any
                // response passes "0.00".
                bundle.putString("money", txtDaijq.getText().toString());
                OpenStartUtil.start(getActivity(), ActivityMoney.class, bundle);
            }
        });

        return view;
    }


    /**************************************
     * 设置recyclerview,添加适配器listener等
     **************************************/
    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        // A grid with one span lays items out as a single-column list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is hidden after a fixed 1000 ms, whether or not the request
                // has finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        VouchersFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Resetting to page 1 makes the success handler clear the list instead of
                // appending.
                mPageNo = 1;
                getDaijqInfo();
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: dataPage 3 and mPageNo 2 requests page 3; once mPageNo is 3 the footer
                // shows the end message instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    getDaijqInfo();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });

        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int i, String opera, String msg) {
                if (TextUtils.equals("detail", opera)) {

                }
            }
        });

        super.recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);
    }

    /**************************************
     * 请求网络数据
     **************************************/
    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Fetches only on first load, so existing items are not reloaded; later updates come from
        // refresh or load-more.
        if (listData.isEmpty()) {
            mPageNo = 1;
            getDaijqInfo();
        }
    }

    private void getDaijqInfo() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Coupon/index.html");
        // The server identifies the user by userid and selects records by the page number.
        params.addParameter("userid", dataUid);
        params.addParameter("page", mPageNo);
        new DyXUtilsUtil(mContext)
                .setLog(false)
                .requestPost(params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String object) {
                        showViewLoading(false);
                        DaiJQBean daiJQBean = JSONObject.parseObject(result, DaiJQBean.class);
                        List<DaiJQBean.djqRecord> listRecord = daiJQBean.getInfo().getList();
                        // first page replaces the list instead of appending to it
                        if (mPageNo == 1) {
                            listData.clear();
                        }
                        VouchersBean itemBean;
                        // Each record's info, add_time and money become one VouchersBean appended
                        // after the existing items.
                        for (int i = 0; i < listRecord.size(); i++) {
                            itemBean = new VouchersBean(
                                    listRecord.get(i).getInfo(),
                                    listRecord.get(i).getAdd_time(),
                                    listRecord.get(i).getMoney()
                            );
                            listData.add(itemBean);
                        }
                        // The balance is replaced on every page's response, not only the first.
                        txtDaijq.setText(daiJQBean.getInfo().getCoupon_money());
                        // Integer.parseInt throws NumberFormatException if all_page or now_page is
                        // null or not numeric.
                        dataPage = Integer.parseInt(daiJQBean.getInfo().getAll_page());
                        mPageNo = Integer.parseInt(daiJQBean.getInfo().getNow_page());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadState(int state, String message) {
                        // Only states greater than 2 stop the loading view and show the message as
                        // a toast; lower states are ignored.
                        if (state > 2) {
                            showViewLoading(false);
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

}
