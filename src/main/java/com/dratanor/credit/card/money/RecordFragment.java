/*
 * Shows one user's list of withdrawal records in a paged recycler, filtered by a record type that
 * the title bar's right button cycles through. The list is fetched from a server once on first
 * show, and again on pull-to-refresh, load-more or a filter change. Every fetch goes through
 * initDataNet, which rebuilds or extends listData from the response and tells the adapter. mPageNo
 * and dataPage hold the paging state shared by the refresh, load-more and response callbacks, and
 * the server's reply overwrites both.
 */
package com.dratanor.credit.card.money;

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
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RecordFragment extends DyBaseRecyclerPager {
    private LoadMoreFooterView loadMoreFooterView;
    private RecordAdapter mAdapter;
    DyTitleText titleBar;
    /**
     * Backing list handed to RecordAdapter; it is mutated in place, so the adapter must be
     * notified after each change.
     */
    private List<VouchersBean> listData = new ArrayList<>();
    private String dataUid;
    private String dataType;
    /**
     * Page to request next; the response replaces it with the server's own "now_page".
     */
    private int mPageNo = 1;
    /**
     * Total page count from the last response ("all_page"); it starts at 1, so load-more does
     * nothing until a response arrives.
     */
    private int dataPage = 1;
    @Override
    protected View titleBarSet() {
        // The initial filter comes from the fragment arguments; with none, dataType stays null and
        // the title shows the "all" label.
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
        }
        titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("提现记录");
        titleBar.setShowIcon(true, true, false);
        if (TextUtils.equals("T2", dataType)) {
            titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "代金券");
        } else if (TextUtils.equals("T1", dataType)) {
            titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "余额");
        } else {
            titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "全部");
        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                } else if (view.getId() == R.id.title_bar_edt) {
                    // Each click moves the filter one step along the cycle "" to T1 to T2 and back
                    // to "", resets to page 1 and refetches; the label shown names the filter now
                    // in effect.
                    if (TextUtils.equals("T2", dataType)) {
                        mPageNo = 1;
                        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "全部");
                        dataType = "";
                        initDataNet();
                    } else if (TextUtils.equals("T1", dataType)) {
                        mPageNo = 1;
                        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "代金券");
                        dataType = "T2";
                        initDataNet();
                    } else {
                        mPageNo = 1;
                        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "余额");
                        dataType = "T1";
                        initDataNet();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView mIRecyclerView) {
        // A one-column grid lays the records out as a plain vertical list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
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
                // 刷新时重新请求第一页
                mPageNo = 1;
                initDataNet();
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With dataPage 3 and mPageNo 1, the page becomes 2 and is requested; once mPageNo
                // reaches dataPage the footer shows the end-of-data text instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataNet();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new RecordAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index, String state, String data) {
                if (TextUtils.equals("detail", state)) {
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);

        // Load-more is enabled only after the adapter is attached.
        mIRecyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // The user id is read here from shared preferences, so initDataNet depends on this running
        // first.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        // Fetches only when nothing is loaded yet, so showing the page again keeps the current
        // list.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://sys.creditapp.example/index.php/Api/Cash/log.html");
        // The type parameter is sent as-is, including "" for the "all" filter.
        params.addBodyParameter("userid", dataUid);
        params.addBodyParameter("type", dataType);
        params.addParameter("page", mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String state) {
                try {
                    JSONObject info = new JSONObject(response).getJSONObject("info");
                    // Paging is taken from the server, not from what was requested, so a reply for
                    // page 1 always clears the list below.
                    mPageNo = info.optInt("now_page");
                    dataPage = info.optInt("all_page");
                    JSONArray jSonArray = info.getJSONArray("list");
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    for (int i = 0; i < jSonArray.length(); i++) {
                        VouchersBean cBean = new VouchersBean();
                        // Each record becomes a bean whose name is the amount with a yuan sign,
                        // e.g. "12.5" gives "¥12.5", and an empty or "null" amount gives just "¥".
                        String text = "¥" + txtNull(jSonArray.getJSONObject(i).optString("money"));
                        cBean.setName(text);
                        String status = txtNull(jSonArray.getJSONObject(i).optString("status"));
                        // Any record type other than T2 is labelled as balance.
                        if (TextUtils.equals("T2", jSonArray.getJSONObject(i).optString("type"))) {
                            text = "代金券 " + status;
                        } else {
                            text = "余额 " + status;
                        }
                        cBean.setDesc(text);
                        cBean.setTime(jSonArray.getJSONObject(i).optString("time"));
                        listData.add(cBean);
                    }
                    // The adapter is notified only after the whole page has been appended.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String response) {
                // The loading view is hidden first and shown again only for state 1; state 2 just
                // hides it.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    ToastUtils.showToast(mContext, response);
                    // On a failed first page the list is emptied; on a later page mPageNo is
                    // stepped back so the next load-more asks for the same page again.
                    if (mPageNo == 1) {
                        listData.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPageNo--;
                    }
                }
            }
        });
    }
    /**
     * Turns empty text and the literal string "null" into "" and returns any other value
     * unchanged.
     */
    private String txtNull(String data) {
        String result;
        if (TextUtils.isEmpty(data)) {
            result = "";
        } else if (TextUtils.equals("null", data)) {
            result = "";
        } else {
            result = data;
        }
        return result;
    }
}
