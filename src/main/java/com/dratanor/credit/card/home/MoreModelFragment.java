/*
 * Shows a title bar and a one-column list of fixed tiles, each opening either ActivityHome or a
 * web page in WebAgentActivity. recyclerSet builds the tiles, the adapter and the refresh and
 * load-more handlers; the tag of the clicked view picks the destination. Refresh only resets
 * mPageNo and stops the spinner after a second, and load-more is switched off once the adapter is
 * attached. initDataNet posts stored seller credentials, but only when listData is empty, which it
 * is not once recyclerSet has run.
 */
package com.dratanor.credit.card.home;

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
import com.dratanor.credit.card.home.adapter.MoreModelAdapter;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.main.bean.ModelBean;
import com.dratanor.credit.card.util.OnAdapterClickListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多 板块
 */
public class MoreModelFragment extends DyBaseRecyclerPager {

    //数据
    private List<ModelBean> listData = new ArrayList<>();
    private MoreModelAdapter mAdapter;
    /**
     * mPageNo is the page to request next and dataPage the page count; load-more fetches only
     * while mPageNo is below dataPage, so with both at 1 it goes straight to the end footer.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * 设置titleBar
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("更多");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back: // 返回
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
        // No header view is built; the arguments bundle is read but not used for anything
        // returned.
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        // A span count of 1 makes the grid lay the tiles out as a single vertical list.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer, resets paging to page 1 and clears the spinner after
                // 1000 ms, without reloading any data.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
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
                // Example: with mPageNo 1 and dataPage 3 the page becomes 2 and a request is sent;
                // once mPageNo reaches dataPage the footer switches to THE_END with the all-loaded
                // text.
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
        // Clearing first keeps a second call to recyclerSet from adding the three tiles twice.
        listData.clear();
        listData.add(newModel("最新资讯", R.mipmap.zixun, "Nn"));
        listData.add(newModel("天气", R.mipmap.tianqi, "Nn"));
        listData.add(newModel("快递查询", R.mipmap.kuaidi, "Nn"));
        mAdapter = new MoreModelAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnAdapterClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is compared by its string form with tile names: the first
                // name opens ActivityHome with that name under "tab", while the others open a
                // fixed web address; a null tag or a name with no match does nothing.
                if (v.getTag() != null) {
                    if (TextUtils.equals("最新资讯", v.getTag().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", v.getTag().toString());
                        OpenStartUtil.start(getActivity(), ActivityHome.class, bundle);
                    } else if (TextUtils.equals("快递查询", v.getTag().toString())) {
                        jumpActivityWeb("快递查询", "http://www.kuaidi100.com/");
                    } else if (TextUtils.equals("天气", v.getTag().toString())) {
                        jumpActivityWeb("天气", "http://www.weather.com.cn/");
                    } else if (TextUtils.equals("今日头条", v.getTag().toString())) {
                        jumpActivityWeb("今日头条", "https://www.toutiao.com/");
                    }
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        recycler.setLoadMoreEnabled(false);
    }

    /**
     * Passes the address under "loadUrl" and the title under "titleName", the extras
     * WebAgentActivity is started with.
     */
    private void jumpActivityWeb(String title, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", link);
        bundle.putString("titleName", title);
        OpenStartUtil.start(getActivity(), WebAgentActivity.class, bundle);
    }

    /**
     * Builds one tile from its display name, icon resource id and type string.
     */
    private ModelBean newModel(String name, int drawable, String type) {
        ModelBean model = new ModelBean();
        model.setName(name);
        model.setDrwId(drawable);
        model.setType(type);
        return model;
    }

    @Override
    protected void fromNetGetData() {}

    /**
     *  listData 中有值时不重新请求
     */
    private void initDataNet() {
        // Any tile in listData, including the fixed ones from recyclerSet, makes this return
        // before a request is built.
        if (!listData.isEmpty()) {
            return;
        }
        // The stored name and password are read from preferences under "lName" and "lpShop" and
        // sent as seller_name and password.
        String userName = SharePreferenceUtil.getInstance(mContext).getString("lName");
        String password = SharePreferenceUtil.getInstance(mContext).getString("lpShop");
        Map<String, Object> params = new HashMap<>();
        params.put("seller_name", userName);
        params.put("password", password);
        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://api.service-host.example/index.php/Api/Se/actlogin", params, new DyXUtilsListener() {
            public void onLoadState(int state, String msg) {
                if (state > 2) { // 加载失败
                    showViewLoading(false);
                    ToastUtils.showToast(getActivity(), msg);
                }
            }

            @Override
            public void onSuccess(String msg, String code) {
                showViewLoading(false);
                try {
                    // Only the code "1" leads to parsing the body; other codes just hide the
                    // loading view, and a body that fails to parse is caught and logged.
                    if (TextUtils.equals("1", code)) {
                        JSONObject jsonObject = new JSONObject(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
