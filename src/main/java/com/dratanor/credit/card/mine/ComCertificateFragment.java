/*
 * Shows company qualification images in a two-column grid and opens a tapped image in a full-size
 * preview. recyclerSet builds the adapter over listData and wires paging. fromNetGetData fetches
 * only while listData is empty, and getNetData appends each returned image URL to that list.
 * Pull-to-refresh is turned off at the end of recyclerSet, so the refresh listener runs only if
 * something turns it back on.
 */
package com.dratanor.credit.card.mine;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.widget.WinPreviewPhoto;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.ComCertificateAdapter;
import com.dratanor.credit.card.mine.bean.CertificateBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 公司资质
 * */
public class ComCertificateFragment extends DyBaseRecyclerPager {
    private ComCertificateAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * One image URL per grid cell, in adapter order. Responses append to it in place.
     */
    private List<String> listData = new ArrayList<>();
    private int mPageNo = 1;
    /**
     * Never raised above 1 in the shown code, so load-more always shows the end footer.
     */
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup headContent) {
         getArguments();
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView mRecycler) {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                // getNetData appends rather than replaces, so without this clear a refetch would
                // list every image twice.
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getNetData();
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: mPageNo 1 and dataPage 1 make this false, so no request is made and
                // "all data loaded" is shown.
                if(mPageNo < dataPage) {
                    mPageNo++;
                    getNetData();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new ComCertificateAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String toWhat, String jsonData) {
                if (TextUtils.equals("detail",toWhat)){
                    // position indexes listData directly because the adapter was built on the same
                    // list.
                    WinPreviewPhoto photo = new WinPreviewPhoto(mContext,getActivity());
                    photo.setDataPicture(listData.get(position));
                    photo.show(true);
                }
            }
        });
        recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);
        // Disabled after the refresh listener is set, so pull-to-refresh does not trigger on this
        // page.
        mRecycler.setRefreshEnabled(false);
    }

    @Override
    protected void fromNetGetData() {
        // Guard against appending a second copy when the page is shown again; for example, once
        // four URLs are loaded, the call is skipped.
        if (listData.isEmpty()){
            getNetData();
        }
    }

    private void getNetData() {
        HashMap<String,Object> p = new HashMap<>();
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        // GET with an empty parameter map.
        util.setLog(true).requestGet("https://api.cardapp.example/index.php/Api/About/qualifications.html",p,new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                CertificateBean cBean = JSONObject.parseObject(response,CertificateBean.class);
                List<CertificateBean.Info> info = cBean.getInfo();
                // The null check sits in the loop condition, so a response without info adds
                // nothing but still notifies the adapter.
                for (int i = 0; info != null && i < info.size(); i++) {
                    listData.add(info.get(i).getUrl());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int error_code, String status_msg) {
                // Only codes above 2 show the server message; lower codes are ignored.
                if (error_code>2){
                    ToastUtils.showToast(mContext,status_msg);
                }
            }
        });
    }

    @Override
    protected View titleBarSet() {
        return null;
    }
}
