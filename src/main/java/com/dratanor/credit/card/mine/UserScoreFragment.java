/*
 * Shows the user's usable and frozen points in a header above a paged list of points records, all
 * fetched from one endpoint by POSTing the stored user id and a page number. fromNetGetData loads
 * page 1 only while the list is empty, pull-to-refresh reloads page 1, and load-more asks for the
 * next page while mPageNo is below dataPage. The success callback clears listData on page 1 and
 * appends otherwise, then refreshes the header texts. It then replaces both page counters with the
 * server's now_page and all_page, which is what drives the load-more check.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dratanor.credit.card.home.ActivityHome;
import com.dratanor.credit.card.mine.adapter.VouchersAdapter;
import com.dratanor.credit.card.mine.bean.ScoreBean;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 账户积分
 */
public class UserScoreFragment extends DyBaseRecyclerPager {
    private LoadMoreFooterView loadMoreFooterView;//loadMore自定义View
    private VouchersAdapter mAdapter;   //适配器
    private List<VouchersBean> listData = new ArrayList<>();//数据源
    /**
     * Page sent with the next request; after each response it is overwritten with the server's
     * now_page.
     */
    private int mPageNo = 1;    //刷新加载页码,默认为第一页
    /**
     * Re-read from SharedPreferences key "uId" on each fromNetGetData call.
     */
    private String dataUid; //user_id

    /**
     * Total pages reported by the server; starting at 1 means load-more shows the end text until a
     * response says there are more.
     */
    private int dataPage = 1;
    private TextView txtUse, txtFreeze;
    private String dataType;

    @Override
    protected View titleBarSet() {
        DyTitleText v = new DyTitleText(mContext);
        v.setTxtTitleName("我的积分");
        v.setShowIcon(true, true, false);
        v.setTxtTitleEdtR(0, "说明");
        v.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // A host listener, when set, is told to close the page; otherwise the activity
                    // finishes itself.
                    if (pageClickListener != null) pageClickListener.operate(0, "finish");
                    else getActivity().finish();
                } else if (v.getId() == R.id.title_bar_edt) {
                    // Opens ActivityMind with the tab value "积分说明".
                    Bundle d = new Bundle();
                    d.putString("tab", "积分说明");
                    OpenStartUtil.start(getActivity(), ActivityMind.class, d);
                }
            }
        });
        return v;
    }

    @Override
    protected View headView(ViewGroup container) {
        // dataType stays null when the fragment has no arguments or no "type" key.
        if (getArguments() != null) dataType = getArguments().getString("type");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.mine_jifen_head, null);
        ((TextView) v.findViewById(R.id.mine_txt_h1)).setText("我的积分");
        txtUse = (TextView) v.findViewById(R.id.mine_txt_canuse);
        // Both header counters show "0" until the first successful response replaces them.
        txtUse.setText("0");
        txtFreeze = (TextView) v.findViewById(R.id.mine_txt_freeze);
        txtFreeze.setText("0");
        Button btn = (Button) v.findViewById(R.id.mine_btn_h);
        btn.setText("兑换代金券");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle d = new Bundle();
                d.putString("tab", "兑换代金券");
                // Passes whatever the header currently shows, so before the first response the
                // exchange page receives "0".
                d.putString("points", txtUse.getText().toString());
                OpenStartUtil.start(getActivity(), ActivityHome.class, d);
            }
        });
        return v;
    }

    @Override
    protected void recyclerSet(IRecyclerView mRecyclerView) {
        // A grid with span count 1 lays the records out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        recyclerItemAnim();
        //下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer is hidden and the refresh spinner is closed after a fixed 1000 ms,
                // whether or not the request has returned by then.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Resetting to page 1 makes the success callback clear listData before adding the
                // fresh records.
                mPageNo = 1;
                getScoreInfo();
            }
        });
        //自动加载更多
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with dataPage 3 and mPageNo 1, page 2 is requested; once a response
                // sets mPageNo to 3, the next call shows the end text instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    getScoreInfo();
                    // The footer is hidden right after the asynchronous request is sent, not when
                    // its response arrives.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END,
                            "----已加载全部数据----");
                }
            }
        });
        // The adapter gets this same listData instance, so the clear/add plus notifyDataSetChanged
        // in getScoreInfo is what updates the list.
        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int i, String tag, String value) {
                if (TextUtils.equals("detail", tag)) {
                }
            }
        });
        recyclerSetAnim(mAdapter, true);
        mRecyclerView.setLoadMoreEnabled(true);//明确设置可用
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Data already loaded is kept when the page is shown again; only refresh reloads it.
        if (listData.isEmpty()) {
            mPageNo = 1;
            getScoreInfo();
        }
    }

    /**
     * 获取积分记录
     * user id
     */
    private void getScoreInfo() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Points/log.html");
        params.addParameter("userid", dataUid);
        params.addParameter("page", mPageNo);

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                showViewLoading(false);
                ScoreBean scoreBean = JSONObject.parseObject(result, ScoreBean.class);
                List<ScoreBean.ScoreRecord> rl = scoreBean.getInfo().getList();
                // Page 1 replaces the list; any later page is appended to it.
                if (mPageNo == 1) listData.clear();
                for (int i = 0; i < rl.size(); i++) {
                    listData.add(new VouchersBean(
                            rl.get(i).getInfo(),
                            rl.get(i).getAdd_time(),
                            rl.get(i).getPoints()));
                }
                txtUse.setText(scoreBean.getInfo().getPoints());
                txtFreeze.setText(scoreBean.getInfo().getFreeze_award_points());
                // Integer.parseInt throws NumberFormatException if all_page or now_page is not a
                // plain integer string.
                dataPage = Integer.parseInt(scoreBean.getInfo().getAll_page());
                mPageNo = Integer.parseInt(scoreBean.getInfo().getNow_page());

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int what, String error) {
                // Only codes above 2 are treated as failures, hiding the loading view and toasting
                // the message; lower codes are ignored here.
                if (what > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, error);
                }
            }
        });
    }
}
