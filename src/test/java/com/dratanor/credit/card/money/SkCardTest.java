/*
 * Tests adding credit and savings cards for collection. A member with real-name fields is seeded
 * and the chooser is opened by tab. The add page is then filled through its bank, expiry and day
 * pickers, and the resulting CreditCard/add or Cash/bind request and the stored card are checked.
 * pick scrolls a dialog's list and clicks a row. tapWheel sends a touch tap and then runs the
 * looper so the wheel can settle. After a card is added, clicking its row finishes the chooser.
 */
package com.dratanor.credit.card.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.bean.AccountBean;
import com.dratanor.credit.card.money_sk.ActivityShouKuan;
import com.dratanor.credit.card.raise.ActivityRaise;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkCardTest extends AppTestBase {
    /**
     * Used both as the member's login and as the card's reserved phone, so the code recorded for
     * it is the one that is typed.
     */
    private static final String PHONE = "13800000021";

    private User member() {
        User u = signedIn(PHONE);
        u.info.put("realname", "张三");
        u.info.put("idcard", "370102199001011234");
        return u;
    }

    private Activity openTab(String tab, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityShouKuan.class).putExtra("tab", tab);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(ActivityShouKuan.class, i);
    }

    /**
     * Sets the text directly with no settle, so any work the change posts runs only at the next
     * settle or idle.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks a row of the open list pop (bank, statement day, repayment day). */
    private void pick(int position, String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) d.findViewById(R.id.main_area_recycler);
        // The list is scrolled first so that the wanted row is laid out. position is zero-based:
        // row 22 is "每月23日" and row 4 is "每月5日".
        list.scrollToPosition(position);
        settle();
        View row = ShouKuanTest.find(list, name);
        ((View) row.getParent()).performClick();
        settle();
    }

    /** Taps one row below the middle of a wheel, then lets it finish scrolling. */
    private static void tapWheel(View wheel) {
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f + wheel.getHeight() / 9f;
        // A DOWN and an UP at the same point 50 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 1500 ms of looper time lets the wheel's scroll finish before the next wheel or the
        // confirm button is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Fills the form up to the phone number, as a user does. */
    private void fill(Activity a) {
        // The add page makes one CreditCard/member request when it starts. Because the count is
        // fixed at 1, fill must run once per page and before any other member request.
        idleUntilSent("CreditCard/member", 1);
        a.findViewById(R.id.card_bank).performClick();
        idleUntilSent("Realname/bank", 1);
        pick(3, "建设银行");
        type(a, R.id.edt_card_no, "6225880000001234");
        type(a, R.id.edt_card_cvn, "123");
        a.findViewById(R.id.edt_time).performClick();
        settle();
        Dialog date = ShadowDialog.getLatestDialog();
        // Month and year each move forward by one step, and w_date_t2 then confirms the dialog.
        // The first test relies on this to get an expiry later than the current month.
        tapWheel(date.findViewById(R.id.wheel_view_m));
        tapWheel(date.findViewById(R.id.wheel_view_y));
        date.findViewById(R.id.w_date_t2).performClick();
        a.findViewById(R.id.edt_order).performClick();
        pick(4, "每月5日");
        a.findViewById(R.id.edt_back).performClick();
        pick(22, "每月23日");
        type(a, R.id.edt_phone, PHONE);
    }

    @Test
    public void addedCreditCardShowsInTheChooser() {
        User u = member();
        st.markConfirmed(PHONE);
        Activity chooser = openTab("选择收款信用卡", "money", "500");
        idleUntilSent("Ysb/cardlist", 1);
        chooser.findViewById(R.id.title_bar_edt).performClick();
        Intent i = shadowOf(chooser).getNextStartedActivity();
        assertEquals("添加信用卡", i.getStringExtra("tab"));
        Activity a = start(ActivityShouKuan.class, i);
        fill(a);
        assertEquals("张三", text(a, R.id.edt_real_name));
        // The ID number is shown masked: the first two and last four digits remain.
        assertEquals("37************1234", text(a, R.id.edt_real_id));
        assertEquals("建设银行", text(a, R.id.card_bank));

        a.findViewById(R.id.txt_send_code).performClick();
        idleUntilSent("CreditCard/sms", 1);
        assertEquals("短信验证码已发送，请注意查收", toast());
        type(a, R.id.edt_code, st.smsCodes.get(PHONE));
        a.findViewById(R.id.raise_btn_ok).performClick();
        idleUntilSent("CreditCard/add", 1);
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        JSONObject card = u.list(Ledger.CARDS).get(0);
        assertEquals("6225880000001234", card.getString("bank_num"));
        // Rows 4 and 22 picked in fill are stored as days 5 and 23.
        assertEquals("5", card.getString("statement_date"));
        assertEquals("23", card.getString("repayment_date"));
        String date = st.sentTo("CreditCard/add").get(0).param("date");
        // Both sides are four-digit yyMM strings, so comparing them as strings orders them the
        // same as comparing them as dates.
        assertTrue(date, date.compareTo(new SimpleDateFormat("yyMM").format(new Date())) > 0);

        Activity again = openTab("选择收款信用卡", "money", "500");
        idleUntilSent("Ysb/cardlist", 2);
        // The new card appears on a second load of the chooser, and clicking its row finishes the
        // chooser.
        View row = ShouKuanTest.find(again.getWindow().getDecorView(), "建设银行");
        ((View) row.getParent()).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void savingsCardAddedFromItsChooser() {
        // 选择收款储蓄卡: no screen sends this tab; opened through its host
        User u = member();
        st.markConfirmed(PHONE);
        // The app-wide appUserBean is filled from the seeded info. txt_user_name is checked
        // straight after opening the add page, and no account request is awaited first.
        DyApplication.appUserBean = com.alibaba.fastjson.JSON.parseObject(u.info.toJSONString(), AccountBean.Info.class);
        Activity chooser = openTab("选择收款储蓄卡");
        idleUntilSent("Cash/bank", 1);
        chooser.findViewById(R.id.bank_btn_add).performClick();
        // The add button starts the add page for a result with request code 101.
        ShadowActivity.IntentForResult open = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);
        assertEquals("添加储蓄卡", open.intent.getStringExtra("tab"));

        Activity a = start(ActivityShouKuan.class, open.intent);
        assertEquals("张三", text(a, R.id.txt_user_name));
        a.findViewById(R.id.card_bank).performClick();
        idleUntilSent("Realname/bank", 1);
        pick(3, "建设银行");
        type(a, R.id.edt_bank_no, "6217000012345678");
        type(a, R.id.edt_phone, PHONE);
        a.findViewById(R.id.txt_send_code).performClick();
        idleUntilSent("Cash/sms", 1);
        type(a, R.id.edt_code, st.smsCodes.get(PHONE));
        a.findViewById(R.id.btn_ok).performClick();
        idleUntilSent("Cash/bind", 1);
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());

        // The result comes back as RESULT_CANCELED with no data, yet the chooser still sends a
        // second Cash/bank. So the reload does not depend on the result code.
        shadowOf(chooser).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        idleUntilSent("Cash/bank", 2);
        View card = ShouKuanTest.find(chooser.getWindow().getDecorView(), "6217000012345678");
        ((View) card.getParent()).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void addCardChecksAndRefusal() {
        member(); // real name not confirmed
        // as the card pack opens it (pipe 1)
        Activity a = start(ActivityRaise.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRaise.class)
                .putExtra("tab", "添加信用卡").putExtra("pipeType", "1"));
        // ActivityRaise hosts the same add page here, opened with pipeType 1.
        idleUntilSent("CreditCard/member", 1);
        a.findViewById(R.id.raise_btn_ok).performClick();
        assertEquals("请选择银行", toast());
        fill(a);
        // The seven-digit phone fails the format check before any CreditCard/sms request is made.
        type(a, R.id.edt_phone, "1380000");
        a.findViewById(R.id.txt_send_code).performClick();
        assertEquals("手机号码有误，请核对", toast());
        type(a, R.id.edt_phone, PHONE);
        a.findViewById(R.id.raise_btn_ok).performClick();
        assertEquals("请输入验证码", toast());
        a.findViewById(R.id.txt_send_code).performClick();
        idleUntilSent("CreditCard/sms", 1);
        // The wrong code is picked so that it always differs from the code actually issued.
        type(a, R.id.edt_code, "000000".equals(st.smsCodes.get(PHONE)) ? "111111" : "000000");
        a.findViewById(R.id.raise_btn_ok).performClick();
        assertEquals("验证码错误，请核对", toast());
        assertTrue(st.sentTo("CreditCard/add").isEmpty());

        type(a, R.id.edt_code, st.smsCodes.get(PHONE));
        a.findViewById(R.id.raise_btn_ok).performClick();
        idleUntilSent("CreditCard/add", 1);
        // With a valid code but the real name not confirmed, CreditCard/add refuses and no card is
        // stored.
        assertEquals("请先完成实名认证", toast());
        assertTrue(st.usersByPhone.get(PHONE).list(Ledger.CARDS).isEmpty());
    }
}
