/*
 * Shows the details of a single bill. setDataId stores the id and sends the info request right
 * away. On success, the returned "info" object fills the text views that onCreateViewContent
 * bound. Those views must be bound before the response arrives. If they are not, the resulting
 * exception is caught and only printed, and the screen stays blank. fromNetGetData is empty, so
 * setDataId is the only thing that starts a load.
 */
package com.dratanor.credit.card.raise;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 *订单详情
 */

public class OrderDetailFragment extends DyBasePager {
    /**
     * Id of the bill to show. It is sent as the "id" body parameter. Nothing loads while it is
     * null or empty.
     */
    private String dataId;

    /**
     * Setting the id also starts the network load, so the caller must pass it after the view
     * exists.
     */
    public void setDataId(String id) {
        dataId = id;
        initDataNet();
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("账单详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled; any other title click does nothing.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {//如果该fragment被Activity添加，该fragment使用公共的Activity加载
                        pageClickListener.operate(0, "finish");
                    } else {//默认是自己的Activity加载
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.raise_order_detail;
    }

    @Override
    protected void fromNetGetData() {
    }

    private TextView txtType;
    private TextView txtMoney;
    private TextView txtTime;
    private TextView txtNo1;
    private TextView txtNo2;
    private TextView txtNo3;
    private TextView txtEffective;
    private TextView txtDesc;


    @Override
    protected void onCreateViewContent(View superView) {
        txtType = (TextView) superView.findViewById(R.id.raise_txt_type);
        txtMoney = (TextView) superView.findViewById(R.id.raise_txt_money);
        txtTime = (TextView) superView.findViewById(R.id.raise_item_txt1);
        txtNo1 = (TextView) superView.findViewById(R.id.raise_item_txt2);
        txtNo2 = (TextView) superView.findViewById(R.id.raise_item_txt3);
        txtNo3 = (TextView) superView.findViewById(R.id.raise_item_txt4);
        txtEffective = (TextView) superView.findViewById(R.id.raise_item_txt5);
        txtDesc = (TextView) superView.findViewById(R.id.raise_item_txt6);
    }

    /**
     * Posts the id and, on success, fills every field from the response's "info" object. An error
     * anywhere in parsing stops the fill at that point.
     */
    private void initDataNet() {
        if (TextUtils.isEmpty(dataId)) return;
        RequestParams requestParams = new RequestParams("https://api.cardapp.example/index.php/Api/Order/info.html");
        requestParams.addBodyParameter("id", dataId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(requestParams, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String datainfo) {
                showViewLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("info");
                    //设置账单类型
                    Drawable endIcon = null;
                    // Any order_type other than "1", including a missing one, falls into the
                    // repayment branch with its red color and icon.
                    if (TextUtils.equals("1",jsonObject.optString("order_type"))){//1消费，其余还款
                        txtType.setText("消费");
                        txtType.setTextColor(Color.parseColor("#25a3fa"));
                        endIcon = getActivity().getResources().getDrawable(R.mipmap.xiaf);
                    }else{
                        txtType.setText("还款");
                        txtType.setTextColor(Color.parseColor("#c9282d"));
                        endIcon = getActivity().getResources().getDrawable(R.mipmap.hk);
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its natural size first.
                    endIcon.setBounds(0, 0, endIcon.getMinimumWidth(), endIcon.getMinimumHeight());
                    txtType.setCompoundDrawables(endIcon, null, null, null);
                    //设置金额
                    String moneyText = "¥ " + txtNull(jsonObject.optString("money"));
                    if (moneyText.length() < 2) moneyText = "¥ 0.00";
                    // The currency sign and the amount get different text sizes. For money "12.50"
                    // the text is "¥ 12.50" (length 7): index 0..1 gets the 14 style and 1..7 gets
                    // the 21 style.
                    SpannableString spannableString = new SpannableString(moneyText);
                    spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black21), 1, moneyText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    txtMoney.setText(spannableString);
                    try {
                        // add_time must be a numeric string. An empty or non-numeric value throws
                        // here, but the local catch lets the remaining fields still be filled.
                        txtTime.setText(DateFormat.init().format24m(Long.parseLong(jsonObject.optString("add_time"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtNo1.setText(txtNull(jsonObject.optString("order_no")));
                    txtNo2.setText(txtNull(jsonObject.optString("bank_num")));
                    txtNo3.setText(txtNull(jsonObject.optString("loanno")));
                    txtEffective.setText("¥" + txtNull(jsonObject.optString("fee_money")));
                    txtDesc.setText(txtNull(jsonObject.optString("deal_info")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int error_no, String msg) {
                // Only error codes above 2 hide the loading view and show the message; lower codes
                // are ignored.
                if (error_no > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });

    }

    /**
     * Turns both an empty value and the literal text "null" into an empty string, so neither is
     * shown on screen.
     */
    private String txtNull(String txt) {
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt))
            txt = "";
        return txt;
    }
}
