/*
 * Hosts the forgot-password flow as pages of a DyBaseActivityVp. The first step is built only when
 * the intent's "tab" extra is "forget". The second step is added when a page reports code 23 with
 * a value, and back moves from a later page to the first one before closing.
 */
package com.dratanor.credit.card.login;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.login.pager.FindPw1Fragment;
import com.dratanor.credit.card.login.pager.FindPw2Fragment;

public class EnterActivity extends DyBaseActivityVp {
    private FindPw2Fragment fmFind2;
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        if (TextUtils.equals("forget", dataTab)) {
            FindPw1Fragment findPw1Fragment = new FindPw1Fragment();
            findPw1Fragment.setPageClickListener(this);
            findPw1Fragment.setArguments(getIntent().getExtras());
            return findPw1Fragment;
        }
        // Any other tab value closes the activity and supplies no first page.
        finish();
        return null;
    }

    @Override
    public void onBackPressed() {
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
    public void operate(int where, String value) {
        if (where == 23) {
            // The second step is created once and reused, so repeated code 23 events add the same
            // fragment under the "forget2" tag and then hand it the new value through setDataTell.
            if (fmFind2 == null) {
                fmFind2 = new FindPw2Fragment();
                fmFind2.setPageClickListener(this);
                fmFind2.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmFind2,"forget2");
            fmFind2.setDataTell(value);
        } else {
            if (TextUtils.equals(value, "index")) {
                // Any code other than 23 steps back through onBackPressed.
                onBackPressed();
            } else {
                onBackPressed();
            }

        }
    }
}
