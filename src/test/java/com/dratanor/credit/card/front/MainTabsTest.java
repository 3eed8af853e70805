/*
 * Exercises the main screen's frame: the withdraw and mine tabs redirect to login when signed out,
 * tab taps move the pager with exactly one radio checked, and a quick second back press exits. It
 * also covers the version update flow up to the install intent, and the push alias with the
 * notification prompt. The update test starts the main screen three times, each waiting for one
 * more Version/index request. Between rounds it changes the package manager so each tap of the
 * update button reaches a later step.
 */
package com.dratanor.credit.card.front;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.dratanor.credit.card.AppKeyword;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import standin.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends FrontBase {

    @Test
    public void withdrawAndMineTabsNeedALoginAndASecondBackExits() throws InterruptedException {
        MainActivity main = main();
        main.findViewById(R.id.main_tab2).performClick();
        assertEquals("LoginActivity", opened(main));
        main.findViewById(R.id.main_tab3).performClick();
        assertEquals("LoginActivity", opened(main));
        // The redirects leave the first tab checked rather than the tapped one.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab1)).isChecked());

        main.onBackPressed();
        assertEquals("再按一次退出系统！", toast());
        Thread.sleep(2100); // the app times the presses with the wall clock
        // This press comes more than two seconds after the first, so it counts as a new first
        // press and the screen stays open; the next one follows at once and finishes it.
        main.onBackPressed();
        settle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSignedInTapShowsItsPageWithOnlyItsTabChecked() {
        signedIn("13800000001");
        MainActivity main = mainSignedIn();
        int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
        // Visiting 1, 2 then 0 checks moving forward, skipping a page and returning to the first.
        for (int page : new int[]{1, 2, 0}) {
            main.findViewById(tabs[page]).performClick();
            settle();
            assertEquals(page, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals("tab " + i + " after tapping " + page, i == page, ((RadioButton) main.findViewById(tabs[i])).isChecked());
            }
        }
    }

    @Test
    public void aHigherVersionIsOfferedAndOnlyAMatchingPackageIsInstalled() {
        main();
        idleUntilSent("Version/index", 1);
        // With the server's version equal to the app's, no dialog has been created in this test.
        assertNull("same version: no dialog", ShadowDialog.getLatestDialog());

        // The published archive is arbitrary bytes, so once installs are allowed the downloaded
        // file fails the package check.
        Platform.publish(st, 2, "1.1", "修复已知问题", "not a package".getBytes(StandardCharsets.UTF_8));
        MainActivity main = main();
        idleUntilSent("Version/index", 2);
        assertEquals(Arrays.asList("信用卡服务1.1", " ", "修复已知问题", "取消", "立即更新"), texts(dialog()));
        click(dialog(), "立即更新");
        // Without permission to request installs, the app sends the user to the unknown-sources
        // settings instead of downloading.
        assertEquals("安装应用需要打开未知来源权限，请开启权限", toast());
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next(main).getAction());

        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        click(dialog(), "立即更新");
        // Waits on the toast text rather than a request count, since the failure shows only as a
        // toast.
        idleUntil(() -> "安装包校验失败，请稍后重试".equals(toast()));
        assertNull(next(main));

        Signature sign = new Signature("0102030405");
        // Giving the installed app and the archive at filePathApk the same package name and
        // signature lets the check pass, so the third round ends in an install intent.
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{sign};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{sign};
        pm.setPackageArchiveInfo(AppKeyword.filePathApk, archive);
        MainActivity again = main();
        idleUntilSent("Version/index", 3);
        click(dialog(), "立即更新");
        // Count 2 because the failed round already fetched the apk once.
        idleUntilSent("/apk/release.apk", 2);
        Intent install = next(again);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pushAliasFollowsTheStoredPhoneAndOffNotificationsArePrompted() {
        signedIn("13800000001");
        // Notifications are switched off before start so the main screen shows its settings
        // prompt.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = main();
        assertEquals("13800000001", JPushInterface.getAlias());
        assertEquals("通知权限未打开\n是否前去开启?\n开启才能及时获取到通知", ((android.widget.TextView) dialog().findViewById(R.id.txt_hint)).getText().toString());
        click(dialog(), "确定");
        Intent settings = next(main);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // A stored phone containing spaces is rejected with the error toast, and the alias keeps
        // its earlier value.
        SharePreferenceUtil.getInstance(app()).saveToSP("uPhone", "138 0000 0002");
        main();
        assertEquals(app().getString(R.string.error_tag_gs_empty), toast());
        assertEquals("13800000001", JPushInterface.getAlias());
    }
}
