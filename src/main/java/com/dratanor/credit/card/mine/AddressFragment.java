/*
 * Shows a shipping-address list in a pull-to-refresh recycler pager, with a title bar that has a
 * back action and a right-side "新增" label. titleBarSet, headView and recyclerSet are overrides of
 * the base pager. headView only captures the "user" and "type" arguments, and recyclerSet wires
 * refresh and load-more to initDataNet, which refills the shared listData that the adapter
 * renders. mPageNo and dataPage gate paging: load-more fetches only while mPageNo is below
 * dataPage.
 */
package com.dratanor.credit.card.mine;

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
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.AddressAdapter;
import com.dratanor.credit.card.mine.bean.AddressBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressFragment extends DyBaseRecyclerPager {

    private AddressAdapter mAdapter;
    private List<AddressBean> listData = new ArrayList<>();
    /**
     * Paging cursor and page count. dataPage stays 1 in this class, so with mPageNo at 1 the check
     * in onLoadMore (1 < 1) fails and the footer goes straight to the end message.
     */
    private int mPageNo = 1, dataPage = 1;
    private LoadMoreFooterView loadMoreFooterView;

    private String dataType, dataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("收货地址");
        titleTxt.setShowIcon(true, true, false);
        titleTxt.setTxtTitleEdtR(0, "新增");
        titleTxt.setClickTitleListener(new DyTitleClick() {

            @Override
            public void onClick(View view) {
                int vId = view.getId();
                // Only the back button is handled; other title views, including the right-side
                // label, get no action. When a host has set pageClickListener, it receives the
                // "finish" operation instead of the fragment ending the activity itself.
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
        // No header view is built here; the method is used only to read the arguments.
        return null;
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
                // The spinner is stopped after a fixed 1000 ms delay, whether or not initDataNet
                // has finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Resetting to page 1 lets load-more paging start over after a refresh.
                mPageNo = 1;
                initDataNet();
            }
        });
        mLoadRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Fetches the next page only while pages remain; otherwise the footer is hidden
                // and then switched to THE_END with its end-of-data text.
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
        // listData is handed to the adapter and later refilled in place by initDataNet rather than
        // replaced.
        mAdapter = new AddressAdapter(getActivity(), listData);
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
    }

    /**
     * Builds one AddressBean from a name, phone and address string, used for the sample rows
     * below.
     */
    private AddressBean newModel(String name, String phone, String add) {
        AddressBean ab = new AddressBean();
        ab.setAddress(add);
        ab.setName(name);
        ab.setPhone(phone);
        return ab;
    }

    private void initDataNet() {
        // Clearing first keeps a refresh from stacking duplicate rows; the list is then filled
        // with three fixed entries, and the request below is sent only if the list is still empty
        // at the check.
        listData.clear();
        listData.add(newModel("张甲", "13800000000", "示例省示例市示例路1号"));
        listData.add(newModel("张乙", "13800000000", "示例省示例市示例路1号"));
        listData.add(newModel("张丙", "13800000000", "示例省示例市示例路1号"));
        if (!listData.isEmpty()) {
            return;
        }
        // Credentials are read from the "lName" and "lpShop" preference keys and posted as
        // seller_name and password.
        String name = SharePreferenceUtil.getInstance(mContext).getString("lName");
        String pwd = SharePreferenceUtil.getInstance(mContext).getString("lpShop");
        Map<String, Object> mapLogin = new HashMap<>();
        mapLogin.put("seller_name", name);
        mapLogin.put("password", pwd);
        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://sys.app.example/index.php/Api/SellerLogin/actlogin", mapLogin, new DyXUtilsListener() {

            @Override
            public void onSuccess(String result, String code) {
                try {
                    // The body is parsed as JSON only when the response code equals "1"; a parse
                    // failure is caught and printed rather than thrown.
                    if (TextUtils.equals("1", code)) {
                        JSONObject jsObj = new JSONObject(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadType, String msgs) {
                // Loading is hidden on every state report and shown again only for loadType 1.
                showViewLoading(false);
                if (loadType == 1) {
                    showViewLoading(true);
                }
            }

        });

    }
}
