/*
 * Drives the launch screen under Robolectric and checks where it leads: to the guide on a first
 * run, and straight to the main screen once a version code is stored. It also checks that a new
 * launch screen finishes screens already open, and that a screen-off broadcast held long enough
 * finishes the rest. Each test clears the shared preferences first. next() builds a fresh launch
 * screen and advances the main looper past its delay before reading the intent it started.
 */
package com.dratanor.credit.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratanor.credit.card.applib.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Before
    public void forgetStoredValues() {
        // getInstance returns a holder whose values outlive a single test, so a versionCode left
        // by one test would send the next test's first run straight past the guide.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    private String next() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 1100 ms lets the launch screen's timed hand-off run; if it had not fired,
        // getNextStartedActivity would be null and the chained getComponent would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuideWhichRemembersTheVersion() {
        assertEquals(GuideActivity.class.getName(), next());
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                new android.content.Intent().putExtra("version", 1)).setup().get();
        // The click must both open the main screen and store the version passed as extra 1; the
        // second next() call proves the storing by skipping the guide.
        guide.findViewById(R.id.guide_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void storedVersionGoesStraightToMain() {
        // Storing the same key the guide writes makes the launch screen skip the guide path.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToSP("versionCode", 1);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void theSplashClosesOlderScreensAndTheScreenOffTimerClosesTheApp() {
        Activity older = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idle() runs only what is already due, without moving the clock, so the older screen's
        // finish comes from the launch screen starting, not from its delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.isFinishing());
        assertFalse(splash.isFinishing());

        Activity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Screen off for 30 s, then on, then 40 s more is 70 s in all, yet the screen survives, so
        // turning the screen on cancels the pending close; a fresh off held for 61 s then closes
        // it while the launch screen is spared.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse("screen back on in time", screen.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.isFinishing());
        assertFalse(splash.isFinishing());
    }
}
