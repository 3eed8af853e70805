/*
 * Clicks through the more, insurance, loan and fission pages of ActivityHome and checks where each
 * row leads. A sub-page is started from the intent its parent launched, so the list loaded there
 * can be clicked in turn. Web pages are checked by the title and address handed to
 * WebAgentActivity.
 */
package com.dratanor.credit.card.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.mine.ActivityMind;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends HomeBase {

    @Test
    public void newsListOpensTheArticle() {
        signedIn("13800000001");
        Activity a = home("更多");
        click(a, "最新资讯");
        // The news list is a second ActivityHome built from the intent the more page started, and
        // it loads Notice/index itself.
        Activity news = start(ActivityHome.class, next(a, ActivityHome.class, "最新资讯"));
        idleUntilSent("Notice/index", 1);
        assertTrue(texts(news.getWindow().getDecorView()).contains("按时还款积累信用"));
        click(news, "如何提升信用额度");
        Intent detail = next(news, ActivityMind.class, "资讯详情");
        // The clicked article passes its id, 2 here, to ActivityMind.
        assertEquals("2", detail.getStringExtra("messageId"));
        click(a, "天气");
        assertEquals("天气", next(a, WebAgentActivity.class, null).getStringExtra("titleName"));
    }

    @Test
    public void insuranceAndLoanRowsOpenTheirPages() {
        signedIn("13800000001");
        Activity a = home("保险");
        // Each entry holds the row on the insurance page, the tab it opens, and the product to
        // click there.
        String[][] lists = {{"综合保险", "中国平安保险", "平安疫苗卫士"}, {"银行卡盗刷险", "众安保险", "无忧pay 银行卡盗刷资金损失保险"}};
        for (String[] l : lists) {
            click(a, l[0]);
            Activity list = start(ActivityHome.class, next(a, ActivityHome.class, l[1]));
            click(list, l[2]);
            Intent web = next(list, WebAgentActivity.class, null);
            // Only the scheme is checked, so product addresses can change without breaking the
            // test.
            assertTrue(web.getStringExtra("loadUrl").startsWith("https://"));
            assertEquals("保险详情", web.getStringExtra("titleName"));
        }
        Activity loans = home("平安贷款");
        click(loans, "信用贷款");
        assertEquals("保险详情", next(loans, WebAgentActivity.class, null).getStringExtra("titleName"));
    }

    @Test
    public void fissionPageShowsTheRewardsAndLeadsToEarnings() {
        signedIn("13800000001");
        Activity a = home("会员裂变");
        idleUntilSent("Index/extension", 1);
        WebView w = a.findViewById(R.id.txt_web_view);
        // The reward text is HTML loaded with a base URL, so it is read from the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("直接推荐每人奖励10元"));
        click(a, "收益说明");
        next(a, ActivityHome.class, "收益说明");
    }
}
