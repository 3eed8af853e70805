/*
 * Shows a paged list of referred members filtered by VIP level, direct or indirect referral, and
 * verification status. titleBarSet reads the three filter arguments, and getMemberData maps them
 * to request codes, so titleBarSet must run before the first request. recyclerSet wires
 * pull-to-refresh, which resets to page 1, and load-more, which advances mPageNo while it is below
 * dataPage. The response callback overwrites both page fields from the server and appends to
 * listModel, which the adapter shares. Page 1 replaces the list and later pages append to it.
 */
package com.dratanor.credit.card.mine;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.dratanor.credit.card.mine.adapter.VipUserAdapter;
import com.dratanor.credit.card.mine.bean.MemberThreeBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class VipUserAllFragment extends DyBaseRecyclerPager {

    private LoadMoreFooterView loadMoreFooterView;
    private VipUserAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference. It is modified in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<MemberThreeBean.MemberInfo> listModel = new ArrayList<>();

    /**
     * mPageNo is the page last requested, or the page the server reports. dataPage is the total
     * reported by the server, and starting at 1 it blocks load-more until a first response
     * arrives.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    private String memType;
    private String dataType;
    private String dataDesc;

    private String dataUid;   //查询

    @Override
    protected View titleBarSet() {
        if (getArguments() != null) {
            // "member" selects VIP or ordinary, "type" selects direct or indirect, and "desc" is
            // both the title and the status filter. A missing key leaves null, which takes the
            // default branch in each mapping.
            memType =getArguments().getString("member");
            dataType =getArguments().getString("type");
            dataDesc = getArguments().getString("desc");
        }

        DyTitleText titleText = new DyTitleText(mContext);

        if(TextUtils.isEmpty(dataDesc)){
            titleText.setTxtTitleName("会员列表");
        }else{
            titleText.setTxtTitleName(dataDesc);
        }

        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }


    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        //recyclerView默认需设置LayoutManager,这里List
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        //底部可自定义是否有更多,加载loading
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();

        //添加动画
        super.recyclerItemAnim();

        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The list is emptied at once so the old rows disappear before the new page 1
                // arrives. The spinner is then hidden after a fixed 1000 ms.
                listModel.clear();
                mAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                getMemberData();
            }
        });

        //加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    // Example: with all_page "3", successive load-mores request pages 2 and 3. At
                    // page 3 the footer switches to the end-of-data message instead of sending a
                    // request.
                    if (mPageNo < dataPage) {
                        mPageNo += 1;
                        getMemberData();
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    } else {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                    }
                }
            }
        );

        //得到adapter实例
        mAdapter = new VipUserAdapter(getActivity(), listModel);

        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String k, String v) {
                if (TextUtils.equals("detail", k)) {
                }
            }
        });

        //设置Adapter
        super.recyclerSetAnim(mAdapter, true);

        //设置上拉加载
        recyclerView.setLoadMoreEnabled(true);
    }


    @Override
    protected View headView(ViewGroup container) {
        //如果需要加header,覆盖该方法
        return null;
    }


    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        getMemberData();
    }


    //网络请求------------------------------------------------------------
    public void getMemberData() {
        //userid      用户ID
        //is_vip      0普通，1vip
        //direct      1直推，2间推
        //status      1全部用户，2已实名认证，3未实名认证
        //page        分页

        String type1;
        if(TextUtils.equals("vip",memType)){
            type1 = "1";
        }else{
            type1 = "0";
        }

        String type2;
        if(TextUtils.equals("直接",dataType)){
            type2 = "1";
        }else{
            type2 = "2";
        }

        String type3;
        if(TextUtils.equals("已实名认证",dataDesc)){
            type3 = "2";
        }else if(TextUtils.equals("未实名认证",dataDesc)){
            type3 = "3";
        }else{
            type3 = "1";
        }

        RequestParams params = new RequestParams();
        params.setUri("https://sys.app.example/index.php/Api/Spread/myfriends.html");
        params.addBodyParameter("userid", dataUid);
        params.addBodyParameter("is_vip",type1);
        params.addBodyParameter("direct",type2);
        params.addBodyParameter("status",type3);
        // The page number goes through addParameter, while the other fields use addBodyParameter.
        params.addParameter("page", mPageNo);

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String content) {

                showViewLoading(false);

                MemberThreeBean bean = JSONObject.parseObject(result, MemberThreeBean.class);

                // A response for page 1 replaces the list, so a refresh never duplicates rows.
                if (mPageNo == 1) listModel.clear();

                // The server's now_page and all_page overwrite the local counters, so load-more
                // follows what the server reports rather than local increments.
                mPageNo = Integer.parseInt(bean.getInfo().getNow_page());
                dataPage = Integer.parseInt(bean.getInfo().getAll_page());

                listModel.addAll(bean.getInfo().getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String desc) {

                // Only states above 2 hide the loading view and toast desc. Lower states are
                // ignored.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, desc);
                }
            }
        });
    }

}
