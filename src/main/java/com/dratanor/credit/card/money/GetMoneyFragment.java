/*
 * Shows a withdrawal form with a fixed bank label, a fixed available amount of ¥1000.0 and an
 * amount field limited by EditCashierInputFilter. Tapping the all label fills in 1000.0.
 * Confirming draws a random number from 0 to 9: from 6 to 9 it shows a submitted dialog whose
 * callback closes the activity, and otherwise a balance-too-low dialog whose callback does
 * nothing. The title's right action opens ActivityMoney for the withdrawal records.
 */
package com.dratanor.credit.card.money;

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
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class GetMoneyFragment extends DyBasePager {
    private TextView txtBank, txtHave, txtHint, txtAll, txtSxf;
    private EditText edtMoney;



    @Override
    protected int onCreateViewId() {
        return R.layout.money_tx_page;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("分润提现");
        title.setShowIcon(true, true, false);
        title.setTxtTitleEdtR(0, "提现记录");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        // With a host listener, back reports operate(0, "0"); otherwise the
                        // activity is closed.
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                } else if (v.getId() == R.id.title_bar_edt) {
                    // The right title text opens ActivityMoney, passing 提现记录 as the title.
                    OpenStartUtil.start(getActivity(), ActivityMoney.class, "提现记录");
                }
            }
        });
        return title;
    }


    @Override
    protected void onCreateViewContent(View rootView) {
        txtBank = (TextView) rootView.findViewById(R.id.tx_txt_bank);
        edtMoney = (EditText) rootView.findViewById(R.id.tx_edt_num);
        // The cashier filter governs what can be typed into the amount field.
        InputFilter[] filter = {new EditCashierInputFilter()};
        edtMoney.setFilters(filter);
        edtMoney.setHint("请输入金额");

        txtHave = (TextView) rootView.findViewById(R.id.tx_txt_enable);
        txtAll = (TextView) rootView.findViewById(R.id.tx_txt_qb);
        txtSxf = (TextView) rootView.findViewById(R.id.tx_txt_sxf);
        txtHint = (TextView) rootView.findViewById(R.id.tx_txt_hint);
        ///监听
        txtAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtMoney.setText("1000.0");
            }
        });
        Button btnConfirm = (Button) rootView.findViewById(R.id.tx_btn_ok);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ///随机数
                Random random = new Random();
                // nextInt(10) returns 0 to 9, so 6 to 9 (four values in ten) take the success
                // dialog and 0 to 5 take the insufficient-balance one.
                int res = random.nextInt(10);
                if (res > 5) {
                    WinTxResultDialog dialog = new WinTxResultDialog(getActivity());
                    dialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int code, String op, String edtDescription) {
                            //关闭页面
                            getActivity().finish();
                        }
                    });
                    // The description contains a <br> tag, and the second dialog's description
                    // also has font tags; both are passed to WinTxResultDialog as given.
                    dialog.setShowDesc(1, "您的提现申请已提交成功", "款项将在1-2个工作日内转到您的<br>银行账户，请注意查收");
                    dialog.show();
                } else {
                    WinTxResultDialog dialog = new WinTxResultDialog(getActivity());
                    // The callback is empty, so closing this dialog leaves the withdrawal page
                    // open.
                    dialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int code, String op, String edtDescription) {
                        }
                    });
                    dialog.setShowDesc(1, "很抱歉，您的提现余额不足", "<font size=\"2\" color=\"#999999\">代金券金额必须大于或等于</font><font size=\"2\" color=\"red\">100</font><br><font color=\"#999999\">才能申请提现哦</font>");
                    dialog.show();
                }
            }
        });

        //样式
        setTextStyle(txtBank, "中国建设银行", "\n尾号1000储蓄卡");
        txtHint.setText("");
        txtHave.setText("可提现金额\u00a51000.0");
    }


    //更改样式
    private void setTextStyle(TextView txtView, String str1, String str2) {
        // Styles str1 with style_text_black14 and everything after it with style_text_gray13. For
        // 中国建设银行, six characters long, the first span covers 0 to 6 and the second runs from 6 to
        // the end.
        String data = str1 + str2;
        SpannableString strTwo = new SpannableString(data);
        TextAppearanceSpan textAppearanceSpan0 = new TextAppearanceSpan(getActivity(), R.style.style_text_black14);
        strTwo.setSpan(textAppearanceSpan0, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(getActivity(), R.style.style_text_gray13);
        // Exclusive-inclusive means text inserted at the end of the string would also take the
        // gray style.
        strTwo.setSpan(textAppearanceSpan1, str1.length(), data.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(strTwo);
    }


    @Override
    protected void fromNetGetData() {
    }


    private void initNetData() {
        HashMap<String, Object> params = new HashMap<>();
        String url = "https://sys.cardapp.example/index.php/Api//Article/introduce";
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(url, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                try {
                    // Here success is code "1", unlike the requests in Tell2Fragment, which treat
                    // an empty code as success.
                    if (TextUtils.equals("1", code)) {
                        new JSONObject(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onLoadState(int load, String message) {
                // Hides the loader for every state, shows it again only for state 1, and toasts
                // the message for states above 2.
                showViewLoading(false);
                if (load == 1) {
                    showViewLoading(true);
                } else if (load > 2) {
                    ToastUtils.showToast(mContext, message);
                }
            }

        });
    }

}
