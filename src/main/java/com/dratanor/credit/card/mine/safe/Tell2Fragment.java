/*
 * Lets the user confirm a phone number by SMS code and then submit it as the account's new number.
 * Tapping the code label checks the number and posts it to the SMS endpoint. On success, the code
 * from the response and the number it was sent to are kept in dataCode and dataTell0, and a
 * 60-second countdown runs on the label. The confirm button posts the change only when
 * checkInputInfo(2) finds that the typed code equals dataCode and the typed number equals
 * dataTell0. setData resets that state, and both back and a successful change report to the host
 * through pageClickListener.operate(0, ...).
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

public class Tell2Fragment extends DyBasePager {
    private EditText edtPhone, edtCode;
    private TextView txtCode;
    private Button btnConfirm;

    //服务器返回的验证码
    private String dataTell0;
    /**
     * Holds the code taken from the SMS response's info object and stays empty until a request
     * succeeds; together with dataTell0 it is the only thing the typed code and number are checked
     * against.
     */
    private String dataCode;

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_change_tell2;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("修改手机号");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back icon is handled: with a host listener the page reports operate(0,
                // "") and lets the host navigate, otherwise the whole activity is closed.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected void fromNetGetData() {
    }

    //重置输入状态
    public void setData() {
        try{
            // Clearing both the stored code and its number means a code requested on an earlier
            // visit cannot pass checkInputInfo after a reset.
            dataTell0 = "";
            btnConfirm.setText("下一步");
            edtPhone.setHint("请输入当前手机号");
            edtPhone.setText("");
            edtCode.setText("");
            dataCode = "";
            //上一次记录清空
            mTimer.cancel();
            // cancel() does not call onFinish, so the label has to be re-enabled and relabelled by
            // hand here.
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");
            // When a number is saved under userTell it is filled in and the field is locked, so a
            // code can only be requested for that stored number.
            String strPhone = SharePreferenceUtil.getInstance(mContext).getString("userTell");
            if (!TextUtils.isEmpty(strPhone)) {
                edtPhone.setText(strPhone);
                edtPhone.setEnabled(false);
            }
        }catch (Exception e){
            edtPhone.setEnabled(false);
        }



    }

    @Override
    protected void onCreateViewContent(View rootView) {
        dataTell0 = "";
        txtCode = (TextView) rootView.findViewById(R.id.txt_code);
        edtPhone = (EditText) rootView.findViewById(R.id.edt_phone);
        edtCode = (EditText) rootView.findViewById(R.id.edt_code);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_ok);
        // The button starts labelled 确定 here, while setData relabels it 下一步.
        btnConfirm.setText("确定");
        //获取验证码
        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证码
                String strPhone = edtPhone.getText().toString().trim();
                // These are the same two checks as the phone part of checkInputInfo, with their
                // own messages; only a non-empty number accepted by isMobileNO reaches
                // initDataCode.
                if (TextUtils.isEmpty(strPhone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(strPhone)) {
                    ToastUtils.showToast(mContext, "手机号码错误请核对");
                } else {
                    initDataCode(strPhone);
                }
            }
        });
        //确定按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDataNet itself checks only that a user id is stored, so all code and number
                // matching has to happen here first.
                if (checkInputInfo(2)) {
                    initDataNet(edtPhone.getText().toString());
                }
            }
        });
    }

    //定时器
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // l is the remaining milliseconds and integer division drops the remainder, so 45300
            // ms left shows as 45秒. The label stays disabled from initDataCode until onFinish.
            txtCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");
        }
    };

    //输入框校验，2时同时校验验证码
    private boolean checkInputInfo(int digit) {
        // Stops at the first failed check with a toast; any digit other than 2 checks the phone
        // alone. Example with digit 2: a request for one number stores dataTell0, and if the user
        // then types another number with the right code, the check against dataTell0 still fails.
        String strPhone = edtPhone.getText().toString().trim();
        //手机号处理
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.showToast(mContext, "请输入手机号");
            return false;
        }
        if (!StringCheckUtil.isMobileNO(strPhone)) {
            ToastUtils.showToast(mContext, "手机号码有误，请核对");
            return false;
        }
        if (digit == 2) {
            //验证码
            String strCode = edtCode.getText().toString().trim();
            if (TextUtils.isEmpty(strCode)) {
                ToastUtils.showToast(mContext, "请输入验证码");
                return false;
            }
            String dataGrtCode = edtCode.getText().toString().trim();
            // An empty dataCode means no code request has succeeded since the last reset, so any
            // typed code is rejected.
            if (TextUtils.isEmpty(dataCode)) {
                ToastUtils.showToast(mContext, "验证码格式错误");
                return false;
            }
            if (TextUtils.isEmpty(dataGrtCode)) {
                ToastUtils.showToast(mContext, "请输入验证码");
                return false;
            }

            if (!TextUtils.equals(dataGrtCode, dataCode)) {
                ToastUtils.showToast(mContext, "验证码错误，请核对");
                return false;
            }
            // Both mismatches show the same message, so changing the number after requesting a
            // code looks to the user like a wrong code.
            if (!TextUtils.equals(strPhone, dataTell0)) {
                ToastUtils.showToast(mContext, "验证码错误，请核对");
                return false;
            }
        }
        return true;
    }


    //获取验证码
    private void initDataCode(String strPhone) {
        if (TextUtils.isEmpty(strPhone)) {
            return;
        }
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Setting/sms.html");
        params.addParameter("phone", strPhone);
        // The label is disabled before posting. It is enabled again when the server returns a
        // non-empty code or a load state above 2, and otherwise only when the countdown finishes.
        txtCode.setEnabled(false);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String strCode) {
                try {
                    // An empty strCode counts as success; any other value shows result itself as
                    // the error text.
                    if (TextUtils.equals("", strCode)) {
                        SmsBean smsBean = JSONObject.parseObject(result, SmsBean.class);
                        dataCode = smsBean.getInfo().getCode();
                        // The number is taken from the argument that was sent rather than from the
                        // field, so edits made after the request are caught at confirm time.
                        dataTell0 = strPhone;
                        ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
                        //开始计为倒计时
                        mTimer.start();
                    } else {
                        txtCode.setEnabled(true);
                        ToastUtils.showToast(mContext, result);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "网络故障101");
                }
            }

            @Override
            public void onLoadState(int load, String message) {
                // Hides the loader on every state and shows it again only for state 1; states
                // above 2 are failures, so the label is freed and the message is toasted.
                showViewLoading(false);
                if (load == 1) {
                    showViewLoading(true);
                }
                if (load > 2) {
                    txtCode.setEnabled(true);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }


    //修改手机号
    private void initDataNet(String strPhone) {
        // Without a user id saved under uId the change is not sent at all.
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(uId)) {
            ToastUtils.showToast(mContext, "用户信息丢失");
            return;
        }
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Setting/mod_phone.html");
        params.addParameter("phone", strPhone);
        params.addParameter("userid", uId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String strCode) {
                try {
                    if (TextUtils.equals("", strCode)) {
                        // Saves the new number under uPhone, then asks the host to leave the page
                        // with operate(0, null); if there is no listener the page stays open.
                        SharePreferenceUtil.getInstance(mContext).saveToSP("uPhone",strPhone);
                        ToastUtils.showToast(mContext, "修改成功");
                        if (pageClickListener!=null) {
                            pageClickListener.operate(0,null);
                        }
                    } else {
                        ToastUtils.showToast(mContext, result);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "网络故障101");
                }
            }

            @Override
            public void onLoadState(int load, String message) {
                // Same loading handling as the code request, but there is no label to restore on
                // failure.
                showViewLoading(false);
                if (load == 1) {
                    showViewLoading(true);
                }
                if (load > 2) {
                    ToastUtils.showToast(mContext, message);
                }
            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that onTick and onFinish no longer write to the views after they
        // are torn down.
        if (mTimer!=null){
            mTimer.cancel();
        }
    }
}
