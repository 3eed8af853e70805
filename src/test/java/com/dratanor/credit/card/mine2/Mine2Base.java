package com.dratanor.credit.card.mine2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Opens the account pages the way the app does and reads what they show. */
abstract class Mine2Base extends AppTestBase {

    /**
     * As on a device, the app's own external files lie under the external storage root that the
     * FileProvider serves; FileProvider keeps the roots of an earlier test, so they are dropped.
     */
    @Before
    public void storageAsOnADevice() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath());
        dropProviderRoots();
    }

    @After
    public void dropProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** As OpenStartUtil.start(activity, cls, tab) builds the intent. */
    Activity open(Class<? extends Activity> cls, String tab) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tab", tab));
    }

    /** Starts the activity the page just asked for. */
    Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return start(classOf(i), i);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The visible view showing exactly this text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
