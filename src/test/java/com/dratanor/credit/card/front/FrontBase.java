/*
 * Shared steps for the front-screen tests: starting the main and login screens, finding and
 * clicking views by the text they show, typing into fields, reading the latest dialog and naming
 * the next screen an activity started. Methods that cause a server request first read how many
 * requests to that path were already recorded. They then idle until the count grows by one, so a
 * wait is never satisfied by a request from an earlier step.
 */
package com.dratanor.credit.card.front;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.login.pager.LoginFragment;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the front-door tests: open screens, find views by their words, follow intents. */
abstract class FrontBase extends AppTestBase {

    /** SharePreferenceUtil keeps the first test's preferences for the whole run. */
    @Before
    public void forgetStoredValues() {
        SharePreferenceUtil.getInstance(app()).clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen with the permissions it asks for already granted. */
    MainActivity main() {
        // Granted before start because the screen is created and set up inside start; granting
        // afterwards would come after the screen has already asked.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The main screen once the 我的 tab's account summary (the gate's data) has arrived. */
    MainActivity mainSignedIn() {
        // Taking the count before starting means the wait needs a new Account/index request; one
        // from an earlier main() in the same test would otherwise satisfy it at once.
        int n = st.sentTo("Account/index").size();
        MainActivity m = main();
        idleUntilSent("Account/index", n + 1);
        return m;
    }

    static void click(View root, String text) {
        View v = find(root, text);
        // Fails with the missing text named instead of a NullPointerException from performClick.
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    static View dialog() {
        // Only the most recently shown dialog is read, so tests call this again after each click
        // that may open another one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The view of the activity's fragment of this class. */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the view of the first matching fragment in manager order, which is null if that
        // fragment has no view yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    LoginActivity login() {
        return start(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /** Types the phone and password on the login tab and sends them. */
    void logIn(LoginActivity a, String phone, String pass) {
        View p = page(a, LoginFragment.class);
        type(p, R.id.edt_name, phone);
        type(p, R.id.edt_pw, pass);
        // Same count-before-click pattern as mainSignedIn; tests of inputs that the screen rejects
        // before sending click directly instead of using logIn.
        int n = st.sentTo("Login/dologin").size();
        click(p, "登录");
        idleUntilSent("Login/dologin", n + 1);
    }

    static Intent next(Activity a) {
        // getNextStartedActivity consumes the intent it returns, so repeated calls walk the
        // started screens in order and give null once none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** "Class tab" of the next started screen, e.g. "ActivityMine 实名认证". */
    static String opened(Activity a) {
        Intent i = next(a);
        // Null when nothing further was started, so tests can assert that a tap opened no screen.
        if (i == null) return null;
        String tab = i.getStringExtra("tab");
        // The regex drops everything up to the last dot of the short class name, so a tab extra of
        // 实名认证 gives "ActivityMine 实名认证" and no tab gives just the class name.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (tab == null ? "" : " " + tab);
    }
}
