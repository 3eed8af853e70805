/*
 * Shows an account-balance screen: a header with a balance label and amount, above a
 * pull-to-refresh list of transaction rows rendered by VouchersAdapter. fromNetGetData triggers
 * the first fill. The refresh listener clears listData before refilling it, because initDataNet
 * only appends. initDataNet calls mAdapter, which is assigned in recyclerSet, so recyclerSet has
 * to run before any fill. Paging compares mPageNo against dataPage, which stays 1 here.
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
 * 账户余额
 */
public class BalanceFragment extends DyBaseRecyclerPager {

    private VouchersAdapter mAdapter;
    private List<VouchersBean> listData = new ArrayList<>();
    private int mPageNo = 1, dataPage = 1;
    private LoadMoreFooterView loadMoreFooterView;

    private String dataType, dataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("账户余额");
        titleTxt.setClickTitleListener(new DyTitleClick() {

            @Override
            public void onClick(View view) {
                int vId = view.getId();
                // Only the back button is handled. A host-supplied pageClickListener receives the
                // "finish" operation; otherwise the activity is finished directly.
                if (vId == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleTxt;
    }

    @Override
    protected View headView(ViewGroup headView) {
        if (getArguments() != null) {
            dataUid = getArguments().getString("user");
            dataType = getArguments().getString("type");
        }
        // Inflated with a null parent, so the header root's XML layout params are not resolved
        // against a container. The three text views get a fixed label, currency sign and amount.
        View hv = LayoutInflater.from(getActivity()).inflate(R.layout.mine_vouchers_head, null);
        TextView txt1 = (TextView) hv.findViewById(R.id.mine_txt_h1);
        TextView txt2 = (TextView) hv.findViewById(R.id.mine_txt_h2);
        TextView txt3 = (TextView) hv.findViewById(R.id.mine_txt_h3);
        txt1.setText("我的余额");
        txt2.setText("¥");
        txt3.setText("234.00");
        hv.findViewById(R.id.mine_btn_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return hv;
    }

    @Override
    protected void recyclerSet(IRecyclerView mLoadRecyclerView) {
        mLoadRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mLoadRecyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        mLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Stops the refresh spinner after 1000 ms, whether or not the data load has
                // finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                // Cleared here because initDataNet appends; without this, each refresh would add
                // five more rows to the existing ones.
                listData.clear();
                initDataNet();
            }
        });
        mLoadRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // After any fill, mPageNo is 2 and dataPage is 1, so 2 < 1 fails and the footer
                // shows the end text instead of loading more.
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
        // listData is handed to the adapter and grown in place by initDataNet.
        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {

            @Override
            public void operate(int pos, String button, String type) {
                if (TextUtils.equals("detail", button)) {
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        mLoadRecyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // First fill of the list; relies on mAdapter already being set by recyclerSet.
        initDataNet();
    }

    private VouchersBean newModel(String name, String phone, String add) {
        VouchersBean ab = new VouchersBean();
        return ab;
    }

    private void initDataNet() {
        // mPageNo is set to 2 on every fill, including right after a refresh reset it to 1, so the
        // load-more check treats the single page as already consumed.
        mPageNo = 2;

        // Adds five rows. Even indices 0, 2 and 4 give a "提现" row at -100, and odd indices 1 and 3
        // give a "积分兑换" row at +100, so three debits and two credits.
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                listData.add(new VouchersBean("提现", "2018-11-11 12:12", "-100"));
            } else {
                listData.add(new VouchersBean("积分兑换", "2018-11-11 12:12", "+100"));
            }
        }
        // Redraws the whole list because rows were appended in place.
        mAdapter.notifyDataSetChanged();

        // The request below runs only if the list is still empty at this point.
        if (!listData.isEmpty()) {
            return;
        }
        Map<String, Object> mapLogin = new HashMap<>();
        // The posted values are the literal strings shown, not values read from preferences.
        mapLogin.put("seller_name", "lName");
        mapLogin.put("password", "lpShop");
        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://sys.app.example/index.php/Api/Se/actlogin", mapLogin, new DyXUtilsListener() {

            @Override
            public void onSuccess(String result, String code) {
                // Loading is hidden on success before parsing. A code of "1" leads to JSON
                // parsing, and a parse failure is printed, not rethrown.
                showViewLoading(false);
                try {
                    if (TextUtils.equals("1", code)) {
                        JSONObject jsObj = new JSONObject(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadType, String msgs) {
                // Only load states above 2 hide the loader and show msgs as a toast; lower states
                // are ignored.
                if (loadType > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(getActivity(), msgs);
                }
            }
        });


    }
}
