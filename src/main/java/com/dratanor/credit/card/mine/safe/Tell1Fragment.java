/*
 * Verifies the phone number by SMS code before changing it. The number is pre-filled from the
 * stored "uPhone" value. Tapping the code text calls initDataCode, which posts the number, keeps
 * the returned code in dataCode and the number it was sent to in dataTell0, and starts a 60-second
 * countdown on that text. The next button then checks the typed code and the current number
 * against those two fields. On success it either hands control to pageClickListener with 21, or,
 * when no listener is set, calls initDataNet to post the number with the user id and store it as
 * "uPhone". The countdown is cancelled in onDestroyView.
 */
package com.dratanor.credit.card.mine.safe;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.bean.SmsBean;

import org.xutils.http.RequestParams;

public class Tell1Fragment extends DyBasePager {
    private EditText edtCode;
    private Button btnConfirm;
    private TextView txtCode;
    private TextView edtPhone;
    /**
     * Code returned by the server for the last successful send; while it is null or empty,
     * checkInputInfo(2) rejects every attempt.
     */
    private String dataCode;
    /**
     * Number the current dataCode was sent to, so a code only verifies the number it was requested
     * for.
     */
    private String dataTell0;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("验证手机号");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Resetting to "" here means a code kept from an earlier view fails the number check until
        // a new code is sent, because a number that passes isMobileNO is never empty.
        dataTell0 = "";
        txtCode = (TextView) view.findViewById(R.id.txt_code);
        // The number field is a read-only TextView filled from the "uPhone" preference; if nothing
        // is stored, tapping for a code only toasts a prompt.
        edtPhone = (TextView) view.findViewById(R.id.text_tell);
        edtCode = (EditText) view.findViewById(R.id.edt_code);
        edtPhone.setText(SharePreferenceUtil.getInstance(mContext).getString("uPhone"));
        btnConfirm = (Button) view.findViewById(R.id.btn_next);
        btnConfirm.setText("下一步");

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-empty and pass StringCheckUtil.isMobileNO before any SMS
                // request is made.
                String txtTell = edtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(txtTell)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(txtTell)) {
                    ToastUtils.showToast(mContext, "手机号码错误请核对");
                } else {
                    initDataCode(txtTell);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 adds the code checks; any other mode validates the number only.
                if (checkInputInfo(2)) {
                    if (pageClickListener != null) {
                        // With a host listener this page does not submit anything itself; it
                        // passes 21 with a label and leaves the next step to the host.
                        pageClickListener.operate(21, "修改手机号码");
                    } else {
                        initDataNet(edtPhone.getText().toString());
                    }
                }
            }
        });

    }

    /**
     * Checks the number, then the typed code, then that the code matches dataCode, then that the
     * displayed number still equals dataTell0. For example, a code sent to number A is refused if
     * the field now shows number B, even when the digits typed are correct.
     */
    private boolean checkInputInfo(int mode) {
        String txtTell = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(txtTell)) {
            ToastUtils.showToast(mContext, "请输入手机号");
        } else if (!StringCheckUtil.isMobileNO(txtTell)) {
            ToastUtils.showToast(mContext, "手机号码有误，请核对");
        } else if (mode == 2) {
            if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                ToastUtils.showToast(mContext, "请输入验证码");
            } else {
                String code = edtCode.getText().toString().trim();
                if (TextUtils.isEmpty(dataCode)) {
                    ToastUtils.showToast(mContext, "验证码格式错误");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, "请输入验证码");
                } else if (!TextUtils.equals(code, dataCode)) {
                    ToastUtils.showToast(mContext, "验证码错误，请核对");
                } else if (!TextUtils.equals(txtTell, dataTell0)) {
                    ToastUtils.showToast(mContext, "验证码错误，请核对");
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * @Title: 验证码，获取
     */
    private void initDataCode(String phone) {
        RequestParams params = new RequestParams("https://sys.credit-host.example/index.php/Api/Setting/yz_sms.html");
        params.addParameter("phone", phone);
        // The code text is disabled before posting so repeated taps cannot start parallel
        // requests; it is re-enabled by the timer's onFinish after a successful send, or in
        // onLoadState for error codes above 2.
        txtCode.setEnabled(false);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                SmsBean smsBean = JSONObject.parseObject(result, SmsBean.class);
                // Storing the code together with the number it was sent to is what lets
                // checkInputInfo tie a code to one number.
                dataCode = smsBean.getInfo().getCode();
                dataTell0 = phone;
                ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
                // The countdown starts only after a successful send; until it finishes, the text
                // shows seconds instead of the request label.
                mTimer.start();
            }

            @Override
            public void onLoadState(int errorCode, String msg) {
                showViewLoading(false);
                if (errorCode == 1) {
                    showViewLoading(true);
                } else if (errorCode > 2) {
                    txtCode.setEnabled(true);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Stops with a toast when no user id is stored. When the reply code is exactly "1", it saves
     * the number under "uPhone" so screens reading that key see it, and calls a set host listener
     * with 0. Any other code toasts the raw result, and an exception in this handler shows a fixed
     * toast instead.
     */
    private void initDataNet(final String phone) {
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showToast(mContext, "用户信息丢失");
            return;
        }
        RequestParams params = new RequestParams("https://sys.credit-host.example/index.php/Api/Setting/mod_phone.html");
        params.addParameter("phone", phone);
        params.addParameter("userid", uid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        SharePreferenceUtil.getInstance(mContext).saveToSP("uPhone", phone);
                        ToastUtils.showToast(mContext, "修改成功");
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, null);
                        }
                    } else {
                        ToastUtils.showToast(mContext, result);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "网络故障101");
                }
            }

            @Override
            public void onLoadState(int errorCode, String msg) {
                showViewLoading(false);
                if (errorCode == 1) {
                    showViewLoading(true);
                } else if (errorCode > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Runs 60,000 ms with a tick every 1,000 ms. The label uses integer division, so 59,400 ms
     * remaining displays as 59 seconds.
     */
    CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            txtCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");
        }
    };

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_change_tell1;
    }

    @Override
    public void onDestroyView() {
        // The timer is a field that would keep ticking after the view is gone and write into
        // txtCode, so it is cancelled together with the view.
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
