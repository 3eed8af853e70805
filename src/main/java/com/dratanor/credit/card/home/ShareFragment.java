/*
 * Shows a one-column list of three fixed share entries under a title bar, and sends taps on them
 * to the home activity. The base pager builds the screen through titleBarSet, headView and
 * recyclerSet. It then calls fromNetGetData, which reads the stored user id and fills the list
 * through initDataNet. The list object is shared with ShareAdapter, so initDataNet rebuilds it in
 * place and notifies the adapter rather than replacing it. Pull-to-refresh resets paging to page 1
 * and rebuilds the same three entries.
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
import com.dratanor.credit.card.home.adapter.ShareAdapter;
import com.dratanor.credit.card.main.bean.ShareBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShareFragment extends DyBaseRecyclerPager {
    private List<ShareBean> listModel = new ArrayList<>();
    private ShareAdapter mAdapter;

    /**
     * mPageNo is the page last requested and dataPage the page count; load-more advances mPageNo
     * only while it is below dataPage.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private String dataUid;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        DyTitleText  titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("分享");
        titleBar.setShowIcon(true, false, false);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back hands off to the host's pageClickListener when one is set, so an embedding
                // screen decides what happens; otherwise the hosting activity is closed.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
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
    protected void recyclerSet(IRecyclerView mRecycler) {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Kept in a field so the refresh and load-more listeners can switch its status.
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner is cleared after a fixed 1000 ms whether or not the reload has
                // finished; the list rebuild below runs synchronously.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareFragment.this.mRecycler.setRefreshing(false);

                    }
                }, 1000);
                mPageNo = 1;
                initDataNet();
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With dataPage fixed at 2 by initDataNet, the first load-more moves mPageNo from
                // 1 to 2 and reloads. The next one finds 2 < 2 false and shows the end-of-data
                // footer.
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
        // The adapter is given listModel itself, so later clear and add calls on that list appear
        // after notifyDataSetChanged.
        mAdapter = new ShareAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int type, String strType, String msg) {
                // Only events tagged "advertising" are handled. Type 0 passes the tab name in a
                // Bundle under "tab", types 1 and 2 pass the tab name directly, and any other type
                // only shows a toast.
                if (TextUtils.equals("advertising", strType)) {

                    if (type == 0) {
                        Bundle b=new Bundle();
                        b.putString("tab","分享好友");
                        OpenStartUtil.start(getActivity(), ActivityHome.class,b);
                    } else if (type == 1) {
                        OpenStartUtil.start(getActivity(), ActivityHome.class,"分享素材");
                    } else if (type == 2) {
                        OpenStartUtil.start(getActivity(), ActivityHome.class,"分享面对面");
                    } else ToastUtils.showToast(mContext,"广告类");

                }


            }
        });

        super.recyclerSetAnim(mAdapter, true);
        // Load-more is switched off after its listener is installed, so that listener runs only if
        // loading more is enabled again.
        mRecycler.setLoadMoreEnabled(false);
    }

    private ShareBean newModel(String title,int drwId) {
        ShareBean shareBean = new ShareBean();
        shareBean.setName(title);
        shareBean.setDrwId(drwId);
        return shareBean;
    }

    @Override
    protected void fromNetGetData() {
        // The user id comes from shared preferences and is kept in dataUid before the list is
        // loaded.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        initDataNet();
    }

    /**
     * Each call clears the list and re-adds the same three entries, so repeated refreshes never
     * duplicate rows. All three share the title "news" and differ only in drawable.
     */
    private void initDataNet() {
        dataPage = 2;
        listModel.clear();
        listModel.add(newModel("news",R.mipmap.hyfx));
        listModel.add(newModel("news",R.mipmap.pyq));
        listModel.add(newModel("news",R.mipmap.mdm));
        mAdapter.notifyDataSetChanged();

        if (!listModel.isEmpty()) {
            return;
        }
        String urlStr = "https://api.cardapp.example/index.php/Api/SellerLogin/actlogin";
        HashMap<String, Object> map = new HashMap<>();
        new DyXUtilsUtil(mContext).setLog(false).requestPost(urlStr, map, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String tag) {
                showViewLoading(false);
                try {
                    if (TextUtils.equals("1", tag)) {
                        JSONObject jsonObject = new JSONObject(result);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int curr, String strMsg) {
                // Only load states above 2 hide the loading view.
                if (curr > 2) {
                    showViewLoading(false);
                }
            }
        });

    }


}
