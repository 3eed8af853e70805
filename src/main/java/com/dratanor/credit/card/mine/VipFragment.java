/*
 * Shows the member-management screen: one POST fetches the user's referral counts, upline contact,
 * own level and avatar, and fills the header and three tappable rows. onCreateViewContent binds
 * the views and sets up pull-to-refresh. fromNetGetData reads the stored user id and issues the
 * first request, and each pull-to-refresh repeats it. The response callback writes into the bound
 * TextViews and keeps the upline's VIP flag and avatar in fields. onClick later puts those fields,
 * together with the displayed upline name and phone, into the bundle for the upline screen. The
 * views therefore have to be bound before any response arrives.
 */
package com.dratanor.credit.card.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class VipFragment extends DyBasePager implements View.OnClickListener {
    private SwipeRefreshLayout swipeV4;
    private AppBarLayout appBarLayout;

    private TextView txtLevel;   //等级
    private ImageView imgIcon;

    private TextView txtPt1;   //普通会员
    private TextView txtPt2;

    private TextView txtVip1;   //vip会员
    private TextView txtVip2;

    private TextView txtSj1;   //上级
    private TextView txtSj2;

    /**
     * Upline VIP flag and avatar from the last successful response, after txtNull. Both stay null
     * until a response arrives, and are then passed as extras when the upline row is tapped.
     */
    private String sjVipIs;
    private String sjAvatar;

    /**
     * User id read from shared preferences in fromNetGetData. Refreshes reuse it without reading
     * it again.
     */
    private String dataUid;   //查询

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.showStatusBarHeight(true);
        titleText.setTxtTitleName("会员管理");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                }
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_vip;
    }

    @Override
    protected void onCreateViewContent(View base_view) {
        swipeV4 = (SwipeRefreshLayout) base_view.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();
        appBarLayout = (AppBarLayout) base_view.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Past 10 px any running spinner is stopped. Past 3 px the pull gesture
                // is disabled, so refresh can only start near full expansion. For example, -5
                // disables swiping but leaves a spinner running, while -12 does both.
                if (verticalOffset < -10) {
                    swipeV4.setRefreshing(false);
                }
                if (verticalOffset < -3){
                    swipeV4.setEnabled(false);
                }else{
                    swipeV4.setEnabled(true);
                }
            }
        });

        //当前等级
        txtLevel = (TextView) base_view.findViewById(R.id.up_txt_1);
        imgIcon = (ImageView) base_view.findViewById(R.id.up_img_head);

        //vip管理
        base_view.findViewById(R.id.vip_mLay1).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay2).setOnClickListener(this);
        base_view.findViewById(R.id.vip_mLay3).setOnClickListener(this);
        txtPt1 = (TextView) base_view.findViewById(R.id.vip_mTxt1);
        txtPt2 = (TextView) base_view.findViewById(R.id.vip_mTxt2);
        txtVip1 = (TextView) base_view.findViewById(R.id.vip_mTxt3);
        txtVip2 = (TextView) base_view.findViewById(R.id.vip_mTxt4);
        txtSj1 = (TextView) base_view.findViewById(R.id.vip_mTxt5);
        txtSj2 = (TextView) base_view.findViewById(R.id.vip_mTxt6);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.vip_mLay1:
                bundle = new Bundle();
                bundle.putString("tab", "普通会员");
                bundle.putString("type","member");
                OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
                break;
            case R.id.vip_mLay2:
                bundle = new Bundle();
                bundle.putString("tab", "VIP会员");
                bundle.putString("type","vip");
                OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
                break;
            case R.id.vip_mLay3:
                bundle = new Bundle();
                bundle.putString("tab", "我的上级");
                // Name and phone are read from what is displayed rather than from the response.
                // The name may therefore be the "no upline" or "not verified" label, and the phone
                // is whatever txtSj2 last showed.
                String sjName = txtSj1.getText().toString();
                bundle.putString("name", sjName);
                String sjPhone = txtSj2.getText().toString();
                bundle.putString("phone", sjPhone);
                bundle.putString("vip", sjVipIs);
                bundle.putString("avatar", sjAvatar);
                OpenStartUtil.start(getActivity(), ActivityMine.class, bundle);
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        getMemberData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //下拉刷新
    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.red),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));

        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 700 ms whether or not the request below has
                // finished. The request runs independently of it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
                getMemberData();
            }
        });
    }

    //文字不同样式
    private void setTextStyle(TextView txtView, String str1, String str2) {

        // The first span covers [0, str1.length()) and the second covers the rest. For example,
        // "ab" + "cde" gives spans 0–2 and 2–5. EXCLUSIVE_INCLUSIVE on the second span lets text
        // appended at the end take the str2 style.
        String text = str1 + str2;

        SpannableString ssHint = new SpannableString(text);
        ssHint.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //str1部分样式
        ssHint.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), str1.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  //str2部分样式

        txtView.setText(ssHint);
    }

    //网络请求------------------------------------------------------------
    public void getMemberData() {
        RequestParams params = new RequestParams();
        params.setUri("https://sys.app.example/index.php/Api/Spread/myfriend.html");
        // The only parameter is the user id, which is null if fromNetGetData has not run yet.
        params.addBodyParameter("userid", dataUid);

        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String content) {
                // Loading is hidden before parsing, so a malformed body still clears it. The catch
                // below then leaves the views as they were.
                showViewLoading(false);
                try {
                    JSONObject objInfo = new JSONObject(result);
                    // getJSONObject throws if "info" is missing, and that jumps straight to the
                    // catch. The optString calls below return "" for missing keys, and txtNull
                    // also maps the literal "null" to "".
                    JSONObject jo = objInfo.getJSONObject("info");

                    String isVip = txtNull(jo.optString("is_vip"));   //等级
                    String pNovipCount1 = txtNull(jo.optString("novip_count"));
                    String pNovipCount2 = txtNull(jo.optString("novip_count2"));
                    String pVipCount1 = txtNull(jo.optString("vip_count"));
                    String pVipCount2 = txtNull(jo.optString("vip_count2"));

                    String pNick = txtNull(jo.optString("realname"));
                    String pPhone = txtNull(jo.optString("phone"));
                    sjVipIs = txtNull(jo.optString("p_is_vip"));
                    sjAvatar = txtNull(jo.optString("p_avatar"));
                    String avatar = txtNull(jo.optString("avatar"));

                    //普通会员
                    txtPt1.setText("直推" + pNovipCount1 + "人");
                    txtPt2.setText("间推" + pNovipCount2 + "人");

                    //vip会员
                    txtVip1.setText("直推" + pVipCount1 + "人");
                    txtVip2.setText("间推" + pVipCount2 + "人");

                    //我的上级
                    if (TextUtils.isEmpty(pPhone)) {
                        txtSj1.setText("无上级");
                    } else if (TextUtils.isEmpty(pNick)) {
                        txtSj1.setText("未实名");
                        txtSj2.setText(pPhone);
                    } else {
                        txtSj2.setText(pPhone);
                        txtSj1.setText(pNick);
                    }

                    //当前等级
                    if (TextUtils.equals("1", isVip)) {
                        txtLevel.setText("当前等级:VIP会员");
                    } else {
                        txtLevel.setText("当前等级:普通会员");
                    }

                    // The avatar is drawn as a circle and decoded at 900x900. The tx image is
                    // shown while loading and on error, and every cache form is stored on disk.
                    Glide.with(mContext)
                            .load(avatar)
                            .bitmapTransform(new GlideCircleImageView(mContext))
                            .placeholder(R.mipmap.tx)
                            .error(R.mipmap.tx)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(900, 900)
                            .into(imgIcon);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String desc) {
                // Only states above 2 hide the loading view and toast desc. Lower states are
                // ignored, and success is handled in onSuccess.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, desc);
                }
            }
        });
    }

    //防止返回null
    private String txtNull(String txtStr) {
        // Normalizes null, "" and the literal "null" to "", so the labels never show "null". For
        // example, "null" → "" and "5" → "5".
        if (TextUtils.isEmpty(txtStr) || TextUtils.equals("null", txtStr)) {
            return "";
        } else {
            return txtStr;
        }
    }

}
