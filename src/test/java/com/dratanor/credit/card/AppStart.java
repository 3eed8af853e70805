package com.dratanor.credit.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric, the app's host here (README: mvn -q test -Dtest=AppStart): launches
 * the launcher screen with the stand-in backend running, follows the program from screen to
 * screen, and prints each screen's texts and writes its picture to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(splash, "1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity guide = follow(splash, "2-guide");
        guide.findViewById(R.id.guide_btn).performClick();
        Activity main = follow(guide, "3-main-home");
        idleUntilSent("Index/news", 1);
        show(main, "3-main-home");
    }

    /** Opens the screen the given one started, as the system would. */
    private Activity follow(Activity from, String name) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        show(a, name);
        return a;
    }

    private void show(Activity a, String name) throws Exception {
        settle();
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + ": " + a.getClass().getSimpleName());
        System.out.println("   " + texts(root));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
