/*
 * Hosts one account page chosen by the "tab" string extra of the launching Intent, in the same way
 * as the other page host: getExtras stores the tag and sets base-class flags, then dyPagesAddIndex
 * maps the tag to a fragment built with the Intent extras as arguments. Three pages are kept in
 * fields and created only once: UseBuyFragment for "购买使用权", UserInfoFragment for
 * "mingInformation", and SafeCenterFragment for any unmatched tag. Permission results and activity
 * results reaching this activity are passed on to whichever of those three exist. Every call to
 * operate acts as Back.
 */
package com.dratanor.credit.card.mine;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.mine.safe.RealNameFragment;
import com.dratanor.credit.card.mine.safe.SafeCenterFragment;
import com.dratanor.credit.card.util.Utils;

/**
 * 描    述：我的
 */
public class ActivityMine extends DyBaseActivityVp {
    private String dataTab;
    /**
     * Set only by the "mingInformation" branch; it stays null otherwise, and the result forwarding
     * below skips it.
     */
    private UserInfoFragment fragmentInfo;
    /**
     * Set only by the "购买使用权" branch; it receives activity results only for request code 11111.
     */
    private UseBuyFragment fragmentSyq;
    /**
     * Set only by the fallback branch; the "安全中心" and "设置" tags build their own SafeCenterFragment
     * that is not stored here, so those pages get no forwarded results.
     */
    private SafeCenterFragment fragmentSafe;
    @Override
    protected void getExtras() {
        // dataTab is stored here and read by dyPagesAddIndex; a missing extra leaves it null,
        // which leads to the fallback page.
        whereId = 2;
        dataTab =  getIntent().getStringExtra("tab");
        statusBarDy = 1;
        Utils.setStatusTextColor(false, this);
    }

    @Override
    protected Fragment dyPagesAddIndex() {

        // The tags are compared in order and the first match wins; each branch gives the page the
        // full extras bundle, including "tab".
        if (TextUtils.equals("账户详情", dataTab)) {
            PlatUserFragment fragment = new PlatUserFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的卡片", dataTab)){
            // This page gets its arguments but is not given this activity as page-click listener,
            // and the same holds for CompanyFragment below.
            CardFragment fragment = new CardFragment();
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的费率", dataTab)){
            MineRateFragment fragment = new MineRateFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("资金流水", dataTab)){
            MoneyBillFragment fragment = new MoneyBillFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("会员管理", dataTab)){
            VipFragment fragment = new VipFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的上级", dataTab)){
            SuperiorFragment fragment = new SuperiorFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("安全中心", dataTab)){
            SafeCenterFragment fragment = new SafeCenterFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("实名认证", dataTab)){
            RealNameFragment fragment = new RealNameFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("购买使用权", dataTab)){
            // Built only the first time; later calls with this tag return the same instance with
            // its listener and arguments already set.
            if (fragmentSyq == null) {
                fragmentSyq = new UseBuyFragment();
                fragmentSyq.setPageClickListener(this);
                fragmentSyq.setArguments(getIntent().getExtras());
            }
            return fragmentSyq;
        }else if(TextUtils.equals("平台公告", dataTab)){
            PlatNoticeFragment fragment = new PlatNoticeFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("注册协议", dataTab)){
            WebInfoFragment fragment = new WebInfoFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("关于我们", dataTab)){
            CompanyFragment fragment = new CompanyFragment();
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("版本信息", dataTab)){
            VersionFragment fragment = new VersionFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("设置",dataTab)){
            SafeCenterFragment fragment = new SafeCenterFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("账户余额",dataTab)){
            MoneyStillFragment fragment = new MoneyStillFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的分润",dataTab)){
            MoneyProfitsFragment fragment = new MoneyProfitsFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的代金券",dataTab)){
            VouchersFragment fragment = new VouchersFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("我的积分",dataTab)){
            UserScoreFragment fragment = new UserScoreFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("mine消息",dataTab)){
            MessageFragment fragment = new MessageFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("mingInformation",dataTab)){
            // Kept in a field so permission and activity results can be passed on to this page.
            if (fragmentInfo == null) {
                fragmentInfo = new UserInfoFragment();
                fragmentInfo.setPageClickListener(this);
                fragmentInfo.setArguments(getIntent().getExtras());
            }
            return fragmentInfo;
        }
        else {
            // Any tag not matched above, null included, ends here and reuses the one stored
            // instance.
            if (fragmentSafe == null) {
                fragmentSafe = new SafeCenterFragment();
                fragmentSafe.setPageClickListener(this);
                fragmentSafe.setArguments(getIntent().getExtras());
            }
            return fragmentSafe;
        }
    }

    @Override
    public void onBackPressed() {
        // When the base-class pager exists, Back from a later page returns to page 0 with no
        // animation, and from page 0 it finishes.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int flag, String json) {
        // Both branches call onBackPressed, so every flag and json value acts as Back.
        if(TextUtils.equals(json,"index")){
            onBackPressed();
        }else {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each stored page is checked for null because only the tags that build it fill its field;
        // the call order is info, then purchase, then safety.
        if (fragmentInfo != null) {
            fragmentInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (fragmentSyq != null) {
            fragmentSyq.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (fragmentSafe != null) {
            fragmentSafe.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Info and safety pages receive every result; the purchase page gets only request code
        // 11111, so for example code 12345 reaches just the first two.
        if (fragmentInfo != null) {
            fragmentInfo.onActivityResult(requestCode, resultCode, data);
        }
        if (fragmentSafe != null) {
            fragmentSafe.onActivityResult(requestCode, resultCode, data);
        }
        if (fragmentSyq != null) {
            if (requestCode == 11111) {
                fragmentSyq.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
