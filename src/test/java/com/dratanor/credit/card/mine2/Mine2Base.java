/*
 * Opens pages the way the app builds their intents, loads an intent's target class, and types into
 * a text view, for the tests in this package.
 */
package com.dratanor.credit.card.mine2;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratanor.credit.card.AppTestBase;

import org.robolectric.RuntimeEnvironment;

/** Opens the account pages the way the app does and reads what they show. */
abstract class Mine2Base extends AppTestBase {

    /** As OpenStartUtil.start(activity, cls, tab) builds the intent. */
    Activity open(Class<? extends Activity> cls, String tab) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tab", tab));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        // Turns the class name in an intent's component back into a Class. ClassNotFoundException
        // is rethrown unchecked so callers need no throws clause.
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
