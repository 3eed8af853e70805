/*
 * Settings screen that shows the user's phone, card-binding state and app version name, and opens
 * other screens when one of those rows is tapped. When data is requested, fromNetGetData calls
 * initDataUserIndex, which posts the stored user id and parses the reply into an AccountBean. Its
 * info object is stored in the shared DyApplication.appUserBean, so other screens reading that
 * field see the refreshed account, and is then used to fill the phone and bank rows. The four rows
 * share one click handler that starts ActivityMind or ActivityMine through OpenStartUtil with a
 * different string argument for each row.
 */
package com.dratanor.credit.card.mine.safe;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.mine.bean.AccountBean;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.xutils.http.RequestParams;

public class SafeCenterFragment extends DyBasePager implements View.OnClickListener {
    private TextView txtPhone;
    private TextView txtPw;
    private TextView txtBank;
    private TextView txtVersion;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("设置");
        titleText.setClickTitleListener(new DyTitleClick() {
            // This handler finishes the activity for any title-bar click it receives, without
            // checking which view was clicked.
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return titleText;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtPhone = (TextView) view.findViewById(R.id.safe_txt_phone);
        txtPw = (TextView) view.findViewById(R.id.safe_txt_pw);
        txtBank = (TextView) view.findViewById(R.id.safe_txt_card);
        txtVersion = (TextView) view.findViewById(R.id.mine_txt_version);
        // The version row is filled only when MainActivity.myApkinfo has already been set;
        // otherwise it keeps the layout's text.
        if (MainActivity.myApkinfo != null) txtVersion.setText(MainActivity.myApkinfo.getOldVersionName());

        txtBank.setOnClickListener(this);
        txtPw.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
        txtVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case passes a different string to OpenStartUtil.start, and that string is the only
        // thing distinguishing the password, phone and card rows, which all open ActivityMind.
        switch (v.getId()) {
            case R.id.safe_txt_phone:
                OpenStartUtil.start(getActivity(), ActivityMind.class, "修改手机");
                break;
            case R.id.safe_txt_pw:
                OpenStartUtil.start(getActivity(), ActivityMind.class, "修改密码");
                break;
            case R.id.safe_txt_card:
                OpenStartUtil.start(getActivity(), ActivityMind.class, "bankCardCx");
                break;

            case R.id.mine_txt_version:
                OpenStartUtil.start(getActivity(), ActivityMine.class, "版本信息");
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        initDataUserIndex();
    }


    /**
     * Returns without any request when no user id is stored, leaving the phone and bank rows at
     * their layout text.
     */
    public void initDataUserIndex() {
        String uid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        RequestParams params = new RequestParams("https://sys.credit-host.example/index.php/Api/Account/index");
        params.addParameter("userid", uid);

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {

            @Override
            public void onSuccess(String result, String code) {
                AccountBean accountBean = JSONObject.parseObject(result, AccountBean.class);
                // The global user bean is overwritten even when the reply has no info, so a
                // missing info object clears any earlier value and leaves the rows untouched.
                DyApplication.appUserBean = accountBean.getInfo();
                if (DyApplication.appUserBean != null) {
                    // The phone is passed through StringSubUtil.changStrPass before display rather
                    // than shown as received.
                    txtPhone.setText(StringSubUtil.changStrPass(DyApplication.appUserBean.getPhone()));
                    // Only the exact string "1" shows the bound label; any other value, including
                    // null, shows the unbound one.
                    if (TextUtils.equals(DyApplication.appUserBean.getCash_bank(), "1")) {
                        txtBank.setText("已绑定");
                    } else {
                        txtBank.setText("未绑定");
                    }
                }
            }

            @Override
            public void onLoadState(int errorCode, String msg) {
                // Loading is hidden first and shown again only for code 1, so every other code
                // clears the indicator; codes above 2 also toast the message.
                showViewLoading(false);
                if (errorCode == 1) {
                    showViewLoading(true);
                } else if (errorCode > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.self_safe_center;
    }
}
