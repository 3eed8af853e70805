/*
 * Shows the user's bills as a paged list grouped by month, with a type filter in the title bar.
 * The fields mPageNo, dataPage, dataType and listModel are shared by all the callbacks. Refreshing
 * and choosing a filter reset mPageNo to 1, and load more increments it while it is below the
 * total page count. initDataNet then posts the page and type and rebuilds or extends listModel
 * from the response. The adapter holds that same list, so the code changes it in place and then
 * notifies the adapter. The filter types are fetched once on the first title tap and cached for
 * later popups.
 */
package com.dratanor.credit.card.raise;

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
import com.dratanor.credit.card.main.WinAreaCityPop;
import com.dratanor.credit.card.main.bean.WinAreaBean;
import com.dratanor.credit.card.raise.adapter.OrderMoneyAdapter;
import com.dratanor.credit.card.raise.bean.PlanBackBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 账单列表
 */
public class OrderMoneyFragment extends DyBaseRecyclerPager {

    private OrderMoneyAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * This list instance is handed to the adapter, so it is cleared and appended to, never
     * replaced.
     */
    private List<PlanBackBean> listModel = new ArrayList<>();

    /**
     * Page to request. Each successful response overwrites it with the server's now_page.
     */
    private int mPageNo = 1;
    /**
     * Total pages reported by the server. It starts at 1, so load more does nothing until a
     * response raises it.
     */
    private int dataPage = 1;
    private String dataUid;

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    /**
     * Kept as a field so the filter callback can change the right-hand label to the chosen type
     * name.
     */
    DyTitleText titleBar;

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("账单");
        titleBar.setShowIcon(true, true, false);
        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, "全部");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_edt) {
                    // Tapping the right-hand title control opens the type filter, fetching the
                    // types first if needed.
                    initDataNetBank();
                }
            }
        });
        return titleBar;
    }

    /**
     * Works in two stages. If the types are cached, it shows the popup. Otherwise it fetches them
     * and calls itself again once they are parsed.
     */
    private void initDataNetBank() {//显示账单类型选择列表
        if (listBankType.size() > 0) {
            // The popup and its listener are created once and reused for later taps.
            if (winBankType == null) {
                winBankType = new WinAreaCityPop(getActivity());
                winBankType.setOnSelectListener(new OnOperateListener() {
                    @Override
                    public void operate(int position, String value1, String value2) {
                        // The second value of the selection becomes the type sent with list
                        // requests; the first becomes the title label.
                        dataType = value2;
                        titleBar.setTxtTitleEdtR(R.mipmap.ic_jt_white_v, value1);
                        // Going back to page 1 makes the response clear the old list instead of
                        // appending to it.
                        mPageNo = 1;
                        initDataNet();
                    }
                });
            }
            winBankType.setData(listBankType, 0);
            winBankType.show();
        } else {
            RequestParams requestParams = new RequestParams("https://api.cardapp.example/index.php/Api/Order/type.html");
            new DyXUtilsUtil(mContext).setLog(false).requestPost(requestParams, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String datainfo) {
                    // The list always starts with a "全部" entry whose id is empty. Because of it,
                    // the recursive call below always finds a non-empty list and shows the popup,
                    // even when the server returns no types. If parsing fails after this point,
                    // later taps show a popup with only that entry.
                    listBankType.clear();
                    WinAreaBean baa = new WinAreaBean();
                    baa.setId("");
                    baa.setName("全部");
                    listBankType.add(baa);
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("info");
                        JSONArray jsonArray = jsonObject.getJSONArray("type");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            WinAreaBean baaa = new WinAreaBean();
                            baaa.setId(jsonArray.getJSONObject(i).optString("value"));
                            baaa.setName(jsonArray.getJSONObject(i).optString("name"));
                            listBankType.add(baaa);
                        }
                        initDataNetBank();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int error_no, String msg) {
                    showViewLoading(false);
                    // Code 1 shows the loading view, and codes above 2 show the message as a
                    // toast.
                    if (error_no == 1) {
                        showViewLoading(true);
                    } else if (error_no > 2) {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            });
        }

    }

    private WinAreaCityPop winBankType;
    private List<WinAreaBean> listBankType = new ArrayList<>();

    private String dataType;//筛选用

    @Override
    protected void recyclerSet(IRecyclerView iRecyclerView) {
        iRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();
        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped after one second whatever happens to the request.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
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
        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with dataPage 3 and mPageNo 1, the page becomes 2 and is requested.
                // Once mPageNo reaches dataPage, the end footer is shown instead.
                if (mPageNo < dataPage) {
                    mPageNo++;//加载更多初始化设置为1  之后+1  如果大于总页数不显示
                    initDataNet();
                    // The footer is hidden as soon as the request is sent, not when its response
                    // arrives.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        mAdapter = new OrderMoneyAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String value1, String value2) {
                // Only the "detail" action is forwarded, with code 301 and the item's value. It is
                // dropped when no pageClickListener is set.
                if (TextUtils.equals("detail", value1)) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(301, value2);
                    }
                }
            }
        });
        super.recyclerSetAnim(mAdapter, true);
        iRecyclerView.setLoadMoreEnabled(true);//加载更多是否使用

    }

    @Override
    protected void fromNetGetData() {
        // The user id is re-read on every call. If it is empty, initDataNet returns without a
        // request.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Loads only while the list is empty, so returning to the page keeps the rows already
        // loaded.
        if (listModel.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    /**
     * Posts the user id, page and type filter. On success it replaces the list for page 1 or
     * appends for later pages.
     */
    private void initDataNet() {
        if (TextUtils.isEmpty(dataUid)) return;
        RequestParams requestParams = new RequestParams("https://api.cardapp.example/index.php/Api/Order/index.html");
        requestParams.addBodyParameter("userid", dataUid);
        requestParams.addParameter("page", mPageNo);
        requestParams.addParameter("type", dataType);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(requestParams, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String datainfo) {
                showViewLoading(false);

                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("info");
                    // If now_page is missing, optInt gives 0. Then the list is not cleared and new
                    // rows are appended.
                    mPageNo = jsonObject.optInt("now_page");
                    dataPage = jsonObject.optInt("all_page");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Only page 1 clears the list, so later pages are added after the existing
                    // rows.
                    if (mPageNo == 1) {
                        listModel.clear();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String month = jsonObject1.optString("month");
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("order");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObj = jsonArray1.getJSONObject(j);
                            PlanBackBean pbb = new PlanBackBean();
                            // Only the first order in each month group stores the month. For a
                            // month with three orders, one row carries "month" and two do not.
                            if (j == 0) pbb.setFirst_money(month);//设置标题
                            pbb.setId(jsonObj.optString("id"));
                            pbb.setUid(jsonObj.optString("type"));//类型
                            pbb.setTime(jsonObj.optString("time"));
                            pbb.setMoney(jsonObj.optString("money"));
                            pbb.setCardid(jsonObj.optString("bank_num"));
                            listModel.add(pbb);
                        }
                    }
                    // A single full refresh after all groups are added, because rows may have been
                    // cleared and appended in the same response.
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int error_no, String msg) {
                // Codes at or below 2 leave the loading view and list unchanged.
                if (error_no > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }
}
