package com.dratanor.credit.card.raise;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.Ledger;
import standin.User;

/**
 * Opens ActivityRaise as home's card pack does and finds what its pages show.
 */
abstract class RaiseTestBase extends AppTestBase {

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
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(ActivityRaise.class, i);
    }

    /** The list row (a RecyclerView child) that shows the text. */
    static View row(View v, String text) {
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
        idleUntil(() -> shown(a).containsAll(Arrays.asList(texts)));
        return shown(a);
    }

    void toasted(String text) {
        idleUntil(() -> text.equals(toast()));
    }

    /** 计划解冻 and the confirm dialog's ok. */
    static void unfreeze(Activity a) {
        a.findViewById(R.id.title_bar_edt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.base_view_pager)).getCurrentItem();
    }
}
