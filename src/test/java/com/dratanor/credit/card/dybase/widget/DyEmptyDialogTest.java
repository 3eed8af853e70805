/*
 * Checks that a DyEmptyDialog built with a cancel listener calls it only on cancel, exactly once,
 * with the dialog itself as argument. The looper is idled before the count is checked, because the
 * cancel listener is delivered through the main looper.
 */
package com.dratanor.credit.card.dybase.widget;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DyEmptyDialogTest {

    @Test
    public void theCancelListenerRunsWhenTheDialogIsCancelledNotWhenItIsBuilt() {
        final List<DialogInterface> cancelled = new ArrayList<>();
        DyEmptyDialog dialog = new DyEmptyDialog(Robolectric.setupActivity(Activity.class), true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelled.add(d);
                    }
                }) {
        };
        // Nothing may fire while the dialog is being built.
        assertEquals(0, cancelled.size());
        dialog.show();
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancelled.size());
        assertEquals(dialog, cancelled.get(0));
    }
}
