/*
 * Shared helpers for ActivityRaise tests: a standard card, starting the activity from key-value
 * extras, and finding, tapping and waiting on what its pages and dialogs show. Dialog helpers
 * always act on ShadowDialog's latest dialog, so they idle the main looper before reading it, and
 * callers must not open another dialog in between. Most waits poll through idleUntil, so a
 * condition that never holds fails the test instead of letting it read a half-loaded screen.
 */
package com.dratanor.credit.card.raise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Ledger;
import standin.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens ActivityRaise as home's card pack does and finds what its pages show.
 */
abstract class RaiseTestBase extends AppTestBase {

    /**
     * Builds an ordered fastjson card with a bank, a card number, repayment day 15 and is_confirm
     * 1, and returns what Ledger.addCard gives back; tests then read and change fields on that
     * object.
     */
    static JSONObject card(User u) {
        JSONObject c = new JSONObject(true);
        c.put("bank_name", "招商银行");
        c.put("bank_num", "6225880012345678");
        c.put("repayment_date", "15");
        c.put("is_confirm", "1");
        return Ledger.addCard(u, c);
    }

    Activity open(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityRaise.class);
        // Extras are read in key-value pairs; a trailing key without a value is dropped, so three
        // strings set only the first pair.
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(ActivityRaise.class, i);
    }

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(View v, String text) {
        // Search is depth first. At a RecyclerView, the direct child holding the text is the row;
        // otherwise every child group is searched in order and the first match wins. Null means no
        // row shows the text, and tapRow then throws NullPointerException.
        if (v instanceof RecyclerView)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (find(((ViewGroup) v).getChildAt(i), text) != null) return ((ViewGroup) v).getChildAt(i);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    static void tapRow(Activity a, String text) {
        tapRow(a.getWindow().getDecorView(), text);
    }

    static void tapRow(View root, String text) {
        row(root, text).performClick();
    }

    /** Waits until the screen shows all the texts; returns what it shows. */
    List<String> showing(Activity a, String... texts) {
        // The screen is read again after the wait so the caller gets the full text list, which
        // tests use to check what is absent.
        idleUntil(() -> shown(a).containsAll(Arrays.asList(texts)));
        return shown(a);
    }

    void toasted(String text) {
        // Polls until the latest toast is exactly this text, so a refusal that arrives with an
        // answered request can be awaited.
        idleUntil(() -> text.equals(toast()));
    }

    /** 计划解冻 and the confirm dialog's ok. */
    static void unfreeze(Activity a) {
        a.findViewById(R.id.title_bar_edt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text in the latest dialog's list. */
    static void pick(String text) {
        // Idles first so a dialog opened by the preceding click exists, then again so the pick's
        // effect lands before the next step.
        idle();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        idle();
    }

    /** Opens the calendar, picks the day after today plus the offset, confirms. */
    static void pickDate(Activity a, int id, int daysAhead) {
        a.findViewById(id).performClick();
        idle();
        Calendar d = Calendar.getInstance();
        // The target is today plus daysAhead. Example: on the 31st, one day ahead falls in the
        // next month, so the calendar moves forward once and day 1 is tapped. Only one month step
        // is ever taken, so daysAhead must keep the date within the next month.
        d.add(Calendar.DAY_OF_MONTH, daysAhead);
        Dialog dlg = ShadowDialog.getLatestDialog();
        if (d.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            dlg.findViewById(R.id.calendar_btn_after).performClick();
            idle();
        }
        // The day is found by its text in the latest dialog, which is still the calendar.
        pick(String.valueOf(d.get(Calendar.DAY_OF_MONTH)));
        dlg.findViewById(R.id.raise_btn_ok).performClick();
        idle();
    }

    /** The form of a new plan: money, dates from tomorrow on (days ahead), 我已阅读, 确定. */
    static void fillPlan(Activity a, String money, int startAhead, int endAhead) {
        ((EditText) a.findViewById(R.id.raise_edt_money)).setText(money);
        pickDate(a, R.id.raise_start_date, startAhead);
        pickDate(a, R.id.raise_end_date, endAhead);
        a.findViewById(R.id.agree_rb).performClick();
    }

    /** The preview page's 确认执行 and the confirm dialog's ok; returns the four sums the dialog showed. */
    List<String> confirmPlan(Activity a, String path) {
        // The four sums are read before ok is tapped, because the answer dialog then becomes the
        // latest one.
        find(a.getWindow().getDecorView(), "确认执行").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> sums = new ArrayList<>();
        for (int id : new int[]{R.id.raise_txt_c1, R.id.raise_txt_c2, R.id.raise_txt_c3, R.id.raise_txt_c4})
            sums.add(((TextView) d.findViewById(id)).getText().toString());
        d.findViewById(R.id.raise_btn_ok).performClick();
        // Waits for the confirm request to be sent once, then for an answer dialog holding
        // toast_txt, which answer reads.
        idleUntilSent(path, 1);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.toast_txt) != null);
        return sums;
    }

    /** What the answer to a confirm says; tapping it closes it. */
    static String answer() {
        TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.toast_txt);
        String said = t.getText().toString();
        // Tapping the text closes the dialog, and the idle lets that and any follow-up run.
        t.performClick();
        idle();
        return said;
    }

    static int page(Activity a) {
        // In these tests 0 is the form or list page and 1 the preview or detail page.
        return ((ViewPager) a.findViewById(R.id.base_view_pager)).getCurrentItem();
    }
}
