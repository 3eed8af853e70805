/*
 * Shows the user's bound savings card as the payment-receiving account and returns its card number
 * to the host. The list holds at most one card, built from the info object of the bank reply; when
 * that object cannot be read, the list stays empty. Tapping the card sends its number through
 * pageClickListener.operate(1, bankNo). The title bar's 添加, and any other adapter action, open
 * ActivityShouKuan on its add-savings-card tab with request code 101, and a result for 101 reloads
 * the card.
 */
package com.dratanor.credit.card.money_sk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.safe.BankCardAdapter;
import com.dratanor.credit.card.mine.safe.BankSafeBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 选择收款储蓄卡: 点击卡，卡号交给宿主 operate(1, bankNo)；添加/更换走 "添加储蓄卡"(101)
 */
public class SkCardSavingsFragment extends DyBaseRecyclerPager {
    /**
     * Holds zero or one card. The adapter reads this same list, so it is cleared and refilled
     * rather than replaced.
     */
    private List<BankSafeBean> listData = new ArrayList<>();
    private BankCardAdapter mAdapter;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("选择收款储蓄卡");
        titleBar.setShowIcon(true, true, false);
        titleBar.setTxtTitleEdtR(0, "添加");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_edt) {
                    openAddCard();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mAdapter = new BankCardAdapter(getActivity(), listData);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int index, String value, String tag) {
                if (TextUtils.equals("detail", value)) {
                    if (pageClickListener != null) {
                        // The host receives the card number, not a server id as on the credit-card
                        // page.
                        pageClickListener.operate(1, listData.get(index).getBankNo());
                    }
                } else {//change / add
                    openAddCard();
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        recyclerView.setLoadMoreEnabled(false);
        // Refresh and load-more are both off, so the card reloads only on the first load or after
        // the add screen returns.
        recyclerView.setRefreshEnabled(false);
    }

    private void openAddCard() {
        Bundle bd = new Bundle();
        bd.putString("tab", "添加储蓄卡");
        // Request code 101 is matched in onActivityResult to fetch the card again.
        OpenStartUtil.forResult(getActivity(), bd, ActivityShouKuan.class, 101);
    }

    @Override
    protected void fromNetGetData() {
        // Skips the request when a card is already shown, so coming back to the page keeps the
        // current data.
        if (listData.isEmpty()) {
            initDataNet();
        }
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Cash/bank.html");
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String json) {
                showViewLoading(false);
                listData.clear();
                try {
                    // Throws when info is absent or is not an object, as for a user with no bound
                    // card. The catch then leaves the list empty, and the adapter is still
                    // notified.
                    JSONObject rObject = new JSONObject(result).getJSONObject("info");
                    BankSafeBean bean = new BankSafeBean();
                    bean.setBankNo(rObject.optString("bank_num"));
                    bean.setTell(rObject.optString("phone"));
                    bean.setBankName(rObject.optString("bank_name"));
                    listData.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();//未绑定: 显示添加
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int loadCode, String result) {
                // Codes above 2 hide the loader and toast the message.
                if (loadCode > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, result);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the card reloads even when the add screen was left without
        // adding.
        if (requestCode == 101) {
            initDataNet();
        }
    }
}
