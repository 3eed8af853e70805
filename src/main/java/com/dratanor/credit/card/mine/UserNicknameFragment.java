/*
 * Edit-nickname screen: the nickname passed in the arguments is shown only as the input hint, and
 * the confirm button posts the typed text with the stored uId as userid. A blank or
 * whitespace-only entry is refused with a toast and no request is sent. A success reply shows a
 * toast and closes the hosting activity. No data is fetched when the page loads.
 */
package com.dratanor.credit.card.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import org.xutils.http.RequestParams;

public class UserNicknameFragment extends DyBasePager {
    /**
     * The nickname the caller passed under "nickName"; it stays null when there are no arguments.
     */
    private String dataNick;
    private EditText edtNick;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("编辑昵称");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back:
                        // A host that set pageClickListener handles back through operate(0, "0");
                        // otherwise the activity is closed.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "0");
                        } else {
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        return titleText;
    }

    @Override protected int onCreateViewId() {
        // Arguments are read here, before the layout is built, so dataNick is ready when
        // onCreateViewContent sets the hint.
        if (getArguments() != null) {
            dataNick = getArguments().getString("nickName");
        }
        return R.layout.mine_change_name;
    }

    @Override protected void onCreateViewContent(View v) {
        ((TextView) v.findViewById(R.id.mine_txt_nic)).setText("昵称");
        edtNick = (EditText) v.findViewById(R.id.edt_name);

        // The current nickname is used as the hint rather than the text, so the field starts empty
        // and the user must type a new name.
        if (TextUtils.isEmpty(dataNick)) {
            edtNick.setHint("请输入您的昵称");
        } else {
            edtNick.setHint(dataNick);
        }

        Button btnChange = (Button) v.findViewById(R.id.btn_ok);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The check trims, but the request sends the text as typed, surrounding spaces
                // included.
                if (TextUtils.isEmpty(edtNick.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入昵称");
                } else {
                    initDataNetChange("昵称");
                }
            }
        });
    }

    /**
     * Left empty because the page needs nothing beyond its arguments.
     */
    @Override
    protected void fromNetGetData() {

    }

    // 更新用户信息
    private void initDataNetChange(final String reType) {
        String httpUrl;
        RequestParams params = new RequestParams();
        // Only "昵称" builds a request; any other type returns without sending.
        if (TextUtils.equals("昵称", reType)) {
            httpUrl = "https://sys.cardapp.example/index.php/Api/Account/nickname.html";
            params.setUri(httpUrl);
            params.addBodyParameter("nickname", edtNick.getText().toString());
        } else {
            return;
        }
        // userid is read from preferences at send time rather than kept in a field.
        params.addBodyParameter("userid", SharePreferenceUtil.getInstance(getActivity()).getString("uId"));
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onLoadState(int type, String info) {
                // Only states above 2 end the loading view and show info; lower states pass
                // silently.
                if (type > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,info);
                }
            }

            @Override public void onSuccess(String json, String info) {
                showViewLoading(false);
                try {
                    ToastUtils.showToast(mContext, "修改成功");
                    // Closing the activity ends the edit page as soon as the server reports
                    // success.
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps empty text and the literal "null" to an empty string and returns any other value
     * unchanged.
     */
    private String txtNull(String strData) {
        if (TextUtils.isEmpty(strData) || TextUtils.equals("null", strData)) {
            return "";
        } else {
            return strData;
        }
    }
}
