/*
 * Covers the collection pages of ActivityShouKuan. These are the channel list, which queries
 * YsbPay/pass_select again whenever the amount changes, each channel's amount limits, the
 * supported-bank lists and the paged collection records. Every page is opened directly with the
 * tab extra and any extras a caller would add. It is then checked through shown texts, toasts and
 * started intents.
 */
package com.dratanor.credit.card.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.money_sk.ActivityShouKuan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShouKuanTest extends AppTestBase {

    /**
     * Extras are read as name and value pairs. A trailing name without a value is dropped, because
     * the loop needs k + 1 to be in range.
     */
    private Activity openTab(String tab, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityShouKuan.class).putExtra("tab", tab);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(ActivityShouKuan.class, i);
    }

    /**
     * Setting the text alone leads to a new pass_select request. sent is the running count to wait
     * for, not the increase.
     */
    private void typeMoney(Activity a, String money, int sent) {
        ((EditText) a.findViewById(R.id.sk_money_tv)).setText(money);
        idleUntilSent("YsbPay/pass_select", sent);
    }

    /**
     * Finds the channel label by its text and clicks the label's parent row.
     */
    private void clickChannel(Activity a, String name) {
        ((View) find(a.getWindow().getDecorView(), name).getParent()).performClick();
        settle();
    }

    @Test
    public void collectionListsChannelsForTheAmountAndOpensTheCardChooser() {
        // 收款: no screen sends this tab; opened through its host
        signedIn("13800000011");
        Activity a = openTab("收款");
        idleUntilSent("YsbPay/pass_select", 1);
        // The first query, made before anything is typed, sends 0.00.
        assertEquals("0.00", st.sentTo("YsbPay/pass_select").get(0).param("money"));
        typeMoney(a, "500", 2);
        assertEquals("500", st.sentTo("YsbPay/pass_select").get(1).param("money"));
        List<String> rows = shown(a);
        // For 500, the quick channel shows 495.25 received and the fast channel 496.00, so their
        // fees are 4.75 and 4.00.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("快捷通道", "到账金额: ¥495.25", "限额: ¥100-¥20000",
                "极速通道", "到账金额: ¥496.00")));

        // 500 lies within the quick channel's 100 to 20000 limit, so the credit-card chooser opens
        // and is passed the amount.
        clickChannel(a, "快捷通道");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("选择收款信用卡", i.getStringExtra("tab"));
        assertEquals("500", i.getStringExtra("money"));

        find(a.getWindow().getDecorView(), "支持银行").performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("支持银行列表", i.getStringExtra("tab"));
        Activity banks = start(ActivityShouKuan.class, i);
        idleUntilSent("YsbPay/support_banklist", 1);
        assertTrue(shown(banks).containsAll(Arrays.asList("支持银行列表", "工商银行", "招商银行")));

        a.findViewById(R.id.title_bar_edt).performClick();
        assertEquals("收款记录", shadowOf(a).getNextStartedActivity().getStringExtra("tab"));
    }

    @Test
    public void channelAmountChecks() {
        signedIn("13800000012");
        Activity a = openTab("收款");
        idleUntilSent("YsbPay/pass_select", 1);
        clickChannel(a, "快捷通道"); // 0.00 less the fee
        assertEquals("收款金额有误！", toast());
        typeMoney(a, "50", 2);
        clickChannel(a, "快捷通道"); // below ¥100
        assertEquals("收款金额超出限制！", toast());
        clickChannel(a, "极速通道"); // ¥10 and up
        assertEquals("选择收款信用卡", shadowOf(a).getNextStartedActivity().getStringExtra("tab"));
        // At 60000 the fast channel refuses the amount, and the null check below shows that
        // nothing was started.
        typeMoney(a, "60000", 3);
        clickChannel(a, "极速通道");
        assertEquals("收款金额超出限制！", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bankListOfTheSecondChannel() {
        // as PipeSelectFragment opens it
        Activity a = openTab("支持银行列表", "url", "YsbPay/support_banklist_ld");
        idleUntilSent("YsbPay/support_banklist_ld", 1);
        assertTrue(shown(a).containsAll(Arrays.asList("光大银行", "民生银行")));
    }

    @Test
    public void collectionRecords() {
        User u = signedIn("13800000013");
        // Each record is inserted at the front, so the newest, k = 11 at ¥111.00, lists first. k =
        // 0 at ¥100.00 ends up last and is the only one with status 1.
        for (int k = 0; k < 12; k++) {
            JSONObject r = new JSONObject(true);
            r.put("id", "" + k);
            r.put("money", (100 + k) + ".00");
            r.put("name", "快捷通道");
            r.put("status", k == 0 ? "1" : "0");
            r.put("time", Ledger.now());
            u.list("pay_log").add(0, r);
        }
        Activity a = openTab("收款记录");
        idleUntilSent("YsbPay/pay_log", 1);
        List<String> rows = shown(a);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("收款记录", "快捷通道 处理中", "¥111.00")));
        assertTrue(!rows.contains("¥100.00")); // on page 2
    }
}
