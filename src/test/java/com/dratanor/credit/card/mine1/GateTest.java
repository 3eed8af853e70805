/*
 * Drives the 实名认证 form and the 购买使用权 and 在线购买 pages through real clicks, then checks what the
 * screens show and which requests went out with which parameters. Each test signs a user in and
 * opens a page, either from the 我的 tab of MainActivity or directly by its tab extra. Before
 * asserting, it waits for an expected count of requests to a path. markConfirmed is the only step
 * that turns a submitted real name into a confirmed one, so the tests call it between two looks at
 * the same screen to show the state change. The main field carries one MainActivity across the
 * mineRow calls of a single test.
 */
package com.dratanor.credit.card.mine1;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 实名认证 and the purchase of the use right: the gates stay closed until the stand-in's operator opens them. */
public class GateTest extends Mine1Base {

    /**
     * Built on the first mineRow call of a test and reused by later calls; JUnit creates a new
     * instance for each test, so it starts null in every test.
     */
    private ActivityController<MainActivity> main;

    /** The 我的 tab of the main screen; returns the status the row shows. */
    private String mineRow(String row, int accountLoads) {
        // The first call builds MainActivity and switches to the 我的 tab. Later calls pause and
        // resume it so the tab loads Account/index again. accountLoads is the running total of
        // those loads in the test, for example 1, 2 and 3 across the three calls in the first
        // test, not the count for this call alone.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.main_tab3).performClick();
        } else {
            main.pause().resume();
        }
        idleUntilSent("Account/index", accountLoads);
        // The row is found by its tag, and its parent holds the label and the status side by side,
        // so the status is the text right after the label; texts [实名认证, 未认证] give 未认证. The window
        // is laid out tall first so the row is laid out before its texts are read.
        List<String> t = texts((View) tall(main.get().getWindow().getDecorView()).findViewWithTag(row).getParent());
        return t.get(t.indexOf(row) + 1);
    }

    /**
     * Types all four fields and presses OK in one go, then settles, so each call is one submission
     * and is followed by at most one toast.
     */
    private void fill(Activity a, String name, String id, String card, String phone) {
        ((EditText) a.findViewById(R.id.edt_real_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_id_card)).setText(id);
        ((EditText) a.findViewById(R.id.edt_bank_no)).setText(card);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        a.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    @Test
    public void realNameIsRecordedButOnlyTheOperatorConfirmsIt() {
        User u = signedIn("13800000001");
        // Before any submission the row reads 未认证.
        assertEquals("未认证", mineRow("实名认证", 1));
        tall(main.get().getWindow().getDecorView()).findViewWithTag("实名认证").performClick();
        Intent i = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ActivityMine.class.getName(), i.getComponent().getClassName());
        assertEquals("实名认证", i.getStringExtra("tab"));
        Activity a = start(ActivityMine.class, i);

        // A well-formed submission is accepted, the form closes and the name is stored on the
        // user, yet the next load of the row still reads 未认证.
        fill(a, "张三", "11010519491231002X", "6222020200112233445", "13800000001");
        idleUntilSent("Realname/index", 1);
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        assertEquals("张三", u.get("realname"));
        assertEquals("未认证", mineRow("实名认证", 2));

        // Only after markConfirmed does the third load show 已认证, and tapping the row then gives a
        // toast instead of opening the form.
        st.markConfirmed(u.phone);
        assertEquals("已认证", mineRow("实名认证", 3));
        tall(main.get().getWindow().getDecorView()).findViewWithTag("实名认证").performClick();
        assertEquals("已实名", toast());
    }

    @Test
    public void realNameChecksBeforeSendingAndShowsTheServersRefusal() {
        signedIn("13800000001");
        Activity a = mine("实名认证");
        // Each fill below breaks exactly one field and expects its own toast. A name of one space
        // counts as no name, and a ten-digit phone passes the empty check but fails the format
        // check.
        fill(a, " ", "11010519491231002X", "6222020200112233445", "13800000001");
        assertEquals("请输入真实姓名", toast());
        fill(a, "张三", "1101051949123100", "6222020200112233445", "13800000001");
        assertEquals("身份证号码有误，请核对", toast());
        fill(a, "张三", "11010519491231002X", "", "13800000001");
        assertEquals("请输入银行卡号", toast());
        fill(a, "张三", "11010519491231002X", "6222020200112233445", "");
        assertEquals("请输入手机号码", toast());
        fill(a, "张三", "11010519491231002X", "6222020200112233445", "1380000000");
        assertEquals("手机号码有误，请核对", toast());
        // None of the five bad submissions may reach Realname/index.
        assertTrue(st.sentTo("Realname/index").isEmpty());

        // These two pass the local checks, so each one reaches Realname/index and the refusal text
        // comes back in the reply. One is an ID that differs only in its last character, the other
        // an eight-digit card number. The form stays open after a refusal.
        fill(a, "张三", "110105194912310021", "6222020200112233445", "13800000001");
        idleUntilSent("Realname/index", 1);
        assertEquals("身份证号码校验未通过", toast());
        fill(a, "张三", "11010519491231002X", "62220202", "13800000001");
        idleUntilSent("Realname/index", 2);
        assertEquals("银行卡号有误，请核对", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cardCodeActivationIsRefusedAndOnlinePurchaseWaitsForRealName() {
        User u = signedIn("13800000001");
        Activity a = mine("购买使用权");
        // The fee tip comes from Index/wenxin_msg.
        idleUntilSent("Index/wenxin_msg", 1);
        assertTrue(texts(a.getWindow().getDecorView()).contains("温馨提示：使用权费用199元，购买后永久有效。"));

        // With the code section open and the code field empty, buying skips UseVip/qrcode and
        // offers online purchase in a dialog instead; confirming it starts 在线购买 for a result.
        a.findViewById(R.id.hide_code_ll).performClick();
        a.findViewById(R.id.btn_buy1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("暂无代理商，可线上购买", ((TextView) d.findViewById(R.id.txt_hint)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(11111, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals("在线购买", shadowOf(a).getNextStartedActivity().getStringExtra("tab"));
        assertTrue(st.sentTo("UseVip/qrcode").isEmpty());

        ((EditText) a.findViewById(R.id.edt_num)).setText("HK20190001");
        a.findViewById(R.id.btn_buy1).performClick();
        idleUntilSent("UseVip/qrcode", 1);
        assertEquals("HK20190001", st.sentTo("UseVip/qrcode").get(0).param("code"));
        assertEquals("激活卡号无效或已被使用", toast());
        assertFalse(a.isFinishing());

        // Online purchase first asks Realname/can_pay. While the real name is unconfirmed, the
        // answer is a dialog and no page is started.
        a.findViewById(R.id.btn_buy2).performClick();
        idleUntilSent("Realname/can_pay", 1);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先完成实名认证后再购买"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Once the name is confirmed, the second can_pay lets 在线购买 start, but nothing has been
        // paid, so is_pay stays 0.
        st.markConfirmed(u.phone);
        a.findViewById(R.id.btn_buy2).performClick();
        idleUntilSent("Realname/can_pay", 2);
        assertEquals("在线购买", shadowOf(a).getNextStartedActivity().getStringExtra("tab"));
        assertEquals("0", u.get("is_pay"));
    }

    @Test
    @Config(shadows = Gallery.class)
    public void onlinePaymentStaysUnpaidAndTheQrCodeKeepsOneMinute() {
        // Granted up front because the QR image checked below ends up in a file whose content is
        // tested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User u = signedIn("13800000001");
        st.markConfirmed(u.phone);
        Activity a = start(ActivityMind.class, new Intent().putExtra("tab", "在线购买"));
        idleUntil(() -> ((TextView) a.findViewById(R.id.tvMoney)).getText().length() > 0);
        idleUntilSent("Realname/payinfo", 1);
        // Realname/payinfo supplies the 199 amount, and with no recent order the first layout is
        // the visible one.
        assertEquals("199", ((TextView) a.findViewById(R.id.tvMoney)).getText().toString());
        View first = a.findViewById(R.id.llbuy_shiyongquan_first), second = a.findViewById(R.id.llbuy_shiyongquan_second);
        assertEquals(View.VISIBLE, first.getVisibility());

        // Buying with no method picked only toasts. With Alipay picked, Use/alipay is sent and the
        // payment ends in 支付失败 without closing the page.
        a.findViewById(R.id.btn_buy1).performClick();
        assertEquals("请选择支付方式", toast());
        a.findViewById(R.id.online_alipay_rb).performClick();
        a.findViewById(R.id.btn_buy1).performClick();
        idleUntilSent("Use/alipay", 1);
        idleUntil(() -> "支付失败".equals(toast()));
        assertFalse(a.isFinishing());

        // The scan option sits behind hide_wxpay_ll, so that section is expanded before its radio
        // button is clicked. Paying by scan sends Realname/sdpay with type 0401 and switches to
        // the second layout.
        a.findViewById(R.id.hide_wxpay_ll).performClick();
        a.findViewById(R.id.online_alipaycode_rb).performClick();
        a.findViewById(R.id.btn_buy1).performClick();
        idleUntilSent("Realname/sdpay", 1);
        assertEquals("0401", st.sentTo("Realname/sdpay").get(0).param("type"));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("支付宝扫码支付", ((TextView) a.findViewById(R.id.paytype_tv)).getText().toString());
        // The path of the code image is kept in preferences under the user id followed by
        // HbnmcodeImg, so id 5 gives the key 5HbnmcodeImg; the file at that path must not be
        // empty.
        String code = SharePreferenceUtil.getInstance(a).getString(u.id + "HbnmcodeImg");
        assertTrue(code, new File(code).length() > 0);

        // A new page opened while the order is fresh goes straight back to the second layout.
        Activity again = start(ActivityMind.class, new Intent().putExtra("tab", "在线购买"));
        idleUntilSent("Realname/payinfo", 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llbuy_shiyongquan_second).getVisibility());
        // pay_time is in seconds, so moving it 61 seconds back puts the order just past the one
        // minute the QR code is kept; the next page then starts on the first layout again.
        u.list("pay_orders").get(0).put("pay_time", String.valueOf(System.currentTimeMillis() / 1000 - 61));
        Activity later = start(ActivityMind.class, new Intent().putExtra("tab", "在线购买"));
        idleUntilSent("Realname/payinfo", 3);
        assertEquals(View.VISIBLE, later.findViewById(R.id.llbuy_shiyongquan_first).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.llbuy_shiyongquan_second).getVisibility());
        // Nothing was paid: is_pay stays 0, and the 我的 row reads 未购买. This is the first mineRow
        // call in this test, so main is still null and the load count is 1.
        assertEquals("0", u.get("is_pay"));
        assertEquals("未购买", mineRow("购买使用权", 1));
    }
}
