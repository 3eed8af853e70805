/*
 * Shows the current user's superior: the name, phone, avatar URL and VIP flag come in as fragment
 * arguments and are copied into fields in onCreateViewId. onCreateViewContent then fills the views
 * from those fields, so it relies on them having been read first. fromNetGetData only stores the
 * saved uId, which getMemberData sends as the userid of its POST request. The back button either
 * hands control to pageClickListener or closes the host activity.
 */
package com.dratanor.credit.card.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.ConstantImg;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 我的上级
 */
public class SuperiorFragment extends DyBasePager {
    private ImageView imgPHead;
    private TextView txtName;
    private Button btnVip;

    /**
     * Null until fromNetGetData reads it from shared preferences under "uId".
     */
    private String dataUid;
    private String sjName;
    private String sjAvatar;
    /**
     * Only the exact value "1" counts as VIP.
     */
    private String sjVipIs;
    private String sjPhone;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("我的上级");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled, and other title clicks do nothing.
                if (v.getId() == R.id.title_bar_back) {
                    // A host that set a listener gets operate(0, "0") and decides what back means;
                    // without one the activity is finished directly.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        // Missing arguments leave every sj field null, which txtNull later shows as empty text.
        if (getArguments() != null) {
            sjName = getArguments().getString("name");
            sjPhone = getArguments().getString("phone");
            sjAvatar = getArguments().getString("avatar");
            sjVipIs = getArguments().getString("vip");
        }
        return R.layout.mine_superior;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtName = (TextView) view.findViewById(R.id.txt_user_name);
        imgPHead = (ImageView) view.findViewById(R.id.img_user_p);
        btnVip = (Button) view.findViewById(R.id.mine_btn);

        // Name and phone go on two lines, so name "Li" with a null phone shows "Li" and an empty
        // second line.
        txtName.setText(txtNull(sjName) + "\n" + txtNull(sjPhone));
        // The VIP check comes first, so a VIP is never shown as having no superior.
        if (TextUtils.equals("1", sjVipIs)) {
            btnVip.setText("VIP会员");
        } else {
            // This tests the raw phone, so the literal text "null" counts as a phone here even
            // though txtNull blanks it on screen.
            if (TextUtils.isEmpty(sjPhone)) {
                btnVip.setText("您没有上级");
                txtName.setVisibility(View.GONE);
            } else {
                btnVip.setText("普通会员");
            }
        }
        ConstantImg.corner(mContext, imgPHead, sjAvatar, R.mipmap.tx, new GlideCircleImageView(mContext));
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
    }

    /**
     * 我的会员
     */
    public void getMemberData() {
        RequestParams params = new RequestParams();
        params.setUri("https://sys.creditapp.example/index.php/Api/Spread/myfriend.html");
        // dataUid is sent as is, so the request depends on fromNetGetData having run.
        params.addBodyParameter("userid", dataUid);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String msg) {
                // The loading view is hidden before parsing, so a bad response still clears it.
                showViewLoading(false);
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONObject throws when "info" is absent, and the catch below handles it.
                    JSONObject jsonObject = json.getJSONObject("info");
                    txtNull(jsonObject.optString("is_vip"));
                    txtNull(jsonObject.optString("novip_count"));
                    txtNull(jsonObject.optString("novip_count2"));
                    txtNull(jsonObject.optString("vip_count"));
                    txtNull(jsonObject.optString("vip_count2"));
                    txtNull(jsonObject.optString("realname"));
                    txtNull(jsonObject.optString("phone"));
                    txtNull(jsonObject.optString("p_is_vip"));
                    txtNull(jsonObject.optString("p_avatar"));
                    txtNull(jsonObject.optString("avatar"));

                } catch (Exception e) {
                    // Parse failures only print the stack trace, and the user sees no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int state, String msg) {
                // states above 2 are failures
                if (state > 2) {
                    showViewLoading(false);
                    // The server or network message is shown as a toast, while states 2 and below
                    // leave the loading view unchanged.
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }


    /**
     * 为空的字符串转换为空字符串
     *
     * @param str 内容
     */
    private String txtNull(String str) {
        // null, "" and the text "null" all become "", and any other text is returned unchanged,
        // for example "Li" stays "Li".
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? "" : str;
    }
}
