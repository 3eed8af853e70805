/*
 * Checks three pages of the account section against the scripted server: the notice list, the
 * register agreement and the four-tab about-us pager. Each test waits on the endpoints the page
 * calls before it reads the views. page reads the HTML last loaded into a fragment's web view with
 * a base URL, which is how both the agreement and the about texts are rendered. The about-us test
 * reaches its tabs through the child fragment manager of the host's first fragment and uses them
 * by index: intro, certificates, manual and contact.
 */
package com.dratanor.credit.card.mine1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends Mine1Base {

    /**
     * The fragment must have loaded data with a base URL; a plain URL load leaves nothing to read
     * here.
     */
    private static String page(Fragment f) {
        return shadowOf((WebView) f.getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void noticesListOpensTheirDetail() {
        signedIn("13800000001");
        Activity a = mine("平台公告");
        idleUntilSent("News/index", 1);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.base_recycler);
        List<String> rows = rows(list);
        // The upgrade notice must be present and listed before the channel notice; the row list is
        // printed if the check fails.
        assertTrue(rows.toString(), rows.indexOf("平台升级公告") < rows.indexOf("还款通道调整") && rows.indexOf("平台升级公告") >= 0);
        // Clicking list position 3 is expected to open the notice with messageId 2, so a list
        // position and a message id are not the same number.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMind.class.getName(), i.getComponent().getClassName());
        assertEquals("公告详情", i.getStringExtra("tab"));
        assertEquals("2", i.getStringExtra("messageId"));
    }

    @Test
    public void agreementOpensAsTheRegisterPageAsksForIt() {
        // Opens the host the way the register page does, with a tab title and a loadUrl extra; the
        // page then fetches the URL with GET and renders the returned HTML.
        Activity a = start(ActivityMine.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMine.class)
                .putExtra("tab", "注册协议").putExtra("loadUrl", "https://sys.cardapp.example/index.php/Api/Register/agreement.html"));
        idleUntilSent("Register/agreement", 1);
        assertEquals("GET", st.sentTo("Register/agreement").get(0).method);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<h3>用户注册协议</h3>"));
    }

    @Test
    public void aboutUsShowsIntroCertificatesManualAndContact() {
        signedIn("13800000001");
        Activity a = mine("关于我们");
        idleUntilSent("Setting/server", 1);
        idleUntilSent("About/qualifications", 1);
        List<Fragment> tabs = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        assertTrue(page(tabs.get(0)).contains("<h3>公司介绍</h3>"));
        assertTrue(page(tabs.get(2)).contains("<h3>操作手册</h3>"));

        RecyclerView certs = (RecyclerView) tabs.get(1).getView().findViewById(R.id.base_recycler);
        assertEquals(3 + 3, certs.getAdapter().getItemCount());
        // tall lays the window out tall enough before a holder is looked up, because a
        // RecyclerView binds holders only for positions that are laid out.
        tall(a.getWindow().getDecorView());
        certs.findViewHolderForAdapterPosition(2).itemView.performClick();
        final Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The preview loads its image after it opens, so the test waits for the loading indicator
        // to go away before it dismisses the dialog.
        idleUntil(() -> preview.findViewById(R.id.picture_load).getVisibility() == android.view.View.GONE);
        preview.dismiss();

        TextView phone = (TextView) tabs.get(3).getView().findViewById(R.id.txt_phone);
        assertEquals("400-800-1234", phone.getText().toString());
        assertEquals("工作时间:9:00-18:00", ((TextView) tabs.get(3).getView().findViewById(R.id.work_time_tv)).getText().toString());
        // Tapping the number opens a confirmation dialog that shows it; OK then starts
        // ACTION_DIAL, which only opens the dialer with the number.
        phone.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) d.findViewById(R.id.txt_hint)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        // No messaging app is installed in the test environment, so this button only shows a
        // toast.
        tabs.get(3).getView().findViewById(R.id.btn_qq).performClick();
        assertEquals("本机未安装QQ应用", toast());
    }
}
