/*
 * Hosts a single content page inside the base view-pager activity, chosen by the "tab" string
 * extra of the launching intent. getExtras reads that label and sets flags held by the base class.
 * dyPagesAddIndex then maps the label to a new page fragment, sets this activity as its page-click
 * listener and, for most pages, passes the intent's full extras as arguments. A back press returns
 * the pager to item 0 before finishing, and page callbacks routed through operate act as a back
 * press. Permission and activity results are forwarded by request code to the fragments kept in
 * fields.
 */
package com.dratanor.credit.card.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.applib.widget.SweetAlertDialog;
import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.score.MallFragment;
import com.dratanor.credit.card.time.ExchangeVouchersFragment;
import com.dratanor.credit.card.time.SignInFragment;
import com.dratanor.credit.card.util.Utils;

public class ActivityHome extends DyBaseActivityVp {

    /**
     * Holds the label from the "tab" extra. It is null when the extra is absent, and then no
     * branch in dyPagesAddIndex matches and it returns null.
     */
    private String dataTab;

    /**
     * These pages are kept in fields so that the permission and activity-result callbacks can
     * forward to them. Each stays null until its tab is built.
     */
    private ShareFriendFragment fmShareFriend;
    private ShareScFragment fmShareSc;
    private RaiseCardFragment raiseCardFragment;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        statusBarDy = 1;


        Utils.setStatusTextColor(false, this);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Branches are tested in order with TextUtils.equals, which handles null, so a missing or
        // unknown label falls through to null. Every branch creates a fresh fragment except the
        // share-material tab, which reuses fmShareSc.
        if (TextUtils.equals("会员裂变", dataTab)) {
            FissionFragment funFragment = new FissionFragment();
            funFragment.setPageClickListener(this);
            // The arguments are the whole extras bundle, so the fragment also sees the "tab" label
            // and any other launch extras.
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        } else if (TextUtils.equals("每日签到", dataTab)) {
            SignInFragment funFragment = new SignInFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        }else if (TextUtils.equals("升级", dataTab)) {
            UpLevelFragment funFragment = new UpLevelFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        }  else if (TextUtils.equals("VIP会员权益", dataTab)) {
            VipUpLeverFragment funFragment = new VipUpLeverFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        }  else if (TextUtils.equals("升级说明", dataTab)) {
            VipUpLeverFragment funFragment = new VipUpLeverFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        } else if (TextUtils.equals("收益说明", dataTab)) {
            UpEarningsNewFragment funFragment = new UpEarningsNewFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        } else if (TextUtils.equals("我要升级", dataTab)) {
            UpLevelFragment funFragment = new UpLevelFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
            //==第二个页面集合
        } else if (TextUtils.equals("更多", dataTab)) {
            // Unlike most pages, this one and the news page get no arguments.
            MoreModelFragment funFragment = new MoreModelFragment();
            funFragment.setPageClickListener(this);
            return funFragment;
        } else if (TextUtils.equals("最新资讯", dataTab)) {
            NewsNowFragment funFragment = new NewsNowFragment();
            funFragment.setPageClickListener(this);
            return funFragment;
        } else if (TextUtils.equals("收益分析", dataTab)) {
            UpEarningsDescFragment funFragment = new UpEarningsDescFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
            //==第三个页面集合
        }  else if (TextUtils.equals("分享", dataTab)) {
            ShareFragment funFragment = new ShareFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
        } else if (TextUtils.equals("分享好友", dataTab)) {
            // A new instance is made on each call and replaces any earlier one held in the field.
            fmShareFriend = new ShareFriendFragment();
            fmShareFriend.setPageClickListener(this);
            fmShareFriend.setArguments(getIntent().getExtras());
            return fmShareFriend;
        }else if (TextUtils.equals("分享素材", dataTab)) {
            // This page is built only once and then reused on later calls, so it keeps the
            // arguments from its first build.
            if(fmShareSc == null) {
                fmShareSc = new ShareScFragment();
                fmShareSc.setPageClickListener(this);
                fmShareSc.setArguments(getIntent().getExtras());
            }
            return fmShareSc;
        }else if (TextUtils.equals("分享面对面", dataTab)) {
            ShareMdmFragment funFragment = new ShareMdmFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
            //==第4个页面集合
        } else if (TextUtils.equals("多通道选择", dataTab)) {
            PipeSelectFragment funFragment = new PipeSelectFragment();
            funFragment.setPageClickListener(this);
            funFragment.setArguments(getIntent().getExtras());
            return funFragment;
            //==第5个页面集合
        } else if (TextUtils.equals("卡包", dataTab)) {
            raiseCardFragment = new RaiseCardFragment();
            raiseCardFragment.setPageClickListener(this);
            raiseCardFragment.setArguments(getIntent().getExtras());
            return raiseCardFragment;

        } else if (TextUtils.equals("保险", dataTab)) {
            BaoxianFragment baoxianFragment = new BaoxianFragment();
            baoxianFragment.setPageClickListener(this);
            baoxianFragment.setArguments(getIntent().getExtras());
            return baoxianFragment;
        } else if (TextUtils.equals("中国平安保险", dataTab)) {
            // Both insurer tabs opened from BaoxianFragment build the same list fragment class,
            // each with its own launch extras.
            BaoxianListFragment baoxianFragment = new BaoxianListFragment();
            baoxianFragment.setPageClickListener(this);
            baoxianFragment.setArguments(getIntent().getExtras());
            return baoxianFragment;
        }else if (TextUtils.equals("众安保险", dataTab)) {
            BaoxianListFragment baoxianFragment = new BaoxianListFragment();
            baoxianFragment.setPageClickListener(this);
            baoxianFragment.setArguments(getIntent().getExtras());
            return baoxianFragment;
        }else if (TextUtils.equals("平安贷款", dataTab)) {
            PingAnDKFragment pingAnDKFragment = new PingAnDKFragment();
            pingAnDKFragment.setPageClickListener(this);
            pingAnDKFragment.setArguments(getIntent().getExtras());
            return pingAnDKFragment;
        }else if(TextUtils.equals("积分商城", dataTab)) {
            MallFragment mallFragment = new MallFragment();
            mallFragment.setPageClickListener(this);
            mallFragment.setArguments(getIntent().getExtras());
            return mallFragment;
        }else if(TextUtils.equals("兑换代金券", dataTab)) {
            ExchangeVouchersFragment vouchersFragment = new ExchangeVouchersFragment();
            vouchersFragment.setPageClickListener(this);
            vouchersFragment.setArguments(getIntent().getExtras());
            return vouchersFragment;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // bViewPager comes from the base class. From any later item, back snaps to item 0 without
        // animation. Only a back press on item 0 finishes the activity, and then super is skipped.
        if (null != bViewPager) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // With no pager, the default back handling runs and finish is then called as well.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int what, String strData) {
        // Both branches call onBackPressed, so every page callback acts as a back press, whatever
        // its what or strData.
        if (TextUtils.equals(strData, "index")) {
            onBackPressed();
        } else {
            onBackPressed();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
                                                                    String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // fmShareSc gets results for every request code, while fmShareFriend only gets code 102.
        // Pages not kept in fields get nothing forwarded from here.
        if(fmShareSc != null){
            fmShareSc.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        if(fmShareFriend != null){
            if(requestCode == 102) {
                fmShareFriend.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Shows a one-button alert with msg as its body. tip is passed as the SweetAlertDialog type,
     * and the confirm button only dismisses the alert.
     */
    private void showDialogInfo(String msg,int tip) {
        new SweetAlertDialog(mContext,tip)
                .setTitleText("提示")
                .setContentText(msg)
                .setConfirmText(" 确定 ")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 101 goes to the share-friend page and only code 10001 to the card page. Other
        // codes go no further than super.
        if(fmShareFriend != null && requestCode == 101) {
            fmShareFriend.onActivityResult(requestCode, resultCode, data);
        }

        if(raiseCardFragment != null && requestCode == 10001) {
            raiseCardFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
