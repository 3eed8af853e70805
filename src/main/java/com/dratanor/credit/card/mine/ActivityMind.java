/*
 * Hosts one page chosen by the "tab" string extra of the launching Intent. getExtras stores that
 * tag and sets base-class flags, and dyPagesAddIndex turns the tag into the first page, giving it
 * this activity as page-click listener and the full Intent extras as arguments. Pages call back
 * through operate: flag 21 adds a phone-number page as a child, and any other flag behaves like
 * Back. Back from a later page returns to page 0 before the activity finishes.
 */
package com.dratanor.credit.card.mine;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.mine.safe.BankFragment;
import com.dratanor.credit.card.mine.safe.BankNewFragment;
import com.dratanor.credit.card.mine.safe.PwChangeFragment;
import com.dratanor.credit.card.mine.safe.RealNameFragment;
import com.dratanor.credit.card.mine.safe.Tell1Fragment;
import com.dratanor.credit.card.mine.safe.Tell2Fragment;
import com.dratanor.credit.card.util.Utils;

/**
 * 描    述：我的
 */
public class ActivityMind extends DyBaseActivityVp {
    /**
     * Created on the first operate call with flag 21 and kept, so later calls with that flag pass
     * the same instance to dyPagesAddChild.
     */
    private Tell2Fragment fmTell2;
    private OnlineBuyFragment buyFragment;
    private String dataTab;
    @Override
    protected void getExtras() {
        // whereId and statusBarDy are base-class fields set here along with dataTab;
        // dyPagesAddIndex reads dataTab, so this must run before it.
        whereId = 2;
        // Null when no "tab" extra is present; TextUtils.equals then returns false for each
        // literal, so that case reaches the final else.
        dataTab =  getIntent().getStringExtra("tab");
        statusBarDy = 1;
        Utils.setStatusTextColor(false, this);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // The tags are compared in order and the first match wins; each branch passes the whole
        // extras bundle, which also holds "tab", so a page can read its own keys from it.
        if (TextUtils.equals("修改密码", dataTab)) {
            PwChangeFragment fragment = new PwChangeFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if ( TextUtils.equals("修改手机", dataTab)) {
            Tell1Fragment fragment = new Tell1Fragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if (TextUtils.equals("bankCardCx", dataTab)) {
            BankFragment fragment = new BankFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if (TextUtils.equals("bankCardCxNew", dataTab)) {
            BankNewFragment fragment = new BankNewFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else if (TextUtils.equals("资讯详情", dataTab)) {
            // One page class serves four detail tags, and each receives its tag text through the
            // constructor.
            MessageDetFragment fragment = new MessageDetFragment("资讯详情");
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else if (TextUtils.equals("消息详情", dataTab)) {
            MessageDetFragment fragment = new MessageDetFragment("消息详情");
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else if (TextUtils.equals("公告详情", dataTab)) {
            MessageDetFragment fragment = new MessageDetFragment("公告详情");
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else if (TextUtils.equals("图片详情", dataTab)) {
            MessageDetFragment fragment = new MessageDetFragment("图片详情");
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else if (TextUtils.equals("操作手册", dataTab)) {
            WebDescriptionFragment fragment = new WebDescriptionFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("资金流水详情", dataTab)){
            MoneyDetailFragment fragment = new MoneyDetailFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("积分说明", dataTab)){
            ScoreInfoFragment fragment = new ScoreInfoFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if(TextUtils.equals("在线购买", dataTab)){
            // Unlike the other branches, this page is also kept in a field.
            buyFragment = new OnlineBuyFragment();
            buyFragment.setPageClickListener(this);
            buyFragment.setArguments(getIntent().getExtras());
            return buyFragment;
        }else if(TextUtils.equals("升级支付", dataTab)){
            UpVipPayFragment fragment = new UpVipPayFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else  if (TextUtils.equals("修改昵称", dataTab)) {
            UserNicknameFragment fragment = new UserNicknameFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if (TextUtils.equals("普通会员", dataTab)) {
            // "普通会员" and "VIP会员" build the same page class; the extras passed in still carry the
            // tab value that tells them apart.
            VipUserFragment fragment = new VipUserFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if (TextUtils.equals("VIP会员", dataTab)) {
            VipUserFragment fragment = new VipUserFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }else if (TextUtils.equals("VipListAll", dataTab)) {
            VipUserAllFragment fragment = new VipUserAllFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else {
            // Any tag not listed above, including null, opens RealNameFragment.
            RealNameFragment fragment = new RealNameFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // bViewPager belongs to the base class; when it exists, Back from any page after the first
        // jumps to page 0 with no animation, and from page 0 it finishes.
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
        // Flag 21 adds the second phone step as a child page under the tag "newPhone".
        if (flag == 21) {
            if (fmTell2 == null) {
                fmTell2 = new Tell2Fragment();
                fmTell2.setPageClickListener(this);
                fmTell2.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmTell2, "newPhone");
        }else {
            // Both branches call onBackPressed, so every flag other than 21 acts as Back whatever
            // the json text is.
            if(TextUtils.equals(json,"index")){
                onBackPressed();
            }else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only passes the result to the base class; no page is told about it here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
