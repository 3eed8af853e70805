/*
 * Exercises the withdrawal host ActivityMoney on its balance, voucher and profit-share tabs,
 * against a scripted server whose per-user info and ledgers the tests both seed and inspect.
 * withCard gives the user a balance, a voucher amount and one bound debit card. open starts the
 * host as the money page does and waits for the first Cash/info request. submit types an amount,
 * clicks submit and settles. After an accepted application the host reloads Cash/info and shows a
 * result dialog, whose texts dialogText reads. The records page is a second ActivityMoney, started
 * from the title-bar button.
 */
package com.dratanor.credit.card.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.mine.ActivityMind;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTestBase {

    /**
     * Seeds the signed-in user's balance and voucher amount, plus one card in the bank ledger; the
     * card number's last four digits show up in the bank label.
     */
    private User withCard(String account, String coupon) {
        User u = signedIn("13800000001");
        u.info.put("account_money", account);
        u.info.put("coupon_money", coupon);
        JSONObject bank = new JSONObject();
        bank.put("bank_name", "建设银行");
        bank.put("bank_num", "6217000012345678");
        bank.put("bank_number", "105");
        bank.put("phone", "13800000001");
        u.list(Ledger.BANK).add(bank);
        return u;
    }

    /** As MoneyFragment opens a withdrawal page. */
    private Activity open(String tab, String money) {
        // tab chooses which withdrawal the page offers, and money is the available amount passed
        // in as the money page would.
        Activity a = start(ActivityMoney.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMoney.class)
                .putExtra("tab", tab).putExtra("money", money));
        idleUntilSent("Cash/info", 1);
        return a;
    }

    /**
     * Takes the next intent that from started and builds it as an ActivityMoney, so the launched
     * page has to be that class.
     */
    private Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return start(ActivityMoney.class, i);
    }

    /**
     * Reads only the most recent dialog, so the result dialog has to be the last one shown.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void submit(Activity a, String money) {
        ((EditText) a.findViewById(R.id.tx_edt_num)).setText(money);
        a.findViewById(R.id.tx_btn_ok).performClick();
        // settle lets the click's requests and callbacks finish before the caller asserts.
        settle();
    }

    @Test
    public void balanceWithdrawalLowersTheBalanceAndIsListed() {
        User u = withCard("350.00", "0.00");
        Activity a = open("余额提现", "350.00");
        assertEquals("可提现金额¥350.00", text(a, R.id.tx_txt_enable));
        assertEquals("手续费¥2", text(a, R.id.tx_txt_sxf));
        assertEquals("说明:满100元才可以提现", text(a, R.id.tx_txt_hint));
        assertEquals("建设银行\n尾号5678储蓄卡", text(a, R.id.tx_txt_bank));

        // Withdrawing 300 of 350.00 leaves 50.00. The server writes a money-log entry of type 3
        // for -300.00, and the page's second Cash/info request refreshes the available amount.
        submit(a, "300");
        idleUntilSent("Cash/info", 2);
        assertEquals("300", st.sentTo("Cash/apply").get(0).param("money"));
        assertEquals("50.00", u.get("account_money"));
        JSONObject flow = u.list(Ledger.MONEY_LOG).get(0);
        assertEquals("3", flow.getString("type"));
        assertEquals("-300.00", flow.getString("money"));
        assertEquals("可提现金额¥50.00", text(a, R.id.tx_txt_enable));
        assertEquals("您的提现申请已提交成功", dialogText(R.id.tx_result_txt1));
        assertEquals("款项将在1-2个工作日内转到您的\n银行账户，请注意查收", dialogText(R.id.tx_result_txt2));

        a.findViewById(R.id.title_bar_edt).performClick();
        Activity rec = next(a);
        idleUntilSent("Cash/log", 1);
        // The records page opened from the balance tab asks for type T1.
        assertEquals("T1", st.sentTo("Cash/log").get(0).param("type"));
        List<String> rows = texts(rec.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("¥300.00", "余额", "提现处理中")));

        // The button in the result dialog closes the withdrawal page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_result_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void voucherWithdrawalAndTheRecordFilter() {
        User u = withCard("80.00", "120.00");
        Activity a = open("代金券提现", "120.00");
        assertEquals("可提现金额¥120.00", text(a, R.id.tx_txt_enable));
        assertEquals("说明:代金券金额满100元才可以提现", text(a, R.id.tx_txt_hint));
        // tx_txt_qb fills in the whole available amount, so all 120.00 of vouchers are applied for
        // as type T2 without typing. Only coupon_money drops; the balance stays at 80.00.
        a.findViewById(R.id.tx_txt_qb).performClick();
        a.findViewById(R.id.tx_btn_ok).performClick();
        idleUntilSent("Cash/apply", 1);
        assertEquals("T2", st.sentTo("Cash/apply").get(0).param("type"));
        assertEquals("0.00", u.get("coupon_money"));
        assertEquals("80.00", u.get("account_money"));
        assertEquals("-120.00", u.list(Ledger.COUPONS).get(0).getString("money"));
        assertEquals("您的提现申请已提交成功", dialogText(R.id.tx_result_txt1));

        a.findViewById(R.id.title_bar_edt).performClick();
        Activity rec = next(a);
        idleUntilSent("Cash/log", 1);
        assertTrue(texts(rec.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("¥120.00", "代金券")));
        TextView filter = (TextView) rec.findViewById(R.id.title_bar_edt);
        // Each tap moves the filter T2, then all (an empty type), then T1; T1 shows no rows,
        // because only a voucher withdrawal exists.
        filter.performClick(); // T2 -> 全部
        idleUntilSent("Cash/log", 2);
        assertEquals("", st.sentTo("Cash/log").get(1).param("type"));
        assertTrue(texts(rec.getWindow().getDecorView()).contains("¥120.00"));
        filter.performClick(); // 全部 -> 余额
        idleUntilSent("Cash/log", 3);
        assertEquals("T1", st.sentTo("Cash/log").get(2).param("type"));
        assertTrue(texts(rec.getWindow().getDecorView()).contains("暂无信息"));
    }

    @Test
    public void amountChecksAndRefusals() {
        User u = signedIn("13800000002");
        u.info.put("account_money", "300.00");
        Activity a = open("余额提现", "300.00");
        // An empty amount, 50 (under the 100 minimum) and 500 (over the 300.00 balance) are each
        // refused on the page, so no Cash/apply is sent before 200.
        submit(a, "");
        assertEquals("请输入金额", toast());
        submit(a, "50");
        assertEquals("提现失败", dialogText(R.id.tx_result_txt1));
        assertTrue(dialogText(R.id.tx_result_txt2).contains("提现金额必须大于或等于100.0"));
        submit(a, "500");
        assertEquals("很抱歉，您的提现余额不足", dialogText(R.id.tx_result_txt1));
        assertTrue(st.sentTo("Cash/apply").isEmpty());

        // 200 passes the page's checks, but this user has no bound card, so the server refuses and
        // the balance stays unchanged.
        submit(a, "200"); // no debit card bound: the stand-in refuses
        idleUntilSent("Cash/apply", 1);
        assertEquals("请先绑定储蓄卡", toast());
        assertEquals("300.00", u.get("account_money"));

        a.findViewById(R.id.tx_txt_bank).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMind.class.getName(), i.getComponent().getClassName());
        // Tapping the bank line opens the card-binding page.
        assertEquals("bankCardCx", i.getStringExtra("tab"));

        // a login the server no longer knows: both withdrawal pages show why their lookups fail
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToSP("uId", "0");
        // Resetting ShadowToast clears the previous toast, so the wait matches only the message
        // from this tab's lookup.
        for (String tab : new String[]{"余额提现", "代金券提现"}) {
            ShadowToast.reset();
            open(tab, "0");
            idleUntil(() -> "用户不存在，请重新登录".equals(toast()));
        }
    }

    @Test
    public void profitShareWithdrawalIsLocal() {
        // 分润提现: no screen sends this tab (MoneyFragment hides its button); opened through the host
        signedIn("13800000003");
        // This tab reads no server data: the bank and the amount come from the page itself.
        Activity a = start(ActivityMoney.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMoney.class)
                .putExtra("tab", "分润提现"));
        assertEquals("中国建设银行\n尾号1000储蓄卡", text(a, R.id.tx_txt_bank));
        assertEquals("可提现金额¥1000.0", text(a, R.id.tx_txt_enable));
        a.findViewById(R.id.tx_txt_qb).performClick();
        assertEquals("1000.0", text(a, R.id.tx_edt_num));
        a.findViewById(R.id.tx_btn_ok).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String title = dialogText(R.id.tx_result_txt1);
        // Either result title is accepted, and both require that no request was sent.
        assertTrue(title, title.equals("您的提现申请已提交成功") || title.equals("很抱歉，您的提现余额不足"));
        assertTrue(st.sent.isEmpty());
    }
}
