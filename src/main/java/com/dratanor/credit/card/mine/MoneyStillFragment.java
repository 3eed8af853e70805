/*
 * Shows the account balance with a withdrawal button in the header and a paged list of balance
 * changes below. recyclerSet wires refresh and load-more, attaches the adapter over listData,
 * reads the user id from shared preferences and calls initDateNetType. That request builds two
 * lookup maps between type names and codes. Only then does it call getAccountInfo, so each
 * record's type code can be turned into a label. getAccountInfo posts the user id and page,
 * appends the records to listData, and stores the server's page count and current page in dataPage
 * and mPageNo, which load-more compares to decide whether to fetch more.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.DyApplication;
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
import com.dratanor.credit.card.mine.bean.MoneyBean;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.money.ActivityMoney;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * 账户余额-明细
 */
public class MoneyStillFragment extends DyBaseRecyclerPager {
    // 数据获取
    private String dataUid;
    private String dataType;

    /**
     * recycler
     */
    private VouchersAdapter mAdapter;// 列表适配器
    /**
     * Passed to the adapter at construction; refresh clears it and getAccountInfo appends to it,
     * each followed by an adapter notification.
     */
    private List<VouchersBean> listData = new ArrayList<>();// 列表数据集合
    private LoadMoreFooterView loadMoreFooterView;

    // 数据集合
    private int mPageNo = 1;
    /**
     * dataPage starts at 1, so load-more fetches nothing until getAccountInfo has stored the
     * server's page count.
     */
    private int dataPage = 1;
    /**
     * typeAry maps a type name to its code and typeKeyName the reverse; both are rebuilt by
     * initDateNetType, and typeKeyName is the map getAccountInfo reads to label rows.
     */
    private Map<String, String> typeAry = new HashMap<>();
    private Map<String, String> typeKeyName = new HashMap<>();

    /**
     * Back goes through pageClickListener with code 0 and "finish" when a host set one, otherwise
     * it finishes the activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("账户余额");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // 返回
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


    /**
     * Arguments fill dataUid and dataType; the header then shows this screen's title and the
     * cached balance.
     */
    @Override
    protected View headView(ViewGroup parent) {
        // 获取携带的数据
        if (getArguments() != null) {
            dataUid = getArguments().getString("user");
            dataType = getArguments().getString("type");
        }
        // 头布局加载数据
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_vouchers_head, null);
        TextView h1 = headView.findViewById(R.id.mine_txt_h1);
        h1.setText("我的余额");
        TextView h2 = headView.findViewById(R.id.mine_txt_h2);
        h2.setText("¥");
        TextView h3 = headView.findViewById(R.id.mine_txt_h3);
        // The balance text comes from the cached user bean; a missing bean and an empty amount
        // both show "0.00", and any other text is shown as is.
        if (DyApplication.appUserBean != null) {
            if (TextUtils.isEmpty(DyApplication.appUserBean.getAccount_money())) {
                h3.setText("0.00");
            } else {
                h3.setText(DyApplication.appUserBean.getAccount_money());
            }
        } else {
            h3.setText("0.00");
        }
        // Opens the withdrawal screen on its "余额提现" tab with the balance passed as "money": "0.00"
        // when there is no user bean, and the bean's value, even an empty string, otherwise.
        headView.findViewById(R.id.mine_btn_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转提现页面
                Bundle bundle = new Bundle();
                bundle.putString("tab", "余额提现");
                bundle.putString("money", DyApplication.appUserBean != null ? DyApplication.appUserBean.getAccount_money() : "0.00");
                OpenStartUtil.start(getActivity(), ActivityMoney.class, bundle);
            }
        });
        return headView;
    }

    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // 加载更多
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();

        // 列表项动画
        super.recyclerItemAnim();
        // 刷新加载
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            // Refresh clears the list and notifies the adapter before resetting mPageNo to 1, so
            // page 1 replaces the old rows instead of being appended to them.
            @Override
            public void onRefresh() {
                // 刷新中间立马加载更多，加载更多则不显示
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // 请求数据
                listData.clear();
                mAdapter.notifyDataSetChanged();
                mPageNo = 1;
                getAccountInfo();
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after a response with all_page "3" and now_page "1" the test passes,
                // mPageNo becomes 2 and page 2 is appended; once now_page reaches 3 the footer
                // shows the end message instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    // 请求数据
                    getAccountInfo();
                    // The footer is hidden as soon as getAccountInfo returns.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        // 列表数据
        mAdapter = new VouchersAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String type, String object) {
                if (TextUtils.equals("detail", type)) {
                    // 查看详情

                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        mRecycler.setLoadMoreEnabled(true);
        //获取uid
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        //请求数据
        initDateNetType();
    }

    /**
     * Loading starts from recyclerSet instead, so this hook does nothing.
     */
    @Override
    protected void fromNetGetData() {
    }


    //获取账户收益数据
    private void getAccountInfo() {
        // Posts userid and page; the response is parsed with fastjson into MoneyBean, whose info
        // part holds list, all_page and now_page.
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Money/index.html");
        params.addParameter("userid", dataUid);
        params.addParameter("page", mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String pager) {
                showViewLoading(false);
                // Records are appended and never replace earlier rows, so refresh depends on its
                // earlier clear; each type code becomes its label through typeKeyName, and a code
                // missing from the map gives a null label.
                MoneyBean moneyBean = JSONObject.parseObject(result, MoneyBean.class);
                List<MoneyBean.moneyRecord> list = moneyBean.getInfo().getList();
                for (int i = 0; i < list.size(); i++) {
                    // 整理数据
                    listData.add(
                            new VouchersBean(
                                    typeKeyName.get(list.get(i).getType()),
                                    list.get(i).getTime(),
                                    list.get(i).getMoney()
                            )
                    );
                }
                //获取页数
                dataPage = Integer.parseInt(moneyBean.getInfo().getAll_page());
                // Both page values arrive as strings and are parsed; mPageNo is taken from
                // now_page, so it follows the server's answer rather than the page that was
                // requested.
                mPageNo = Integer.parseInt(moneyBean.getInfo().getNow_page());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int pager, String msg) {
                // Only states above 2 hide the loading view and toast msg; lower states are
                // ignored here.
                if (pager > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });


    }

    //获取金额类型请求
    private void initDateNetType() {
        // Takes no parameters; the reply's info.type array lists name and value pairs.
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Money/type.html");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String pager) {
                showViewLoading(false);
                try {
                    org.json.JSONObject json = new org.json.JSONObject(result);
                    org.json.JSONObject dataJson = json.getJSONObject("info");
                    JSONArray typeArray = dataJson.getJSONArray("type");
                    // Both maps are cleared before refilling, so a later call keeps only the
                    // latest types; with duplicates the later put wins, e.g. two names sharing
                    // value "3" leave the second name in typeKeyName.
                    typeAry.clear();
                    typeKeyName.clear();
                    for (int i = 0; i < typeArray.length(); i++) {
                        org.json.JSONObject jsonBean = typeArray.getJSONObject(i);
                        // This txtNull yields a single space rather than an empty string, so a
                        // blank name or value is stored as " ".
                        String name = txtNull(jsonBean.optString("name"));
                        String value = txtNull(jsonBean.optString("value"));
                        typeAry.put(name, value);
                        typeKeyName.put(value, name);
                    }
                    //获取账户收益数据
                    getAccountInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int pager, String msg) {
                // On states above 2 only a toast is shown; getAccountInfo is not called on this
                // path, so no records load.
                if (pager > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Example: an empty string or the literal "null" becomes " ", while "Refund" is returned
     * unchanged.
     */
    private String txtNull(String txt) {
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) {
            return " ";
        }
        return txt;
    }

}
