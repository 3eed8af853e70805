/*
 * Walks the app's first screens under Robolectric. It builds StartActivity and advances the main
 * looper past the splash delay. It then follows the started intent to the guide screen, taps its
 * button and follows on to the main screen. Each screen's texts are printed and its picture saved
 * through show.
 */
package com.dratanor.credit.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric, the app's host here (README: mvn -q test -Dtest=AppStart): launches
 * the launcher screen with the stand-in backend running, follows the program from screen to
 * screen, and prints each screen's texts (surefire keeps them in
 * target/surefire-reports/com.dratanor.credit.card.AppStart-output.txt) and writes its picture to
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(splash, "1-splash");
        // Moves the paused main looper's clock 1100 ms ahead, so work posted with a delay up to
        // then runs, and the splash can start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity guide = follow(splash, "2-guide");
        guide.findViewById(R.id.guide_btn).performClick();
        Activity main = follow(guide, "3-main-home");
        // The home screen fills in only after the Index/news reply arrives, so it is captured a
        // second time once that reply has been seen.
        idleUntilSent("Index/news", 1);
        show(main, "3-main-home");
    }

    /** Opens the screen the given one started, as the system would. */
    private Activity follow(Activity from, String name) throws Exception {
        // Takes the intent the previous screen started and builds that activity from it, with the
        // same extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        show(a, name);
        return a;
    }

    private void show(Activity a, String name) throws Exception {
        // Runs settle first so replies already on their way appear in both the printed texts and
        // the picture.
        settle();
        System.out.println("== " + name + ": " + a.getClass().getSimpleName());
        System.out.println("   " + texts(a.getWindow().getDecorView()));
        screenshot(a, name);
    }
}
