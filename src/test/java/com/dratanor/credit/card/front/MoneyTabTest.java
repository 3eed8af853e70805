/*
 * Checks the withdraw tab: each sub-tab's amount and whether it shows the minimum hint and the
 * withdraw button. It also checks that withdrawing passes the same login, realname and purchase
 * gate as the home grid before opening the withdrawal screen with the amount. rich() fills the
 * signed-in user's balances, and moneyTab waits for a fresh Account/money request before switching
 * tabs.
 */
package com.dratanor.credit.card.front;

import android.content.Intent;
import android.view.View;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.main.MoneyFragment;

import org.junit.Test;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MoneyTabTest extends FrontBase {

    private User rich() {
        User u = signedIn("13800000001");
        u.info.put("account_money", "120.50");
        u.info.put("bonus_money", "8.00");
        u.info.put("commission_money", "3.20");
        u.info.put("coupon_money", "50.00");
        return u;
    }

    private View moneyTab() {
        int n = st.sentTo("Account/money").size();
        MainActivity main = mainSignedIn();
        idleUntilSent("Account/money", n + 1);
        main.findViewById(R.id.main_tab2).performClick();
        return page(main, MoneyFragment.class);
    }

    private static String shown(View p) {
        // Joins amount, hint and button visibility into one string, e.g. "¥8.00  false", where the
        // empty hint leaves two spaces.
        return text(p, R.id.tx_txt_money) + " " + text(p, R.id.txt_hint) + " " + (p.findViewById(R.id.tx_btn_money).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachTabShowsItsAmountAndTheMinimumFromTheParameters() {
        rich();
        View p = moneyTab();
        assertEquals("¥120.50 注:满100元可提现 true", shown(p));
        click(p, "分润");
        assertEquals("¥8.00  false", shown(p));
        click(p, "佣金");
        assertEquals("¥3.20  false", shown(p));
        click(p, "代金券");
        assertEquals("¥50.00 注:满100元可提现 true", shown(p));
    }

    @Test
    public void withdrawingPassesTheSameGateAsTheHomeGrid() {
        // A uId that matches no account gets no summary, so the gate treats the user as signed
        // out.
        SharePreferenceUtil.getInstance(app()).saveToSP("uId", "999");
        View p = moneyTab();
        MainActivity main = (MainActivity) p.getContext();
        p.findViewById(R.id.tx_btn_money).performClick();
        assertEquals("unknown user: no account summary", "LoginActivity", opened(main));

        rich();
        p = moneyTab();
        main = (MainActivity) p.getContext();
        p.findViewById(R.id.tx_btn_money).performClick();
        assertEquals("您还没有实名认证", text(dialog(), R.id.main_real_title));
        // The realname dialog opens without starting any screen.
        assertNull(next(main));

        st.markConfirmed("13800000001");
        p = moneyTab();
        main = (MainActivity) p.getContext();
        p.findViewById(R.id.tx_btn_money).performClick();
        assertEquals("是否前去购买使用权\n我的->购买使用权", text(dialog(), R.id.txt_hint));
        assertNull(next(main));

        st.markPaid("13800000001");
        p = moneyTab();
        main = (MainActivity) p.getContext();
        p.findViewById(R.id.tx_btn_money).performClick();
        Intent still = next(main);
        // The balance withdrawal carries the 余额提现 tab and the amount exactly as shown, 120.50.
        assertEquals("余额提现 120.50", still.getStringExtra("tab") + " " + still.getStringExtra("money"));
        // Switching to 代金券 changes the screen tab and amount that the same button sends.
        click(p, "代金券");
        p.findViewById(R.id.tx_btn_money).performClick();
        Intent vouchers = next(main);
        assertEquals("ActivityMoney 代金券提现 50.00", vouchers.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + vouchers.getStringExtra("tab") + " " + vouchers.getStringExtra("money"));
    }
}
