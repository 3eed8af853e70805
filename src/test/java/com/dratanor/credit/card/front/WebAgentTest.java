/*
 * Starts WebAgentActivity with a page address and a title in its extras. Checks that the web view
 * loaded exactly that address, that the title text is on screen, and that the title bar's back
 * control finishes the activity.
 */
package com.dratanor.credit.card.front;

import android.content.Intent;
import android.webkit.WebView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.WebAgentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebAgentTest extends FrontBase {

    @Test
    public void theGivenAddressLoadsUnderItsTitle() {
        String url = "https://pay.partner-portal.example/wxportal/creditCard/bankCards.do?org_id=YOUR_ORG_ID";
        WebAgentActivity a = start(WebAgentActivity.class, new Intent(app(), WebAgentActivity.class)
                .putExtra("loadUrl", url).putExtra("titleName", "信用卡申请"));
        WebView web = (WebView) a.findViewById(R.id.main_web_view);
        // shadowOf reads the last URL handed to the WebView, so this proves the address passed
        // through unchanged, query string included.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(find(a.getWindow().getDecorView(), "信用卡申请"));
        a.findViewById(R.id.title_bar_back).performClick();
        assertTrue(a.isFinishing());
    }
}
