/*
 * Runs the voucher withdrawal screen, built like the balance page but using the voucher amount and
 * request type T2. fromNetGetData sends a bank-card request and an info request in parallel. The
 * info callback stores the raw voucher amount and minimum as tags on txtHave and txtHint, and
 * onClick parses those tags to check the typed amount before initDataNetGet posts the apply
 * request. After a successful apply the info is reloaded and a dialog appears whose callback
 * finishes the activity.
 */
package com.dratanor.credit.card.money;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.EditCashierInputFilter;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GetVouchersFragment extends DyBasePager implements View.OnClickListener {

    private EditText edtMoney;
    /**
     * txtHave's tag holds the raw withdrawable voucher amount and txtHint's tag the raw minimum;
     * both stay null until initDataNet succeeds.
     */
    private TextView txtAll, txtSxf, txtHave, txtBank, txtHint;

    /**
     * Filled in fromNetGetData and posted as userid, so no request should be built before that
     * method runs.
     */
    private String dataUid;

    @Override
    protected int onCreateViewId() {
        return R.layout.money_tx_page;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("代金券提现");
        titleText.setShowIcon(true, true, false);
        titleText.setTxtTitleEdtR(0, "提现记录");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_edt) {

                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "提现记录");
                    // T2 is the same type initDataNetGet posts, which separates this page's
                    // records from the balance page's T1.
                    bundle.putString("type", "T2");
                    OpenStartUtil.start(getActivity(), ActivityMoney.class, bundle);

                }
            }
        });

        return titleText;
    }


    @Override
    protected void onCreateViewContent(View view) {
        txtBank = (TextView) view.findViewById(R.id.tx_txt_bank);
        edtMoney = (EditText) view.findViewById(R.id.tx_edt_num);
        InputFilter[] filters = {new EditCashierInputFilter()};
        // Unlike the balance page, no hint text is set on the field here.
        edtMoney.setFilters(filters);
        txtHave = (TextView) view.findViewById(R.id.tx_txt_enable);
        txtAll = (TextView) view.findViewById(R.id.tx_txt_qb);
        txtSxf = (TextView) view.findViewById(R.id.tx_txt_sxf);
        txtHint = (TextView) view.findViewById(R.id.tx_txt_hint);

        txtAll.setOnClickListener(this);
        Button btnOk = (Button) view.findViewById(R.id.tx_btn_ok);
        btnOk.setOnClickListener(this);

        // Cleared so nothing shows before the bank and info responses arrive.
        txtBank.setText("");
        txtHint.setText("");

        txtBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_txt_qb:
                if (txtHave.getTag() != null) {
                    // Copies the raw tag, not the "¥"-prefixed label, so the field receives a
                    // string that parses later.
                    edtMoney.setText(txtHave.getTag().toString());
                }
                break;
            case R.id.tx_btn_ok:
                if (TextUtils.isEmpty(edtMoney.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入金额");
                    return;
                }

                // A null tag means the info response has not succeeded yet, so a toast is shown
                // instead of a request.
                if (txtHave.getTag() != null && txtHint.getTag() != null) {
                    try {
                        // All three parses share one catch. Text such as "." or a missing minimum
                        // ("") throws, and the toast is shown instead.
                        double money = Double.parseDouble(edtMoney.getText().toString());
                        double haveMoney = Double.parseDouble(txtHave.getTag().toString());
                        double minMoney = Double.parseDouble(txtHint.getTag().toString());
                        // Example: with 300 in vouchers and a minimum of 50, entering 20 or 400
                        // opens the dialog, while 50 through 300 inclusive are submitted.
                        if (money < minMoney || money > haveMoney) {

                            String desc, titleSert = "提现失败";
                            if (money > haveMoney) {
                                titleSert = "很抱歉，您的提现余额不足";
                                // Over the limit, the description adds the double-formatted
                                // ceiling, so 300 appears as "300.0". Under the minimum, it is
                                // HTML naming the minimum.
                                desc = "最多可提现" + haveMoney;
                            } else {
                                desc = "<font size=\"2\" color=\"#999999\">提现金额必须大于或等于</font><font size=\"2\" color=\"red\">" + minMoney + "</font><br><font color=\"#999999\">才能申请提现哦</font>";
                            }
                            WinTxResultDialog dialog = new WinTxResultDialog(getActivity());
                            // An empty callback, so this dialog leaves the page open, unlike the
                            // success dialog.
                            dialog.setOnOperateListener(new OnOperateListener() {
                                @Override
                                public void operate(int type, String s1, String s2) {

                                }
                            });
                            dialog.setShowDesc(1, titleSert, desc);
                            dialog.show();
                            return;
                        }
                        initDataNetGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, "账户金额不足！");
                    }

                } else {
                    ToastUtils.showToast(mContext, "账户金额不足");
                }

                break;
            case R.id.tx_txt_bank:
                Bundle bundle = new Bundle();
                bundle.putString("tab", "bankCardCx");
                OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // The user id is read again on each fetch before both parallel requests start.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        initDataNetBank();
        initDataNet();
    }

    private void initDataNetBank() {
        RequestParams params = new RequestParams("https://server.example/index.php/Api/Cash/bank.html");
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String t, String tag) {
                try {
                    JSONObject result = new JSONObject(t);
                    // A missing "info" object throws inside the try, and the bank line stays
                    // empty.
                    JSONObject object = result.getJSONObject("info");
                    String bankNumName = txtNull(object.optString("bank_name"));
                    String bankNumCard = txtNull(object.optString("bank_num"));
                    String bNum = bankNumCard;
                    // Shortens longer numbers to their last four characters: "987654321" becomes
                    // "4321".
                    if (!TextUtils.isEmpty(bankNumCard) && bankNumCard.length() > 4) {
                        bNum = bankNumCard.substring((bankNumCard.length() - 4), bankNumCard.length());
                    }
                    String desc = "\n尾号" + bNum + "储蓄卡";
                    setTextStyle(txtBank, bankNumName, desc);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int type, String msg) {
                // Type 1 shows the loading view again after hiding it, type 2 just hides it, and
                // types above 2 also toast msg.
                showViewLoading(false);
                if (type == 1) {
                    showViewLoading(true);
                } else if (type > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    private void initDataNet() {

        RequestParams params = new RequestParams("https://server.example/index.php/Api/Cash/info.html");
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String t, String tag) {
                try {
                    JSONObject result = new JSONObject(t);
                    JSONObject object = result.getJSONObject("info");
                    // Reads coupon_money here where the balance page reads account_money; both
                    // pages call the same info endpoint.
                    String coupon_money = object.optString("coupon_money");
                    String min_money = object.optString("min_money");
                    String member_cash = txtNull(object.optString("member_cash"));

                    String desc;
                    desc = "可提现金额¥" + coupon_money;
                    txtHave.setText(desc);
                    // Stored raw because parsing in onClick would fail on the "¥" label text.
                    txtHave.setTag(coupon_money);// 可提现金额
                    desc = "手续费¥" + member_cash;
                    txtSxf.setText(desc);
                    desc = "说明:代金券金额满" + min_money + "元才可以提现";
                    txtHint.setTag(min_money);
                    txtHint.setText(desc);
                    txtSxf.setTag(member_cash);// 手续费

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int type, String msg) {
                showViewLoading(false);
                if (type == 1) {
                    showViewLoading(true);
                } else if (type > 2) {
                    ToastUtils.showToast(mContext, msg);
                }

            }

        });

    }

    private void initDataNetGet() {

        RequestParams params = new RequestParams("https://server.example/index.php/Api/Cash/apply.html");
        params.addBodyParameter("userid", dataUid);
        // The money value is the field's raw text, not the parsed double.
        params.addBodyParameter("money", edtMoney.getText().toString());
        params.addBodyParameter("type", "T2");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String t, String tag) {
                try {

                    // onSuccess never reads t, so any response that reaches it reloads the tags
                    // and shows the dialog whose callback finishes the activity.
                    initDataNet();
                    WinTxResultDialog dialog = new WinTxResultDialog(getActivity());
                    dialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int type, String s1, String s2) {
                            getActivity().finish();
                        }
                    });

                    String titleSert, desc;
                    titleSert = "您的提现申请已提交成功";
                    desc = "款项将在1-2个工作日内转到您的<br>银行账户，请注意查收";
                    dialog.setShowDesc(1, titleSert, desc);
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int type, String msg) {
                showViewLoading(false);
                if (type == 1) {
                    showViewLoading(true);
                } else if (type > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Styles str1 black 14 and the hint gray 13. The tail span uses SPAN_EXCLUSIVE_INCLUSIVE and
     * the head span SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void setTextStyle(TextView txt, String str1, String hint) {
        String string = str1 + hint;
        SpannableString spanString = new SpannableString(string);
        TextAppearanceSpan span2 = new TextAppearanceSpan(getActivity(), R.style.style_text_black14);
        spanString.setSpan(span2, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.style_text_gray13);
        spanString.setSpan(span, str1.length(), string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(spanString);
    }

    /**
     * Returns "" for an empty string or the literal "null", and returns any other value unchanged.
     */
    private String txtNull(String s) {
        String ss = s;
        if (TextUtils.isEmpty(s) || TextUtils.equals("null", s)) {
            ss = "";
        }
        return ss;
    }
}
