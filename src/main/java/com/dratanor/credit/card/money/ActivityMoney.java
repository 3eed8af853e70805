/*
 * Hosts one money page chosen from the tab extra and acts as the listener those pages report to.
 * dyPagesAddIndex maps the tab label to a fragment, falls back to RecordFragment, and hands it the
 * full intent extras. A back press returns to the first pager page before finishing. operate
 * either opens ActivityMine or routes through the same back handling.
 */
package com.dratanor.credit.card.money;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.util.Utils;

public class ActivityMoney extends DyBaseActivityVp {
    private String dataTab;

    @Override
    protected void getExtras() {
        // Sets base-class fields and reads the tab extra that dyPagesAddIndex uses to pick the
        // page.
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");

        statusBarDy = 1;
        Utils.setStatusTextColor(true, this);

    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Every branch passes the whole intent extras as arguments, so the chosen fragment can
        // read the same tab and any other extras. A missing or unmatched tab gets the same
        // RecordFragment as the records label.
        if (TextUtils.equals("提现记录", dataTab)) {
            RecordFragment frag4 = new RecordFragment();
            frag4.setPageClickListener(this);
            frag4.setArguments(getIntent().getExtras());
            return frag4;
        } else if (TextUtils.equals("代金券提现", dataTab)) {
            GetVouchersFragment frag1 = new GetVouchersFragment();
            frag1.setPageClickListener(this);
            frag1.setArguments(getIntent().getExtras());
            return frag1;
        } else if (TextUtils.equals("分润提现", dataTab)) {
            GetMoneyFragment frag2 = new GetMoneyFragment();
            frag2.setPageClickListener(this);
            frag2.setArguments(getIntent().getExtras());
            return frag2;
        } else if (TextUtils.equals("余额提现", dataTab)) {
            GetStillFragment frag3 = new GetStillFragment();
            frag3.setPageClickListener(this);
            frag3.setArguments(getIntent().getExtras());
            return frag3;
        } else {
            RecordFragment frag4 = new RecordFragment();
            frag4.setPageClickListener(this);
            frag4.setArguments(getIntent().getExtras());
            return frag4;
        }
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            // Any page past the first jumps straight back to page 0 with smoothScroll false; back
            // finishes the activity only from page 0.
            if (bViewPager.getCurrentItem() > 0) {
                //回到首页
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 监听
     */
    @Override
    public void operate(int type, String dyId) {

        // Type 41 opens ActivityMine with an empty tab. Every other type, including 0 from the
        // fragments' back buttons, goes through onBackPressed whatever dyId holds.
        if (type == 41) {
            Bundle b = new Bundle();
            b.putString("tab", "");
            OpenStartUtil.start(mContext, ActivityMine.class, b);
        } else {
            if (TextUtils.equals(dyId, "index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
