/*
 * Shows the user's payment-receiving history one page at a time, with pull-to-refresh and
 * load-more. mPageNo is the page to request and dataPage the page count; both are reset here or
 * taken from the server's reply. Refresh and the first load request page 1, and load-more asks for
 * the next page only while mPageNo is below dataPage. A reply for page 1 or lower replaces
 * listData, later pages append to it, and each record becomes an amount, a name with status text,
 * and a time.
 */
package com.dratanor.credit.card.money_sk;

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
import com.dratanor.credit.card.mine.adapter.VouchersAdapter;
import com.dratanor.credit.card.mine.bean.VouchersBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 收款记录
 */
public class SkRecordFragment extends DyBaseRecyclerPager {
    /**
     * Taken from the recycler in recyclerSet and used by both listeners and the reply handlers, so
     * none of them may run before recyclerSet.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private VouchersAdapter mAdapter;
    private List<VouchersBean> listData = new ArrayList<>();
    /**
     * The page to request next; each reply overwrites it with now_page.
     */
    private int mPageNo = 1;
    /**
     * Total pages, from all_page. It starts at 1, so a load-more before any reply shows the end
     * footer and sends nothing.
     */
    private int dataPage = 1;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("收款记录");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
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

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hiding the footer and going back to page 1 makes the reply clear the list
                // instead of appending to it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With all_page 3 and now_page 1, load-more requests page 2 and then page 3. Once
                // mPageNo reaches 3, the end footer is shown and no request is sent.
                if (mPageNo < dataPage) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    mPageNo++;
                    initDataNet();
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new VouchersAdapter(getActivity(), listData);
        super.recyclerSetAnim(mAdapter, true);
        recyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Only the first load fetches; a page that already has records keeps them.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/YsbPay/pay_log");
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        // The page number goes with addParameter, while userid is a body parameter.
        params.addParameter("page", mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String state) {
                showViewLoading(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                try {
                    JSONObject info = new JSONObject(response).getJSONObject("info");
                    // optInt gives 0 when a key is missing, and 0 also counts as a first page in
                    // the check below.
                    mPageNo = info.optInt("now_page");
                    dataPage = info.optInt("all_page");
                    JSONArray array = info.getJSONArray("list");
                    // Page 1 or lower replaces the list; later pages append.
                    if (mPageNo <= 1) {
                        listData.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String status = item.optString("status");
                        VouchersBean bean = new VouchersBean();
                        bean.setName("¥" + item.optString("money"));
                        // Status "1" reads 收款成功 and "2" reads 收款失败. Any other value, including a
                        // missing one, reads 处理中, so name "A" with status "2" shows "A 收款失败".
                        bean.setDesc(item.optString("name") + " " + (TextUtils.equals("1", status) ? "收款成功"
                                : TextUtils.equals("2", status) ? "收款失败" : "处理中"));
                        bean.setTime(item.optString("time"));
                        listData.add(bean);
                    }
                } catch (Exception e) {
                    // A parse error leaves the earlier rows in place, and the adapter is still
                    // notified.
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int code, String msg) {
                // Codes above 2 hide the loader and the footer and toast the message.
                if (code > 2) {
                    showViewLoading(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }
}
