/*
 * Collects a real name, an 18-character ID number, a bank card number and a phone number, checks
 * them locally, and posts them with the stored user id as a real-name verification request. The
 * confirm button runs checkInputInfo first and calls initDataNetSave only when it returns true.
 * Back navigation and a successful submit both hand control to the host through
 * pageClickListener.operate(0, "index"), or finish the activity when no host listener is set.
 */
package com.dratanor.credit.card.mine.safe;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.xutils.http.RequestParams;

/**实名认证
 */
public class RealNameFragment extends DyBasePager {
    /**
     * Bound in onCreateViewContent and read by both the check and the submit, so neither can run
     * before the view is built.
     */
    private EditText edtName, edtIdCard, edtBankNo, edtTell;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("实名认证");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back icon is handled; other title-bar clicks do nothing.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else
                        getActivity().finish();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_real_name;
    }

    @Override
    protected void onCreateViewContent(View v) {
        edtName = (EditText) v.findViewById(R.id.edt_real_name);
        edtIdCard = (EditText) v.findViewById(R.id.edt_id_card);
        edtBankNo = (EditText) v.findViewById(R.id.edt_bank_no);
        edtTell = (EditText) v.findViewById(R.id.edt_phone);
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInputInfo()) {
                    initDataNetSave();
                }
            }
        });
    }

    /**
     * Nothing is loaded when the page opens; it only sends data.
     */
    @Override
    protected void fromNetGetData() {

    }

    /**
     * Checks the fields top to bottom and stops at the first failure with a single toast, so a
     * form with an empty name and a bad phone reports only the name. Returns true only when every
     * check passes.
     */
    private boolean checkInputInfo() {
        String tmpTell = edtTell.getText().toString().trim();
        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            ToastUtils.showToast(mContext, "请输入真实姓名");
        } else if (!edtIdCard.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
            ToastUtils.showToast(mContext, "身份证号码有误，请核对");
        } else if (TextUtils.isEmpty(edtBankNo.getText().toString().trim())) {
            ToastUtils.showToast(mContext, "请输入银行卡号");
        } else if (TextUtils.isEmpty(tmpTell)) {
            ToastUtils.showToast(mContext, "请输入手机号码");
        } else if (!StringCheckUtil.isMobileNO(tmpTell)) {
            ToastUtils.showToast(mContext, "手机号码有误，请核对");
        } else {
            return true;
        }
        return false;
    }

    private void initDataNetSave() {
        RequestParams params = new RequestParams("https://sys.server.example/index.php/Api/Realname/index.html");
        // The user id comes from the "uId" preference.
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        params.addBodyParameter("realname", edtName.getText().toString().trim());
        // Upper-casing turns a trailing x into X, so both spellings the check accepts reach the
        // server the same way.
        params.addBodyParameter("idcard", edtIdCard.getText().toString().trim().toUpperCase());
        params.addBodyParameter("bank_num", edtBankNo.getText().toString().trim());
        params.addBodyParameter("phone", edtTell.getText().toString().trim());
        // The loader is hidden either in onSuccess or in onLoadState for codes above 2.
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String json) {
                showViewLoading(false);
                ToastUtils.showToast(mContext, "提交成功！");
                if (pageClickListener != null) {
                    pageClickListener.operate(0, "index");
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoadState(int loadCode, String result) {
                // Only codes above 2 hide the loader and toast the message; lower codes are
                // ignored here.
                if (loadCode > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, result);
                }
            }
        });
    }
}
