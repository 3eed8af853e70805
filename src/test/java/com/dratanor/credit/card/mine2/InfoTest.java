/*
 * Checks the version, message, notice, voucher and points pages. The version page shows what
 * MainActivity's check stored, so the version test starts MainActivity, waits for Version/index
 * and only then opens the page. Publishing a new release between two checks changes what the next
 * check finds. The other tests seed the user's records with Ledger, open a page by tab, wait for
 * its request and compare what is shown, including the extras passed to the page a button opens.
 */
package com.dratanor.credit.card.mine2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Ledger;
import standin.Platform;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends Mine2Base {

    /** MainActivity's update check fills MainActivity.myApkinfo from Version/index. */
    private void mainChecksVersion() {
        // Permissions are granted before MainActivity starts. n is the number of Version/index
        // requests so far plus one, so this helper can run more than once in a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int n = st.sentTo("Version/index").size() + 1;
        start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        idleUntilSent("Version/index", n);
    }

    @Test
    public void versionPageSaysUpToDateOrDownloadsAndInstallsTheRelease() {
        signedIn("13800000001");
        mainChecksVersion();
        Activity a = open(ActivityMine.class, "版本信息");
        // With no newer release published, the page shows 1.0 and the update button only toasts.
        assertEquals("1.0", text(a, R.id.txt_version0));
        a.findViewById(R.id.btn_update).performClick();
        assertEquals("已经是最新版本啦~", toast());

        // After 1.1 is published and the check runs again, a newly opened page shows the new
        // version.
        Platform.publish(st, 2, "1.1", "修复已知问题", "APK-1.1".getBytes());
        mainChecksVersion();
        a = open(ActivityMine.class, "版本信息");
        assertEquals("1.1", text(a, R.id.txt_version1));
        a.findViewById(R.id.btn_update).performClick();
        // a is reassigned above, so a final copy is made for the lambda. The wait ends once the
        // download has started the install activity.
        final Activity v = a;
        idleUntil(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is fetched exactly once.
        assertEquals(1, st.sentTo("/apk/release.apk").size());
    }

    @Test
    public void messagesListUnreadOnesAndTheDetailMarksThemRead() {
        User u = signedIn("13800000001");
        Ledger.message(u, "还款提醒", "<p>您的账单明日到期</p>");
        String id = Ledger.message(u, "提现到账", "<p>提现已到账</p>").getString("id");
        // Titles appear with two leading spaces. The unread 提现到账 row carries a left drawable, and
        // the row's parent is what takes the click.
        Activity a = open(ActivityMine.class, "mine消息");
        idleUntilSent("Message/index", 1);
        List<String> s = shown(a);
        assertTrue(s.toString(), s.contains("  提现到账") && s.contains("  还款提醒") && s.contains("<p>提现已到账</p>"));
        assertTrue(((android.widget.TextView) find(a.getWindow().getDecorView(), "  提现到账")).getCompoundDrawables()[0] != null);
        ((android.view.View) find(a.getWindow().getDecorView(), "  提现到账").getParent()).performClick();
        Intent det = shadowOf(a).getNextStartedActivity();
        assertEquals("消息详情", det.getStringExtra("tab"));
        assertEquals(id, det.getStringExtra("messageId"));
        Activity d = start(ActivityMind.class, det);
        idleUntilSent("Message/info", 1);
        assertEquals("提现到账", text(d, R.id.msg_txt1));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.txt_msg_web_view)).getLastLoadDataWithBaseURL().data.contains("提现已到账"));
        // Opening the detail marks only that message read. The assertions expect it at index 0 of
        // the MESSAGES list and the untouched one at index 1, still 0.
        assertEquals("1", u.list(Ledger.MESSAGES).get(0).getString("read"));
        assertEquals("0", u.list(Ledger.MESSAGES).get(1).getString("read"));
    }

    private Activity detail(String tab, String id, boolean ownType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityMind.class).putExtra("tab", tab).putExtra("messageId", id);
        if (ownType) i.putExtra("type", tab); // NewsNowFragment also sends type
        return start(ActivityMind.class, i);
    }

    @Test
    public void noticeNewsAndBannerDetailsReadTheirOwnRecords() {
        // Each detail tab reads its own path: 公告详情 from News/info, 资讯详情 from Notice/info and 图片详情
        // from Index/banner_info. msg_txt3 shows for the notice but not for the banner.
        Activity a = detail("公告详情", "2", false);
        idleUntilSent("News/info", 1);
        assertEquals("还款通道调整", text(a, R.id.msg_txt1));
        assertTrue(a.findViewById(R.id.msg_txt3).isShown());
        a = detail("资讯详情", "1", true);
        idleUntilSent("Notice/info", 1);
        assertEquals("信用卡还款小技巧", text(a, R.id.msg_txt1));
        a = detail("图片详情", "1", false);
        idleUntilSent("Index/banner_info", 1);
        assertEquals("新用户指南", text(a, R.id.msg_txt1));
        assertFalse(a.findViewById(R.id.msg_txt3).isShown());
        // An id with no notice behind it, 99 here, ends in a toast.
        detail("公告详情", "99", false);
        idleUntilSent("News/info", 2);
        assertEquals("公告不存在", toast());
    }

    @Test
    public void vouchersShowTheBalanceAndLeadToWithdrawal() {
        User u = signedIn("13800000001");
        // A 5.00 voucher sets both the balance and its row, and the withdraw button passes the
        // balance on as money.
        Ledger.coupon(u, "5.00", "积分兑换");
        Activity a = open(ActivityMine.class, "我的代金券");
        idleUntilSent("Coupon/index", 1);
        assertEquals("5.00", text(a, R.id.mine_txt_h3));
        assertEquals("积分兑换", text(a, R.id.mine_txt_i1));
        assertEquals("5.00", text(a, R.id.mine_txt_i4));
        a.findViewById(R.id.mine_btn_h).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("代金券提现", i.getStringExtra("tab"));
        assertEquals("5.00", i.getStringExtra("money"));
    }

    @Test
    public void pointsShowTheLogTheRulesAndLeadToExchange() {
        User u = signedIn("13800000001");
        // 10 points are logged and 5 frozen points are set directly on the user info. The log row
        // shows +10, and exchange passes the usable 10 as points.
        Ledger.points(u, 10, "签到奖励");
        u.info.put("freeze_award_points", "5");
        Activity a = open(ActivityMine.class, "我的积分");
        idleUntilSent("Points/log", 1);
        assertEquals("10", text(a, R.id.mine_txt_canuse));
        assertEquals("5", text(a, R.id.mine_txt_freeze));
        assertEquals("签到奖励", text(a, R.id.mine_txt_i1));
        assertEquals("+10", text(a, R.id.mine_txt_i4));
        a.findViewById(R.id.mine_btn_h).performClick();
        Intent ex = shadowOf(a).getNextStartedActivity();
        assertEquals("兑换代金券", ex.getStringExtra("tab"));
        assertEquals("10", ex.getStringExtra("points"));
        // The title bar button opens the rules page, whose text comes from Points/info.
        a.findViewById(R.id.title_bar_edt).performClick();
        Activity info = follow(a);
        idleUntilSent("Points/info", 1);
        assertEquals("1、用户还款，每消费1元送1积分。\n2、每日签到奖励积分：每日可签到1次，首次签到可获得10积分，以后连续每天签到可获得20积分。\n3、每1000积分可兑换1元代金券。",
                text(info, R.id.score_info_tv));
    }
}
