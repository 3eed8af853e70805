package com.dratanor.credit.card;

import android.app.Activity;
import android.os.Looper;

import com.dratanor.credit.card.applib.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private String next() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuideWhichRemembersTheVersion() {
        assertEquals(GuideActivity.class.getName(), next());
        Activity guide = Robolectric.buildActivity(GuideActivity.class,
                new android.content.Intent().putExtra("version", 1)).setup().get();
        guide.findViewById(R.id.guide_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void storedVersionGoesStraightToMain() {
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToSP("versionCode", 1);
        assertEquals(MainActivity.class.getName(), next());
    }
}
