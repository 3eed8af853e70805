/*
 * Tests the member upgrade pages. The upgrade page shows the level that Spread/myfriend reports,
 * the payment dialog and page show the price, and the note and calculator pages render text from
 * the server. priceLoaded sets MainActivity.platInfoBean before each test, since the 99元 checks
 * read the price from it.
 */
package com.dratanor.credit.card.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.dratanor.credit.card.ApkPlatInfoBean;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.ActivityMind;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends HomeBase {

    @Before
    public void priceLoaded() {
        // the money tab has loaded the platform parameters before the grid opens these pages
        MainActivity.platInfoBean = new Gson().fromJson("{\"vip_money\":\"99\"}", ApkPlatInfoBean.class);
    }

    @Test
    public void upgradePaymentStaysUnpaid() {
        User u = signedIn("13800000001");
        // markPaid lets Use/vip_alipay go ahead. Compare refusalsShowTheServersMessage, which
        // omits it and gets the buy-first message.
        st.markPaid("13800000001");
        Activity a = home("升级");
        idleUntilSent("Spread/myfriend", 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("当前等级:普通会员"));

        a.findViewById(R.id.up_btn1).performClick();
        assertEquals("99元", ((android.widget.TextView) dialog().findViewById(R.id.upPay_txt)).getText().toString());
        dialog().findViewById(R.id.upPay_btn_ok).performClick();
        Activity pay = start(ActivityMind.class, next(a, ActivityMind.class, "升级支付"));
        assertEquals("99元", text(pay, R.id.up_vip_money));
        pay.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Use/vip_alipay", 1);
        // The failure toast arrives only after the payment attempt returns, so the test waits for
        // it instead of reading it once.
        idleUntil(() -> "支付失败：用户中途取消".equals(toast()));
        assertEquals("0", u.get("is_vip"));
    }

    @Test
    public void vipLevelAndItsNotePages() {
        User u = signedIn("13800000001");
        u.info.put("is_vip", "1");
        Activity a = home("升级");
        idleUntilSent("Spread/myfriend", 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("当前等级:VIP会员"));
        a.findViewById(R.id.up_btn1).performClick();
        assertEquals("您已经是Vip会员", toast());

        // Each entry holds the row text, which is also the tab it opens and a title shown there,
        // then the request the page loads, then a phrase expected in its HTML.
        String[][] notes = {{"升级说明", "Index/upgrade", "升级VIP会员需支付99元"}, {"VIP会员权益", "Index/vip_interests", "推荐奖励10元"}};
        for (String[] n : notes) {
            click(a, n[0]);
            Activity page = start(ActivityHome.class, next(a, ActivityHome.class, n[0]));
            idleUntilSent(n[1], 1);
            assertTrue(texts(page.getWindow().getDecorView()).contains(n[0]));
            assertTrue(web(page).contains(n[2]));
        }
        click(a, "收益说明");
        next(a, ActivityHome.class, "收益说明");
        click(a, "收益分析");
        next(a, ActivityHome.class, "收益分析");
    }

    @Test
    public void earningsNotesOfferTheUpgrade() {
        signedIn("13800000001");
        Activity a = home("收益说明");
        idleUntilSent("Index/profit", 1);
        idleUntilSent("Spread/myfriend", 1);
        assertTrue(web(a).contains("直接推荐会员还款额0.05%"));
        click(a, "我要升级");
        dialog().findViewById(R.id.upPay_btn_ok).performClick();
        next(a, ActivityMind.class, "升级支付");
    }

    @Test
    public void calculatorComputesFromTheNumbersEntered() {
        signedIn("13800000001");
        Activity a = home("收益分析");
        idleUntilSent("Index/parameter", 1);
        int[] ids = {R.id.zhitui_num_et, R.id.jiantui_num_et, R.id.month_pay_et, R.id.month_shou_et, R.id.month_consum_et};
        String[] in = {"2", "3", "1", "2", ""};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(in[i]);
        // With one field empty, the month total stays blank rather than showing a partial sum.
        assertEquals("", text(a, R.id.month_input_tv));
        ((EditText) a.findViewById(R.id.month_consum_et)).setText("1");
        // reward 10x2+5x3; shares (5x2+5x3)x1, (10x2+5x3)x2, (10x2+5x3)x1
        assertEquals("直接推荐奖励  10  元  X  直接推荐人数  2  人  +  间接推荐奖励  5  元  X  间接推荐人数  3  人  =  35  元",
                text(a, R.id.jiangli_yongjin_tv));
        // Adding the comment's terms: the 35 reward plus shares of 25, 70 and 35 gives 165.
        assertEquals("165", text(a, R.id.month_input_tv));
        assertEquals("10560", text(a, R.id.year_input_tv));
    }

    @Test
    public void refusalsShowTheServersMessage() {
        signedIn("13800000001");
        Activity pay = start(ActivityMind.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityMind.class)
                .putExtra("tab", "升级支付"));
        pay.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Use/vip_alipay", 1);
        // Without markPaid the payment request is refused with the buy-first message.
        assertEquals("请先购买使用权", toast());

        // the stand-in no longer knows the stored user
        st.usersById.clear();
        // With the user unknown, the level request fails with the re-login toast, but the upgrade
        // button still opens the payment dialog.
        Activity a = home("升级");
        idleUntilSent("Spread/myfriend", 1);
        assertEquals("用户不存在，请重新登录", toast());
        a.findViewById(R.id.up_btn1).performClick();
        assertTrue(dialog().isShowing());
    }

    private static String web(Activity a) {
        // The note pages load their HTML with a base URL, so the page text is read from the last
        // such call.
        WebView w = a.findViewById(R.id.txt_web_view);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }
}
