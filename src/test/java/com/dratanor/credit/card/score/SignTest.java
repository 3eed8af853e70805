/*
 * Checks daily sign-in and voucher exchange as ActivityHome hosts them by tab name, and the
 * activity an opened push starts. On the sign-in page, Sign/index loads the calendar on opening
 * and again after each sign, and Sign/sign carries the user id; points and the points log are then
 * read from the user. Voucher tests check both the refusals the page makes against the balance
 * passed in the intent and the server's refusal made against the real balance. The push test calls
 * the receiver directly and follows the activity it starts.
 */
package com.dratanor.credit.card.score;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.home.ActivityHome;
import com.dratanor.credit.card.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import jpush.example.MyReceiver;
import jpush.example.PushMsgActivity;
import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 每日签到 and 兑换代金券 as ActivityHome hosts them, and a push opened into 消息中心. */
public class SignTest extends AppTestBase {

    /**
     * Extras come in key-value pairs after the tab; a trailing key alone is ignored.
     */
    private Activity open(String tab, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class).putExtra("tab", tab);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(ActivityHome.class, i);
    }

    /** Whether the calendar shows the day with the signed-in mark. */
    private static boolean marked(Activity a, int day) {
        // Only the RecyclerView's attached children are searched, so the day must be laid out; if
        // no cell shows it, an AssertionError fails the test rather than returning false.
        RecyclerView days = (RecyclerView) a.findViewById(R.id.calendar_recycler);
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            if (String.valueOf(day).equals(((TextView) cell.findViewById(R.id.sign_item_txt)).getText().toString()))
                return cell.findViewById(R.id.sign_item_icon).getVisibility() == View.VISIBLE;
        }
        throw new AssertionError("no cell for day " + day);
    }

    private void exchange(Activity a, String money) {
        ((EditText) a.findViewById(R.id.score_edt_e1)).setText(money);
        a.findViewById(R.id.score_btn_ok).performClick();
        settle();
    }

    @Test
    public void signInIsSentMarkedOnTheCalendarAndAwardsPoints() {
        User u = signedIn("13800000001");
        Activity a = open("每日签到");
        // The page loads the calendar with one Sign/index request before the button is read.
        idleUntilSent("Sign/index", 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Button btn = (Button) a.findViewById(R.id.time_sign_btn);
        assertEquals("签到", btn.getText().toString());
        assertTrue(btn.isEnabled());
        assertFalse(marked(a, today));

        btn.performClick();
        // A successful sign makes the page send Sign/index again, and the button, the streak text
        // and the mark are read after that reload.
        idleUntilSent("Sign/index", 2);
        assertEquals("签到成功", toast());
        assertEquals(u.id, st.sentTo("Sign/sign").get(0).param("userid"));
        assertEquals("今日已签到", btn.getText().toString());
        assertFalse(btn.isEnabled());
        assertTrue(texts(a.getWindow().getDecorView()).contains("已连续签到1天"));
        assertTrue(marked(a, today));
        // One sign awards 10 points and logs a 每日签到 entry.
        assertEquals("10", u.get("points"));
        assertEquals("每日签到", u.list(Ledger.POINTS_LOG).get(0).getString("info"));
    }

    @Test
    public void signInNeedsLoginAndASecondOneTheSameDayIsRefused() {
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).remove("uId");
        Activity out = open("每日签到");
        out.findViewById(R.id.time_sign_btn).performClick();
        // Without uId, the button only starts LoginActivity, and nothing is sent.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(st.sent.isEmpty());

        // two pages opened before either signs in
        User u = signedIn("13800000001");
        // Both pages load while the day is still unsigned, so both enable the button; the second
        // sign has to be refused by the server, not by the page.
        Activity first = open("每日签到");
        Activity second = open("每日签到");
        idleUntilSent("Sign/index", 2);
        first.findViewById(R.id.time_sign_btn).performClick();
        idleUntilSent("Sign/sign", 1);
        second.findViewById(R.id.time_sign_btn).performClick();
        idleUntilSent("Sign/sign", 2);
        assertEquals("今日已签到，明天再来吧", toast());
        // The refused sign adds no points and no log entry.
        assertEquals("10", u.get("points"));
        assertEquals(1, u.list(Ledger.POINTS_LOG).size());
    }

    @Test
    public void voucherExchangeLowersThePointsAndAddsTheVoucher() {
        User u = signedIn("13800000001");
        Ledger.points(u, 5000, "每日签到");
        // as 我的积分 opens it, with the balance it shows
        Activity a = open("兑换代金券", "points", "5000");
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("兑换代金券", "5000", "说明：1000积分可兑换1元代金券。")));
        // 5 yuan at 1000 points each costs the full 5000.
        exchange(a, "5");
        idleUntilSent("Coupon/exchange", 1);
        assertEquals("5", st.sentTo("Coupon/exchange").get(0).param("money"));
        assertEquals(u.id, st.sentTo("Coupon/exchange").get(0).param("userid"));
        assertEquals("兑换成功", toast());
        assertTrue(a.isFinishing());
        // Points drop to 0 and coupon_money becomes 5.00, and both a -5000 log entry and a 5.00
        // coupon are recorded.
        assertEquals("0", u.get("points"));
        assertEquals("5.00", u.get("coupon_money"));
        assertEquals("-5000", u.list(Ledger.POINTS_LOG).get(0).getString("points"));
        assertEquals("5.00", u.list(Ledger.COUPONS).get(0).getString("money"));
    }

    @Test
    public void voucherExchangeChecksTheEntryAndShowsTheRefusal() {
        User u = signedIn("13800000001");
        Ledger.points(u, 3000, "每日签到");
        Activity a = open("兑换代金券", "points", "5000"); // a balance shown before points were spent elsewhere
        exchange(a, "");
        assertEquals("请输入金额", toast());
        // 6 yuan shows 6000 points in the second field, more than the 5000 passed in, so the page
        // refuses it before sending anything.
        exchange(a, "6");
        assertEquals("6000", ((TextView) a.findViewById(R.id.score_edt_e2)).getText().toString());
        assertEquals("积分不足", toast());
        assertTrue(st.sentTo("Coupon/exchange").isEmpty());

        // 4 yuan needs 4000, within the 5000 shown, so the request is sent; the server holds only
        // 3000 and refuses, naming the current balance.
        exchange(a, "4");
        idleUntilSent("Coupon/exchange", 1);
        assertEquals("积分不足，当前可用积分3000", toast());
        // After that refusal the page stays open, and neither balance changes.
        assertFalse(a.isFinishing());
        assertEquals("3000", u.get("points"));
        assertEquals("0.00", u.get("coupon_money"));
    }

    @Test
    public void openedPushShowsTheMessageCentre() {
        // The message centre shows this stored alias.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToSP("pushAlias", "用户0001");
        // what the push service delivers when the user taps a notification
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "还款提醒")
                .putExtra("cn.jpush.android.ALERT", "您的信用卡明日到期")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // onReceive is called directly with the opened-notification action, and it starts the
        // activity from the application context.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), i.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Only the two required flags are checked; other flags on the intent are allowed.
        assertEquals(flags, i.getFlags() & flags);
        assertEquals("您的信用卡明日到期", i.getStringExtra("cn.jpush.android.ALERT"));

        Activity a = start(PushMsgActivity.class, i);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("消息中心", "用户0001", "暂无信息~~")));
        assertTrue(st.sent.isEmpty()); // its list call is an empty stub

        // A connection change is received without starting any activity.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
