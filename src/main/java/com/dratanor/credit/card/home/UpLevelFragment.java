/*
 * Shows the upgrade screen: a header with the member level and avatar, two fixed benefit texts,
 * links to info pages, and an upgrade button. Membership status is requested in fromNetGetData and
 * again on pull-to-refresh. The result is stored as txtLevel's tag, "0" or "1", and the up_btn1
 * handler reads that tag to choose between the payment dialog and a toast. The AppBarLayout offset
 * controls whether pull-to-refresh is allowed, so it only works while the collapsing header is
 * nearly expanded. The other links open ActivityHome, with either a bundle or a title string.
 */
package com.dratanor.credit.card.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * description: 我要升级Fragment
 */

public class UpLevelFragment extends DyBasePager implements View.OnClickListener {

    private TextView txtLevel, txtUpDesc, txtVip;
    private AppBarLayout appBarLayout;
    /**
     * Refreshed from shared preferences on each fromNetGetData; an empty value stops
     * getMemberData.
     */
    private String dataUid;
    private SwipeRefreshLayout swipeV4;
    private ImageView imgIcon;
    private TextView txtDesc1;
    private TextView txtDesc2;

    private Drawable drwOn, drwOff;
    @Override
    protected int onCreateViewId() {
        return R.layout.home_up_level;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.showStatusBarHeight(true);
        dyTitleText.setTxtTitleName("我要升级");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // swipeRefresh uses swipeV4, so it must be called after this assignment.
        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();

        appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        // The offset is 0 when fully expanded and negative as the header collapses. At -2, refresh
        // is enabled. At -5, it is disabled, but a running spinner keeps going. At -11, it is
        // disabled and the spinner is stopped.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i < -10) {
                    swipeV4.setRefreshing(false);
                }
                if (i >= -3) {
                    swipeV4.setEnabled(true);
                } else {
                    swipeV4.setEnabled(false);
                }
            }
        });

        txtLevel = (TextView) view.findViewById(R.id.up_txt_1);
        imgIcon = (ImageView) view.findViewById(R.id.up_img_head);
        txtVip = (TextView) view.findViewById(R.id.up_txt_qy);
        txtVip.setOnClickListener(this);
        txtUpDesc = (TextView) view.findViewById(R.id.up_txt_sm);
        txtUpDesc.setOnClickListener(this);

        View txtSy = view.findViewById(R.id.up_txt_sy);
        txtSy.setOnClickListener(this);

        txtDesc1 = (TextView) view.findViewById(R.id.up_txt_desc1);
        txtDesc2 = (TextView) view.findViewById(R.id.up_txt_desc2);

        View upBtn1 = view.findViewById(R.id.up_btn1);
        View upBtn2 = view.findViewById(R.id.up_btn2);
        upBtn1.setOnClickListener(this);
        upBtn2.setOnClickListener(this);


        // The default tag "0" makes up_btn1 treat the user as an ordinary member until the server
        // replies.
        txtLevel.setText("当前等级:普通会员");
        txtLevel.setTag("0");
        txtDesc1.setText("（1）成为本平台的终身VIP会员，享有最高级别会员权益。\n" +
                "（2）享受直接推荐会员及间接推荐会员的奖励及分润。\n" +
                "（3）一次升级，终身受益。");
        txtDesc2.setText("（1）升级VIP会员后，通过分享二维码推荐新用户注册，可享受两级推荐佣金奖励和分润。\n" +
                "（2）被推荐注册的新用户须完成实名认证，并购买使用权后，推荐用户VIP会员即可获得佣金奖励；被推荐注册的新用户升级为VIP会员后，推荐用户VIP会员即可获得其还款分润。\n" +
                "（3）推荐用户的佣金奖励及分润收益，在我的钱包里提现。");


    }


    @Override
    public void onClick(View v) {
        // up_txt_sm and up_txt_qy pass a bundle with a page title ("tab") and a "loadUrl".
        // up_txt_sy and up_btn2 pass only a title string.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.up_txt_sm:
                bundle = new Bundle();
                bundle.putString("tab", "升级说明");
                bundle.putString("loadUrl", "https://sys.cardapp.example/index.php/Api/Index/upgrade.html");
                OpenStartUtil.start(getActivity(), ActivityHome.class, bundle);
                break;
            case R.id.up_txt_qy:
                bundle = new Bundle();
                bundle.putString("tab", "VIP会员权益");
                bundle.putString("loadUrl", "https://sys.cardapp.example/index.php/Api/Index/vip_interests.html");
                OpenStartUtil.start(getActivity(), ActivityHome.class, bundle);
                break;
            case R.id.up_txt_sy:
                OpenStartUtil.start(getActivity(), ActivityHome.class, "收益说明");
                break;
            case R.id.up_btn1:
                // Only the tag "0" opens the payment dialog; any other value, including a missing
                // tag, shows the already-VIP toast.
                if (txtLevel.getTag()!=null&&TextUtils.equals("0",txtLevel.getTag().toString())){
                    String vipMoney = "";
                    // Without platform info the dialog gets an empty price string.
                    if (MainActivity.platInfoBean!=null){
                        vipMoney = MainActivity.platInfoBean.getVip_money();
                    }
                    WinUpPayDialog winUpPayDialog = new WinUpPayDialog(getActivity());
                    winUpPayDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int p, String content, String addId) {
                            OpenStartUtil.start(getActivity(), ActivityMind.class, "升级支付");
                        }
                    });
                    winUpPayDialog.setDataInfo(vipMoney);
                    winUpPayDialog.show();
                }else {
                    ToastUtils.showToast(mContext, "您已经是Vip会员");
                }
                break;
            case R.id.up_btn2:
                OpenStartUtil.start(getActivity(), ActivityHome.class, "收益分析");
                break;
        }
    }


    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        // Does nothing if no user id is stored.
        getMemberData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void swipeRefresh() {
        //设置刷新动画的颜色
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.red),
                getActivity().getResources().getColor(R.color.colorPrimaryDark)
                , getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after 700 ms whether or not the request has finished. The
                // Handler binds to the UI thread's looper because onRefresh runs there.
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


    public void getMemberData() {
        String url = "https://sys.cardapp.example/index.php/Api/Spread/myfriend.html";
        // Returns before the request; a refresh still ends through the delayed stop above.
        if (TextUtils.isEmpty(dataUid)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setUri(url);
        params.addBodyParameter("userid", dataUid);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String s, String s1) {
                showViewLoading(false);
                try {
                    JSONObject json1 = new JSONObject(s);
                    JSONObject info = json1.getJSONObject("info");

                    // After txtNull, "0", "null" and a missing value all become "", so only "1"
                    // selects VIP below.
                    String is_vip = txtNull(info.optString("is_vip"));//0不是VIP,1是VIP
                    String novip_count = txtNull(info.optString("novip_count"));
                    String novip_count2 = txtNull(info.optString("novip_count2"));
                    String vip_count = txtNull(info.optString("vip_count"));
                    String vip_count2 = txtNull(info.optString("vip_count2"));
                    String realname = txtNull(info.optString("realname"));
                    String phone = txtNull(info.optString("phone"));
                    String p_is_vip = txtNull(info.optString("p_is_vip"));
                    String p_avatar = txtNull(info.optString("p_avatar"));
                    String avatar = txtNull(info.optString("avatar"));
                    // Writes the tag and label together so the up_btn1 check always matches the
                    // text shown.
                    if (TextUtils.equals("1", is_vip)) {
                        txtLevel.setTag("1");
                        txtLevel.setText("当前等级:VIP会员");
                    } else {
                        txtLevel.setTag("0");
                        txtLevel.setText("当前等级:普通会员");
                    }
                    // The avatar has passed through txtNull, so a missing or "null" value arrives
                    // here as an empty string.
                    ConstantImg.corner(mContext, imgIcon, avatar, R.mipmap.tx, new GlideCircleImageView(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int i, String s) {
                // Only load states greater than 2 hide the loading view and show the message s as
                // a toast.
                if (i > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, s);
                }
            }
        });
    }

    /**
     * Maps empty input, the literal "null" (which org.json's optString returns for JSON null), and
     * "0" to an empty string. Any other value is returned unchanged: "5" stays "5", while "0"
     * becomes "".
     */
    private String txtNull(String s1) {
        if (TextUtils.isEmpty(s1) || TextUtils.equals("null",s1)) {
            return "";
        } else if (TextUtils.equals("0", s1)) {
            return "";
        }
        return s1;
    }

    /**
     * The styles are the reverse of the earnings page: s1 gets gray13 and s2 gets black14. For
     * example, s1 "Level:" is styled over 0..6 and s2 from 6 to the end.
     */
    private void setTextStyle(TextView txtView, String s1, String s2) {
        String txtAll = s1 + s2;
        SpannableString sp1 = new SpannableString(txtAll);
        sp1.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), s1.length(), txtAll.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(sp1);
    }

}
