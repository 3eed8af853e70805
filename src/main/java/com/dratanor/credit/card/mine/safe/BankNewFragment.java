/*
 * Binds a bank card: the name and ID number come from DyApplication.appUserBean, and the user
 * enters a phone number, an SMS code and a card number and picks a bank from a popup. Three clicks
 * drive three POST requests: the send-code text fetches a code and starts a 60-second countdown,
 * the bank field loads the bank list once and shows it in a WinAreaCityPop, and the confirm button
 * posts the binding and finishes the activity. checkInputInfo gates the first and the last; with
 * type 1 it compares the typed code with dataCode, which only initDataCode sets, so a code must be
 * requested before saving can pass. The picker writes the bank name into txtBank's text and the
 * bank number into its tag, and initDataNetSave sends both.
 */
package com.dratanor.credit.card.mine.safe;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.WinAreaCityPop;
import com.dratanor.credit.card.main.bean.WinAreaBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BankNewFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Filled by the first successful bank request and reused each later time the picker opens.
     */
    private List<WinAreaBean> listBankType = new ArrayList<>();
    private WinAreaCityPop winBankType;

    private TextView txtUserName, txtUserNo, txtBank;
    private EditText edtBankNo, edtCode, edtTell;
    private TextView txtSend;
    private Button btnTrue;

    /**
     * dataCode holds the code from the last SMS response; dataTell holds the trimmed phone
     * captured by the most recent checkInputInfo call and is what initDataCode sends.
     */
    private String dataCode, dataTell;
    /**
     * Card passed as "cardInfo" from the list screen's edit action; null when there are no
     * arguments or no such key.
     */
    private BankSafeBean dataCb;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("添加银行卡");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        // The host gets "finish" to handle; with no host listener the activity is
                        // finished directly.
                        pageClickListener.operate(0, "finish");
                    } else
                        getActivity().finish();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null)
            dataCb = (BankSafeBean) getArguments().getSerializable("cardInfo");
        return R.layout.mine_safe_bank_new;
    }

    @Override
    protected void onCreateViewContent(View v) {
        txtUserName = (TextView) v.findViewById(R.id.txt_user_name);
        txtUserNo = (TextView) v.findViewById(R.id.txt_user_no);
        txtBank = (TextView) v.findViewById(R.id.card_bank);
        edtBankNo = (EditText) v.findViewById(R.id.edt_bank_no);
        edtCode = (EditText) v.findViewById(R.id.edt_code);
        edtTell = (EditText) v.findViewById(R.id.edt_phone);
        txtSend = (TextView) v.findViewById(R.id.txt_send_code);
        btnTrue = (Button) v.findViewById(R.id.btn_ok);

        // If the global bean is null these fields keep their layout text, and an empty name makes
        // checkInputInfo fail.
        if (DyApplication.appUserBean != null) {
            txtUserName.setText(DyApplication.appUserBean.getRealname());
            txtUserNo.setText(DyApplication.appUserBean.getIdcard());
        }

        txtSend.setOnClickListener(this);
        btnTrue.setOnClickListener(this);
        txtBank.setOnClickListener(this);
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_send_code:
                // Type 0 checks only the name and the phone, since no code exists yet.
                if (checkInputInfo(0)) {
                    initDataCode();
                }
                break;
            case R.id.card_bank:
                // An empty typeState shows the cached list if there is one, otherwise fetches it
                // first.
                initDataNetBank("");
                break;
            case R.id.btn_ok:
                if (checkInputInfo(1)) {
                    initDataNetSave();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which toasts its message and returns
     * false; for example, an empty phone reports "请输入手机号码" even if the code is empty too. dataTell
     * is refreshed before any check, on every call.
     */
    private boolean checkInputInfo(int type) {
        dataTell = edtTell.getText().toString().trim();
        if (TextUtils.isEmpty(txtUserName.getText().toString().trim())) {
            ToastUtils.showToast(mContext, "请输入用户名");
        } else if (TextUtils.isEmpty(dataTell)) {
            ToastUtils.showToast(mContext, "请输入手机号码");
        } else if (!StringCheckUtil.isMobileNO(dataTell)) {
            ToastUtils.showToast(mContext, "手机号码有误，请核对");
        } else if (type == 1) {
            String tmpCod = edtCode.getText().toString().trim();
            String tmpBank = txtBank.getText().toString().trim();
            if (TextUtils.isEmpty(tmpCod)) {
                ToastUtils.showToast(mContext, "请输入验证码");
            } else if (!TextUtils.equals(tmpCod, dataCode)) {
                ToastUtils.showToast(mContext, "验证码错误，请核对");
            } else if (TextUtils.isEmpty(tmpBank)) {
                ToastUtils.showToast(mContext, "请选择银行");
            } else if (txtBank.getTag() == null || TextUtils.isEmpty(txtBank.getTag().toString())) {
                ToastUtils.showToast(mContext, "请选择银行");
            } else if (TextUtils.isEmpty(edtBankNo.getText().toString().trim())) {
                ToastUtils.showToast(mContext, "请输入银行卡号");
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void initDataNetBank(String typeState) {
        if (TextUtils.isEmpty(typeState) && listBankType.size() > 0) {
            // The popup is created once and kept; its listener writes the picked name to the text
            // and the picked id to the tag.
            if (winBankType == null) {
                winBankType = new WinAreaCityPop(getActivity());
                winBankType.setOnSelectListener(new OnOperateListener() {
                    @Override
                    public void operate(int index, String value, String tag) {
                        txtBank.setText(value);
                        txtBank.setTag(tag);
                    }
                });
            }
            winBankType.setData(listBankType, 0);
            winBankType.show();
        } else {
            String strUrl = "https://sys.server.example/index.php/Api/Realname/bank.html";
            RequestParams params = new RequestParams(strUrl);
            new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String json) {
                    showViewLoading(false);
                    // Cleared before parsing, so a malformed response leaves the cache empty and
                    // the next tap fetches again.
                    listBankType.clear();
                    try {
                        JSONArray jArray = new JSONObject(result).getJSONArray("info");
                        for (int i = 0; i < jArray.length(); i++) {
                            WinAreaBean eBean = new WinAreaBean();
                            eBean.setId(jArray.getJSONObject(i).optString("number"));
                            eBean.setName(jArray.getJSONObject(i).optString("name"));
                            listBankType.add(eBean);
                        }
                        // Re-entering with "" takes the cached branch and opens the picker; the
                        // size check stops an empty response from starting another request.
                        if (listBankType.size() > 0)
                            initDataNetBank("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int loadCode, String result) {
                    if (loadCode > 2) {
                        showViewLoading(false);
                        ToastUtils.showToast(mContext, result);
                    }
                }
            });
        }
    }

    private void initDataNetSave() {
        String strUrl = "https://sys.server.example/index.php/Api/Cash/bind.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        // The raw field texts are sent; checkInputInfo validated the trimmed versions.
        params.addBodyParameter("bank_num", edtBankNo.getText().toString());
        params.addBodyParameter("bank_name", txtBank.getText().toString());
        // checkInputInfo(1) has already required a non-null, non-empty tag before this point.
        params.addBodyParameter("bank_number", txtBank.getTag().toString());
        params.addBodyParameter("phone", edtTell.getText().toString());
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String json) {
                showViewLoading(false);
                try {
                    ToastUtils.showToast(mContext, "提交成功！");
                    // Any success callback closes the screen; the response body is not read.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadCode, String result) {
                if (loadCode > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, result);
                }
            }
        });

    }

    /**
     * 60000 ms in total, ticking every 1000 ms; onFinish re-enables the send text and restores its
     * label.
     */
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59400 ms left shows "59秒".
            txtSend.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            txtSend.setEnabled(true);
            txtSend.setText("获取验证码");
        }
    };

    private void initDataCode() {
        String strUrl = "https://sys.server.example/index.php/Api/Cash/sms.html";
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("phone", dataTell);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String json) {
                showViewLoading(false);
                try {
                    JSONObject rObject = new JSONObject(result).getJSONObject("info");
                    // Each new request overwrites the stored code, so only the latest code passes
                    // checkInputInfo.
                    dataCode = rObject.optString("code");
                    ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
                    // Disabling before the countdown starts stops further taps from requesting
                    // another code until onFinish re-enables it.
                    txtSend.setEnabled(false);
                    mTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadCode, String result) {
                if (loadCode > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, result);
                }
            }
        });
    }
}
