/*
 * Shows the user's bound bank card in a one-column list and opens the add/edit screen from the
 * title bar or from the adapter's buttons. The fromNetGetData override resets mPageNo and calls
 * initDataNet, which posts the stored user id; its success handler rebuilds listData from the
 * response and notifies mAdapter. Refresh and load-more listeners are attached in recyclerSet, but
 * both gestures are switched off right after the adapter is installed. Every navigation goes to
 * ActivityMind with tab "bankCardCxNew", and only the edit path also passes the tapped card.
 */
package com.dratanor.credit.card.mine.safe;

import android.content.Intent;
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
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BankFragment extends DyBaseRecyclerPager {
    private List<BankSafeBean> listData = new ArrayList<>();
    private BankCardAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    private int mPageNo = 1;
    private int dataPage = 1;
    private String dataCon;

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("银行卡");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back hands control to the host through pageClickListener with code 0 and an
                // empty value; with no listener set, nothing happens.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                } else if (view.getId() == R.id.title_bar_edt) {
                    // The title-bar edit button passes no "cardInfo", so the screen opens as a
                    // blank new card.
                    Bundle bd = new Bundle();
                    bd.putString("tab", "bankCardCxNew");
                    OpenStartUtil.start(getActivity(), ActivityMind.class, bd);
                }

            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        if (getArguments() != null) {
            dataCon = getArguments().getString("bankCard");
        }
        // A span count of 1 lays the items out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                // The spinner is cleared after a fixed 1000 ms, whether or not initDataNet has
                // answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                initDataNet();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends no request: the footer shows LOADING, then THE_END 1000 ms
                // later.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

                    }
                }, 1000);
            }
        });

        mAdapter = new BankCardAdapter(getActivity(), listData);
        super.recyclerSetAnim(mAdapter, false);
        // With both disabled, the refresh and load-more listeners above stay idle unless these are
        // switched back on.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);

        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index, String value, String tag) {
                if (TextUtils.equals("change", value)) {
                    //进入编辑页
                    Bundle bd = new Bundle();
                    bd.putString("tab", "bankCardCxNew");
                    // The tapped bean goes under "cardInfo", the same key BankNewFragment reads in
                    // onCreateViewId.
                    bd.putSerializable("cardInfo", listData.get(index));
                    OpenStartUtil.start(getActivity(), ActivityMind.class, bd);
                } else if (TextUtils.equals("add", value)) {
                    //添加
                    Bundle bd = new Bundle();
                    bd.putString("tab", "bankCardCxNew");
                    OpenStartUtil.start(getActivity(), ActivityMind.class, bd);
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        mPageNo = 1;
        initDataNet();
    }

    private void initDataNet() {
        String strUrl = "https://sys.server.example/index.php/Api/Cash/bank.html";
        RequestParams params = new RequestParams(strUrl);
        // The only body field is the user id stored under "uId", the same key BankNewFragment
        // sends when binding a card.
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String json) {
                showViewLoading(false);

                try {
                    // "info" is read as one object, not an array, so the list never holds more
                    // than one card; if "info" is missing, getJSONObject throws before
                    // listData.clear(), the catch only logs, and the old rows stay.
                    JSONObject rObject = new JSONObject(result).getJSONObject("info");

                    listData.clear();
                    BankSafeBean bean = new BankSafeBean();
                    // optString gives "" for missing keys, so a partial record still yields a row
                    // with blank fields.
                    bean.setBankNo(rObject.optString("bank_num"));
                    bean.setTell(rObject.optString("phone"));
                    bean.setBankName(rObject.optString("bank_name"));
                    listData.add(bean);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadCode, String result) {
                // Only load codes above 2 count as failures: the loading view is hidden and the
                // server's text is toasted; lower codes leave the loading view as it is.
                if (loadCode > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, result);
                }
            }
        });
    }

    private void showState() {
        // A null or empty list shows the "暂无信息" placeholder; otherwise the placeholder is hidden.
        if (listData == null || listData.isEmpty()) {
            showEmptyView(true, "暂无信息");
        } else {
            showEmptyView(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
