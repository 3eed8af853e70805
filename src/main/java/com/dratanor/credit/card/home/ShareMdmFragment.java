/*
 * Shows the face-to-face invite screen. After the base pager calls fromNetGetData, it reads the
 * stored user id and posts it to the same spread-info request the friend-share screen uses. From
 * the response it loads the returned QR image into imgIcon and shows the labelled invite code in
 * txtDesc. The response callback writes to views looked up in onCreateViewContent.
 */
package com.dratanor.credit.card.home;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.ConstantImg;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 面对面
 */

public class ShareMdmFragment extends DyBasePager {
    DyTitleText titleBar;

    private String dataUid;


    private TextView txtHint;
    private TextView txtDesc;
    private ImageView imgIcon;

    @Override
    protected int onCreateViewId() {
        return R.layout.home_share_mdm;
    }

    @Override
    protected void onCreateViewContent(View view) {

        titleBar = (DyTitleText) view.findViewById(R.id.share_title);
        titleBar.setShowIcon(true, false, false);
        titleBar.setTitleBg(0);
        titleBar.setTxtTitleName("分享注册");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back hands off to the host's pageClickListener when one is set; otherwise the
                // hosting activity is closed.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        imgIcon=(ImageView)view.findViewById(R.id.img_code_url);
        txtDesc=(TextView)view.findViewById(R.id.share_txt_desc);
        txtHint = (TextView) view.findViewById(R.id.share_txt_hint);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        getNetData();
    }



    private void getNetData() {
        String urlStr = "https://api.cardapp.example/index.php/Api/Spread/info.html";
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("userid", dataUid);
        // The response values are kept in locals, since on this screen they are only displayed.
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String tag) {
                showViewLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The values sit under an "info" object; if it is missing, getJSONObject
                    // throws, the catch swallows it, and the image and code stay as they were.
                    jsonObject = jsonObject.getJSONObject("info");
                    String dataUrl = jsonObject.optString("url");
                    // Example: code "A12" shows the label followed by A12; an empty or "null" code
                    // leaves just the label.
                    String dataCode = "邀请码" + txtNull(jsonObject.optString("code"));
                    String dataQrCode = jsonObject.optString("qrcode");


                    ConstantImg.load(getActivity(),imgIcon,dataQrCode,R.mipmap.lib_default_img);
                    txtDesc.setText(dataCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoadState(int curr, String strMsg) {
                // Only load states above 2 hide the loading view and show strMsg as a toast.
                if (curr > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, strMsg);
                }
            }
        });
    }

    /**
     * Maps empty text or the literal text "null" to an empty string and returns anything else
     * unchanged.
     */
    private String txtNull(String txt) {
        String myTxt;
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) {
            myTxt = "";
        } else {
            myTxt = txt;
        }
        return myTxt;
    }

    /**
     * Joins str1 and str2 and styles them separately. Example: "ab" and "cde" give "abcde", with
     * the first style on 0–2 and the second on 2–5. The second span is inclusive at its end.
     */
    private void setTextStyle(TextView textView, String str1, String str2) {
        String content = str1 + str2;
        int num = str1.length();
        int num1 = content.length();
        SpannableString string = new SpannableString(content);
        //设置第一段字体颜色 和 大小
        TextAppearanceSpan s4 = new TextAppearanceSpan(getActivity(), R.style.style_text_black14);
        string.setSpan(s4, 0, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置第二段字体颜色 和 大小
        TextAppearanceSpan s5 = new TextAppearanceSpan(getActivity(), R.style.style_text_gray13);
        string.setSpan(s5, num, num1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(string);
    }


}
