/*
 * Shows the user's withdrawable amounts in four tabs (balance, profit share, commission, coupon),
 * and lets the balance and coupon tabs open the withdrawal screen. On each resume it reads the
 * stored user id and posts two requests. One fetches the four amounts. The other fetches platform
 * parameters, whose minimum cash value becomes the hint text. The withdraw button's tag holds the
 * name of the selected tab: tab clicks set it, and both response handlers read it to decide which
 * amount or hint to refresh. Pull-to-refresh reloads only the amounts.
 */
package com.dratanor.credit.card.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratanor.credit.card.ApkPlatInfoBean;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.money.ActivityMoney;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/** 提现界面 */

public class MoneyFragment extends Fragment implements View.OnClickListener {

    /**
     * Stored in onAttach and used as the context for preferences, the network helpers and the pay
     * dialog.
     */
    protected Context mContext;
    private SwipeRefreshLayout swipeV4;
    private TextView txtTab1, txtTab2, txtTab3, txtTab4;
    private Drawable drawableTab;
    private Button btnGo;
    private TextView txtMoney,txtHint;
    private Animation animSmall,animBig;
    /**
     * Minimum-cash hint built from the platform parameters; it is empty until that response
     * arrives and is reapplied whenever the balance or coupon tab is chosen.
     */
    private String dataHintMin = "";

    /**
     * The four amounts are filled by initDataNet from account_money, bonus_money, commission_money
     * and coupon_money; dataUid is the stored user id, reread on each resume.
     */
    private String dataYe, dataFr, dataYj, dataDjq,dataUid;


    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_money, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before swipeRefresh, which configures this view.
        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();
        DyTitleText txTitle = (DyTitleText) view.findViewById(R.id.tx_title);
        txTitle.setShowIcon(false, false, false);
        txTitle.setTitleBg(0);
        txTitle.showStatusBarHeight(false);
        txTitle.setTxtTitleName("提现");

        txtTab1 = (TextView) view.findViewById(R.id.tx_txt_zh);
        txtTab1.setOnClickListener(this);
        txtTab2 = (TextView) view.findViewById(R.id.tx_txt_fr);
        txtTab2.setOnClickListener(this);
        txtTab3 = (TextView) view.findViewById(R.id.tx_txt_yj);
        txtTab3.setOnClickListener(this);
        txtTab4 = (TextView) view.findViewById(R.id.tx_txt_djq);
        txtTab4.setOnClickListener(this);
        btnGo = (Button) view.findViewById(R.id.tx_btn_money);
        btnGo.setOnClickListener(this);

        txtMoney = (TextView) view.findViewById(R.id.tx_txt_money);
        txtHint = (TextView) view.findViewById(R.id.txt_hint);
        // The tag starts as the balance tab, so the first amounts response shows the balance; this
        // tag is the selected-tab state read by onClick and both response handlers.
        btnGo.setTag("余额提现");
        // Reuses any hint already loaded, for example when the view is recreated while the
        // fragment keeps its fields.
        txtHint.setText(dataHintMin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_btn_money://提现
                // Navigation happens only when jumpEnable passes; otherwise it has already opened
                // login or shown a dialog.
                if(jumpEnable()){
                    if(btnGo != null && btnGo.getTag() != null){
                        // Only the coupon and balance tags open ActivityMoney, passing the tab
                        // name and that tab's current amount; the other two tabs hide this button.
                        if(TextUtils.equals("代金券提现",btnGo.getTag().toString())){
                            Bundle bundle = new Bundle();
                            bundle.putString("tab","代金券提现");
                            bundle.putString("money",dataDjq);
                            OpenStartUtil.start(getActivity(), ActivityMoney.class,bundle);
                        }else if(TextUtils.equals("余额提现",btnGo.getTag().toString())){
                            Bundle bundle = new Bundle();
                            bundle.putString("tab","余额提现");
                            bundle.putString("money",dataYe);
                            OpenStartUtil.start(getActivity(), ActivityMoney.class,bundle);
                        }
                    }
                }
                break;
            case R.id.tx_txt_djq://代金券
                // setTabTxtColorBg must run before the highlight, because it clears every tab's
                // indicator and colour and creates drawableTab on first use.
                setTabTxtColorBg("代金券提现");
                txtTab4.setCompoundDrawables(null, null, null, drawableTab);
                txtTab4.setTextColor(Color.parseColor("#c9282d"));
                btnGo.setVisibility(View.VISIBLE);
                txtHint.setText(dataHintMin);
                setTextStyle(txtMoney, "¥",dataDjq);
                break;
            case R.id.tx_txt_fr://分润
                setTabTxtColorBg("分润提现");
                txtTab2.setCompoundDrawables(null, null, null, drawableTab);
                txtTab2.setTextColor(Color.parseColor("#c9282d"));
                // The profit-share and commission tabs hide the withdraw button and clear the
                // hint, so their amounts are display only.
                btnGo.setVisibility(View.GONE);
                txtHint.setText("");
                setTextStyle(txtMoney, "¥",dataFr);
                // animSmall is loaded once and reused, whereas animBig in the commission case is
                // loaded again on every click.
                if (animSmall == null) {
                    animSmall = AnimationUtils.loadAnimation(getActivity(),R.anim.main_anim_img_sma);
                }
                txtMoney.startAnimation(animSmall);
                break;
            case R.id.tx_txt_yj://佣金
                setTabTxtColorBg("佣金提现");
                txtTab3.setCompoundDrawables(null, null, null, drawableTab);
                txtTab3.setTextColor(Color.parseColor("#c9282d"));
                btnGo.setVisibility(View.GONE);
                txtHint.setText("");
                setTextStyle(txtMoney, "¥",dataYj);
                animBig = AnimationUtils.loadAnimation(getActivity(),R.anim.main_anim_img_big);
                txtMoney.startAnimation(animBig);
                break;
            case R.id.tx_txt_zh://余额
                setTabTxtColorBg("余额提现");
                txtTab1.setCompoundDrawables(null, null, null, drawableTab);
                txtTab1.setTextColor(Color.parseColor("#c9282d"));
                btnGo.setVisibility(View.VISIBLE);
                txtHint.setText(dataHintMin);
                setTextStyle(txtMoney, "¥",dataYe);
                break;
            default:
                break;
        }
    }

    /**启用支付*/
    private boolean jumpEnable() {
        // Returns true only for a logged-in user whose is_confirm and is_pay are both not "0";
        // each failing check opens a screen or dialog and returns false.
        if(DyApplication.appUserBean == null){
            OpenStartUtil.start(getActivity(), LoginActivity.class);
            return false;
        }
        // The identity check comes first, so a user lacking both sees only the verification
        // dialog.
        if (TextUtils.equals(DyApplication.appUserBean.getIs_confirm(),"0")) {
            WinRealDialog realDialog = new WinRealDialog(getActivity());
            realDialog.setOnOperateListener(new OnOperateListener() {
                @Override
                public void operate(int type, String tag, String obTag) {
                    // Only the "confirm" tag opens the verification page; any other dialog action
                    // does nothing.
                    if (TextUtils.equals( "confirm",tag)) {
                        OpenStartUtil.start(getActivity(), ActivityMine.class,"实名认证");
                    }
                }
            });
            realDialog.setShowDesc(1, "您还没有实名认证", "通过实名认证后，才可以绑定<br>信用卡进行下一步操作");
            realDialog.show();
        } else if (TextUtils.equals(DyApplication.appUserBean.getIs_pay(),"0")) {
            WinConfirmDialog confirmDialog = new WinConfirmDialog(mContext);
            confirmDialog.setOnOperateListener(new OnOperateListener() {
                @Override
                public void operate(int type, String tag, String obTag) {
                    // Any operate callback opens the purchase page, whatever its tag.
                    OpenStartUtil.start(getActivity(), ActivityMine.class,"购买使用权");

                }
            });
            confirmDialog.setInfo(0, 0, "是否前去购买使用权" + "\n我的->购买使用权");
            confirmDialog.show();
        } else {
            return true;
        }
        return false;
    }

    private void setTabTxtColorBg(String tab){
        // Loaded once; setCompoundDrawables draws with the drawable's own bounds, so they are set
        // to its minimum size here, without which it would not appear.
        if (drawableTab == null) {
            drawableTab = getActivity().getResources().getDrawable(
                    R.mipmap.sjjt);
            drawableTab.setBounds(0, 0, drawableTab.getMinimumWidth(),
                    drawableTab.getMinimumHeight());
        }
        txtTab1.setCompoundDrawables(null, null, null, null);
        txtTab2.setCompoundDrawables(null, null, null, null);
        txtTab3.setCompoundDrawables(null, null, null, null);
        txtTab4.setCompoundDrawables(null, null, null, null);
        txtTab1.setTextColor(Color.parseColor("#333333"));
        txtTab2.setTextColor(Color.parseColor("#333333"));
        txtTab3.setTextColor(Color.parseColor("#333333"));
        txtTab4.setTextColor(Color.parseColor("#333333"));
        // Records the selection for onClick and the two response handlers.
        btnGo.setTag(tab);
    }
    private void setTextStyle(TextView txt, String sign, String money) {
        // Example: sign "¥" and money "12.50" give "¥12.50"; the first span covers index 0 to 1
        // (the sign) and the second covers 1 to 6 (the amount).
        CharSequence tempStr =  sign + money;
        SpannableString spannableString = new SpannableString(tempStr);
        //前面的字体样式
        spannableString.setSpan(new TextAppearanceSpan(
                getActivity(), R.style.style_text_black14), 0,
                1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //后面字体的样式
        spannableString.setSpan(new TextAppearanceSpan(
                getActivity(), R.style.style_text_black21),
                sign.length(), tempStr.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(spannableString);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so a login or logout since the last visit takes effect; an empty
        // id makes initDataNet skip its request.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        initDataNet();
        initDataNetPlat();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void swipeRefresh() {
        //监听下拉进度条
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.red),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initDataNet();
                // The spinner is stopped by a 700 ms timer, not by the response arriving; the
                // parameter request is not repeated on refresh.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);

            }
        });
    }
    public void initDataNetPlat() {
        RequestParams params = new RequestParams();
        params.setUri("https://sys.host.example/index.php/Api/Index/parameter.html");
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        util.setLog(false).requestPost(params, new DyXUtilsListener() {

            @Override
            public void onLoadState(int loadState, String obTag) {

            }

            @Override
            public void onSuccess(String data, String obTag) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String info = jsonObject.optString("info");
                    // The result is stored in the static field on MainActivity, so other screens
                    // can read the same parameters.
                    MainActivity.platInfoBean = new Gson().fromJson(info, ApkPlatInfoBean.class);
                    if (MainActivity.platInfoBean != null &&
                            !TextUtils.isEmpty(MainActivity.platInfoBean.getMember_min_cash())) {
                        // Example: a member_min_cash of "100" yields a hint stating 100 yuan as
                        // the withdrawal minimum.
                        dataHintMin = "注:满"+MainActivity.platInfoBean.getMember_min_cash()+"元可提现";
                        // Shown at once only when the coupon or balance tab is selected, the same
                        // tabs where onClick shows the hint; otherwise the text waits in
                        // dataHintMin.
                        if (TextUtils.equals("代金券提现", btnGo.getTag().toString())) {
                            txtHint.setText(dataHintMin);
                        }else if (TextUtils.equals("余额提现", btnGo.getTag().toString())) {
                            txtHint.setText(dataHintMin);
                        }
                    }

                } catch (Exception e) {
                    // Parse failures are only printed, and earlier values stay in place.
                    e.printStackTrace();
                }
            }

        });
    }


    private void initDataNet() {
        // Without a user id no request is sent, and the amounts keep their previous values.
        if (TextUtils.isEmpty(dataUid)) {
            return;
        }
        RequestParams params = new RequestParams("https://sys.host.example/index.php/Api/Account/money.html");
        params.addParameter("userid",dataUid);
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        util.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onLoadState(int loadState, String obTag) {

            }

            @Override
            public void onSuccess(String data, String obTag) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONObject throws if info is absent or not an object, which skips every
                    // update through the catch.
                    jsonObject = jsonObject.getJSONObject("info");
                    // txtNull turns a missing value or the literal text "null" into an empty
                    // string.
                    dataYe = txtNull(jsonObject.optString("account_money"));
                    dataFr = txtNull(jsonObject.optString("bonus_money"));
                    dataYj = txtNull(jsonObject.optString("commission_money"));
                    dataDjq = txtNull(jsonObject.optString("coupon_money"));
                    // Refreshes only the amount of the tab named in btnGo's tag; the other amounts
                    // appear when their tab is clicked.
                    if(btnGo != null && btnGo.getTag() !=null){
                        if (TextUtils.equals("代金券提现", btnGo.getTag().toString())) {
                            setTextStyle(txtMoney, "¥",dataDjq);
                        }else if (TextUtils.equals("分润提现", btnGo.getTag().toString())) {
                            setTextStyle(txtMoney, "¥",dataFr);
                        }else if (TextUtils.equals("佣金提现", btnGo.getTag().toString())) {
                            setTextStyle(txtMoney, "¥",dataYj);
                        }else if (TextUtils.equals("余额提现", btnGo.getTag().toString())) {
                            setTextStyle(txtMoney, "¥",dataYe);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    private String txtNull(String txt){
        // Empty input and the text "null" both map to ""; any other string is returned unchanged.
        if(TextUtils.isEmpty(txt) || TextUtils.equals("null",txt)){
            return "";
        }
        return txt;
    }


}
