package com.dratanor.credit.card;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Request;
import standin.StandInServer;
import standin.State;
import standin.User;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend, gives each test a fresh state, and waits for the app's replies on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected State st;

    @Before
    public void startStandIn() throws Exception {
        StandInServer server = StandInServer.start();
        server.state = new State();
        st = server.state;
        // xUtils keeps the first Application it was given; each test has a new one
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // the preferences helper keeps the first test's preferences otherwise
        Field prefs = com.dratanor.credit.card.applib.util.SharePreferenceUtil.class.getDeclaredField("mShareUtil");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // as on a device, the app's external files lie under the external storage root that the
        // FileProvider serves; FileProvider keeps the roots of an earlier test otherwise
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Gallery.added.clear();
        DyApplication.appUserBean = null;
        MainActivity.platInfoBean = null;
        MainActivity.myApkinfo = null;
        MainActivity.islogin = false;
    }

    /** The app calls its backend over TLS only: a cleartext call reaches the stand-in with its absolute URI. */
    @After
    public void noBackendCallInCleartext() {
        for (Request r : new ArrayList<>(st.sent)) assertFalse(r.uri.toString(), r.uri.isAbsolute() && r.uri.getPath().contains("/Api/"));
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected void idleUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(done.call())) return;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the stand-in has answered this many requests to the route and the app saw them. */
    protected void idleUntilSent(final String path, final int count) {
        idleUntil(() -> st.sentTo(path).size() >= count);
        settle();
    }

    /** Lets replies already on their way reach the screen. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected User user(String phone, String pass) {
        return st.register(phone, pass, "3701");
    }

    /** Stores a signed-in user the way a successful login does. */
    protected User signedIn(String phone) {
        User u = user(phone, "123456");
        com.dratanor.credit.card.applib.util.SharePreferenceUtil sp =
                com.dratanor.credit.card.applib.util.SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToSP("uPhone", phone);
        sp.saveToSP("uId", u.id);
        return u;
    }

    /** Writes a picture of the screen to target/screens/ (real pixels only under GraphicsMode NATIVE). */
    protected static void screenshot(Activity a, String name) throws java.io.IOException {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        java.io.File dir = new java.io.File("target/screens");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible view showing exactly this text, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    protected static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen the given one asked for, as the system would. */
    protected Activity follow(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's picture gallery, which Robolectric cannot fill: it takes the saved file. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        public static final List<String> added = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            if (!new File(path).exists()) return null;
            added.add(path);
            return "content://media/external/images/media/" + added.size();
        }
    }

    /** All texts shown in the view tree. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
