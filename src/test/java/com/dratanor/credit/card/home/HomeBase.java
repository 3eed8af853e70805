/*
 * Starts ActivityHome on a chosen tab, checks what a screen launched next, and clicks views by the
 * text they show, so tests read as a user's taps. Every text click ends with settle, so a toast or
 * a started intent can be checked straight after.
 */
package com.dratanor.credit.card.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratanor.credit.card.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opens ActivityHome pages as the app does and finds what they show. */
abstract class HomeBase extends AppTestBase {

    /** As OpenStartUtil.start(ctx, ActivityHome.class, Bundle{tab, ...}) builds it. */
    protected Activity home(String tab, String... extras) {
        Bundle b = new Bundle();
        b.putString("tab", tab);
        // Extras are read as key, value pairs, and a trailing key with no value is dropped; for
        // example ("pipeType", "1") adds pipeType=1.
        for (int i = 0; i + 1 < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
        return start(ActivityHome.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class).putExtras(b));
    }

    /** The activity the screen started last; its tab (if any) is checked. */
    protected static Intent next(Activity a, Class<?> cls, String tab) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once, and a second call sees the one started after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        if (tab != null) assertEquals(tab, i.getStringExtra("tab"));
        return i;
    }

    /** Clicks the visible view showing exactly this text (or the row holding it). */
    protected void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    protected void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

}
