/*
 * Lets a signed-in user change their password using a title bar with a back action, three text
 * fields (current password, new password, new password again) and a confirm button. Tapping
 * confirm runs checkInputInfo first. Only when every local check passes does commitChange post the
 * stored user id with the old and new password. A success response shows a toast and closes the
 * hosting activity. Nothing is loaded when the page is shown, since fromNetGetData is empty, so
 * the only state involved is the text read from the fields at submit time.
 */
package com.dratanor.credit.card.mine.safe;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.xutils.http.RequestParams;

public class PwChangeFragment extends DyBasePager {
    EditText edtPw;
    EditText edtNew;
    EditText edtNew1;
    private Button btnTrue;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("修改密码");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back is routed through pageClickListener when the host supplied one, so a host
                // showing several pages can step back itself; without a listener the activity is
                // finished directly.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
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
        // The new-password field is bound to edt_pw1 and the repeat field to edt_pw2; all four
        // views must be bound here before the confirm listener can read them.
        edtPw = (EditText) view.findViewById(R.id.edt_pw);
        edtNew = (EditText) view.findViewById(R.id.edt_pw1);
        edtNew1 = (EditText) view.findViewById(R.id.edt_pw2);
        btnTrue = (Button) view.findViewById(R.id.btn_ok);
        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputInfo()) {
                    commitChange();
                }
            }
        });
    }

    /**
     * Rules are checked in a fixed order, and only the first failing one is toasted; true is
     * returned only when all pass, and every other branch falls through to false. Values are
     * trimmed first, so "  abc123  " counts as 6 characters and passes the length rule, while 5
     * characters or 21 characters fail it and 20 passes.
     */
    private boolean checkInputInfo() {
        String strNew = edtNew.getText().toString().trim();
        String strNew1 = edtNew1.getText().toString().trim();

        if (TextUtils.isEmpty(edtPw.getText().toString().trim())) {
            ToastUtils.showToast(mContext, "请输入原密码");
        } else if (TextUtils.isEmpty(strNew)) {
            ToastUtils.showToast(mContext, "请输入新密码");
        } else if (strNew.length() < 6 || strNew.length() > 20) {
            ToastUtils.showToast(mContext, "请新密码为6-20个字符");
        } else if (TextUtils.isEmpty(strNew1)) {
            ToastUtils.showToast(mContext, "请再一次输入新密码");
        } else if (!TextUtils.equals(strNew1, strNew)) {
            ToastUtils.showToast(mContext, "两次密码不一样");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The user id comes from the "uId" preference and is sent as stored, even if empty; newpass is
     * read from the repeat field, which checkInputInfo has already made equal to the first
     * new-password field.
     */
    private void commitChange() {
        RequestParams params = new RequestParams("https://sys.credit-host.example/index.php/Api/Password/modify.html");
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("oldpass", edtPw.getText().toString().trim());
        params.addParameter("newpass", edtNew1.getText().toString().trim());
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                ToastUtils.showToast(mContext, "密码修改成功！");
                getActivity().finish();
            }
            @Override
            public void onLoadState(int errorCode, String msg) {
                // Only error codes above 2 produce a toast here; codes 1 and 2 are ignored by this
                // page.
                if (errorCode > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_safe_pw;
    }
}
