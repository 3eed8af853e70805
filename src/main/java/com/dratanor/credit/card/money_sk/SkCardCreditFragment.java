/*
 * Lists the user's credit cards as payment-receiving choices and passes the chosen card's id to
 * the host. recyclerSet builds the adapter over listModel, and both fromNetGetData and
 * pull-to-refresh call initDataNet. Its reply rebuilds listModel together with listCardId, which
 * hold the display rows and the card ids at matching indexes. A "detail" click on row n sends
 * listCardId[n] through pageClickListener.operate(1, id), and the title bar's 添加 action opens
 * ActivityShouKuan on its add-credit-card tab.
 */
package com.dratanor.credit.card.money_sk;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.mine.adapter.CardListAdapter;
import com.dratanor.credit.card.mine.bean.CardBean;
import com.dratanor.credit.card.mine.bean.CreditCardsBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择收款信用卡: 点击一张卡，卡id交给宿主 operate(1, cardId)
 */
public class SkCardCreditFragment extends DyBaseRecyclerPager {
    /**
     * Created in recyclerSet over listModel, so that list object has to stay the same and is only
     * cleared and refilled.
     */
    private CardListAdapter mAdapter;
    private List<CardBean> listModel = new ArrayList<>();
    /**
     * Parallel to listModel: entry n is the server id of the card shown at row n. Both lists are
     * cleared and filled in the same loop, which keeps their indexes aligned.
     */
    private List<String> listCardId = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("选择收款信用卡");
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
                    // Started without a request code, so this page does not reload when the add
                    // screen closes; pull-to-refresh fetches the list again.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "添加信用卡");
                    OpenStartUtil.start(getActivity(), ActivityShouKuan.class, bundle);
                }
            }
        });
        return titleBar;
    }

    @Override
    protected View headView(ViewGroup headContent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataNet();
            }
        });
        mAdapter = new CardListAdapter(getActivity(), listModel);
        mAdapter.setOnAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String what, String data) {
                // The size check skips clicks whose position has no id, and without a host
                // listener a click does nothing.
                if (TextUtils.equals("detail", what) && position < listCardId.size()
                        && pageClickListener != null) {
                    pageClickListener.operate(1, listCardId.get(position));
                }
            }
        });
        recyclerSetAnim(mAdapter, true);
        // The whole list comes in one request, so load-more is turned off.
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void fromNetGetData() {
        // Fetches on every load request from the base page, with no check for existing rows.
        initDataNet();
    }

    private void initDataNet() {
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Ysb/cardlist.html");
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                showViewLoading(false);
                // Parsed with fastjson into CreditCardsBean. A missing info list leaves both lists
                // empty, and the adapter is still notified, so no cards are shown.
                CreditCardsBean creditCards = JSONObject.parseObject(response, CreditCardsBean.class);
                listModel.clear();
                listCardId.clear();
                if (creditCards.getInfo() != null) {
                    for (CreditCardsBean.Info info : creditCards.getInfo()) {
                        CardBean model = new CardBean("信用卡");
                        model.setBank(info.getBank_name());
                        model.setBankNo(info.getBank_num());
                        String date = strNull(info.getRepayment_date());
                        // When strNull gives "-" the due-date line stays blank; otherwise a date
                        // of 15 becomes 还款日期:每月15号.
                        model.setDateBack(TextUtils.equals("-", date) ? "" : "还款日期:每月" + date + "号");
                        listModel.add(model);
                        listCardId.add(info.getId());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int code, String msg) {
                // Codes above 2 end the request: the loader is hidden and the message is toasted.
                if (code > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }
}
