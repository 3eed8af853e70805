/*
 * Drives the home tab of MainActivity against the test server state st, checking what the server
 * data shows and where each tap leads. badge reads the resource id of the right-hand drawable of
 * the title bar field, which switches between the icons with and without unread messages. banner
 * reaches the ViewPager inside the Banner view. Tests wait with idleUntilSent for a route's
 * replies before reading the page, and build the page again after changing the user's status on
 * the server.
 */
package com.dratanor.credit.card.front;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.main.MainFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.Ledger;
import standin.Platform;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends FrontBase {

    private static int badge(View home) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        return shadowOf(((TextView) home.findViewById(R.id.title_bar_edt)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static ViewPager banner(View home) {
        return (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The home tab of a signed-in user whose account summary has arrived. */
    private View home() {
        return page(mainSignedIn(), MainFragment.class);
    }

    @Test
    public void bannerNoticesAndTheUnreadBadgeComeFromTheServer() {
        User u = signedIn("13800000001");
        Ledger.message(u, "到账通知", "<p>提现已到账</p>");
        MainActivity main = main();
        // The badge depends on the message reply, so that reply must arrive before the page is
        // read.
        idleUntilSent("Index/message", 1);
        View home = page(main, MainFragment.class);
        assertEquals(R.mipmap.yxiaox, badge(home));
        assertEquals(2, banner(home).getAdapter().getCount());
        // The second banner has no page to open, so tapping it starts nothing.
        banner(home).getChildAt(1).performClick();
        assertNull("banner 2 has no page", next(main));
        banner(home).getChildAt(0).performClick();
        Intent detail = next(main);
        // Compares only the simple class name, with the package part removed.
        assertEquals("ActivityMind", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("图片详情", detail.getStringExtra("tab"));
        assertEquals("1", detail.getStringExtra("messageId"));

        click(home, "平台升级公告");
        Intent notice = next(main);
        assertEquals("平台公告", notice.getStringExtra("tab"));
        assertEquals("1", notice.getStringExtra("id"));
        home.findViewById(R.id.title_bar_edt).performClick();
        assertEquals("ActivityMine mine消息", opened(main));
        home.findViewById(R.id.title_bar_back).performClick();
        assertEquals("ActivityMine mingInformation", opened(main));
    }

    @Test
    public void aPullToRefreshAsksTheServerAgain() {
        User u = signedIn("13800000001");
        MainActivity main = main();
        idleUntilSent("Index/message", 1);
        View home = page(main, MainFragment.class);
        assertEquals(R.mipmap.xiaoxi, badge(home));
        Ledger.message(u, "到账通知", "<p>提现已到账</p>");
        Platform.banners(st).clear();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_v4refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntilSent("Index/message", 2);
        assertEquals(R.mipmap.yxiaox, badge(home));
        // With no banners left on the server, the count matches the one the no-banner test sees.
        assertEquals(3, banner(home).getAdapter().getCount());
    }

    @Test
    public void withoutBannersOrLoginTheHomeShowsItsOwnPicturesAndAsksForALogin() {
        Platform.banners(st).clear();
        MainActivity main = main();
        idleUntilSent("Index/banner", 1);
        View home = page(main, MainFragment.class);
        assertEquals(3, banner(home).getAdapter().getCount());
        assertEquals(R.mipmap.xiaoxi, badge(home));
        // Without a stored user, no message request is made.
        assertEquals(0, st.sentTo("Index/message").size());
        home.findViewById(R.id.title_bar_edt).performClick();
        assertEquals("LoginActivity", opened(main));
        click(home, "每日签到");
        assertEquals("LoginActivity", opened(main));
    }

    @Test
    public void theGridOpensItsPagesOnlyForAConfirmedPaidUser() {
        signedIn("13800000001");
        View home = home();
        click(home, "每日签到");
        assertEquals("您还没有实名认证", text(dialog(), R.id.main_real_title));
        click(dialog(), "确定");
        assertEquals("ActivityMine 实名认证", opened((MainActivity) home.getContext()));

        // Each change to the user's status is followed by a fresh home(), so the summary is loaded
        // again with the new status.
        st.markConfirmed("13800000001");
        home = home();
        MainActivity main = (MainActivity) home.getContext();
        click(home, "信用卡申请");
        // An unconfirmed-payment user gets the purchase prompt, and nothing starts until the
        // prompt is confirmed.
        assertEquals("是否前去购买使用权\n我的->购买使用权", text(dialog(), R.id.txt_hint));
        assertNull(next(main));
        click(dialog(), "确定");
        assertEquals("ActivityMine 购买使用权", opened(main));

        st.markPaid("13800000001");
        // With the paid status plus this stored flag, the grid entries open their pages directly.
        SharePreferenceUtil.getInstance(app()).saveToSP("MianZeState", true);
        home = home();
        main = (MainActivity) home.getContext();
        List<String> pages = new ArrayList<>();
        for (String b : new String[]{"每日签到", "升级", "分享", "快捷还款", "平安贷款", "保险", "更多", "会员裂变"}) {
            click(home, b);
            pages.add(opened(main));
        }
        // The quick-repayment entry opens the multi-channel choice page, not a page of its own
        // name.
        assertEquals("[ActivityHome 每日签到, ActivityHome 升级, ActivityHome 分享, ActivityHome 多通道选择, "
                + "ActivityHome 平安贷款, ActivityHome 保险, ActivityHome 更多, ActivityHome 会员裂变]", pages.toString());
        click(home, "渠道速借");
        Intent web = next(main);
        assertEquals("渠道速借", web.getStringExtra("titleName"));
        assertEquals("https://pay.partner-portal.example/wxportal/loans/loansList?org_id=YOUR_ORG_ID", web.getStringExtra("loadUrl"));
        home.findViewById(R.id.home_btn_qq).performClick();
        assertEquals("即将开放，敬请期待", toast());

        // The first tap shows a disclaimer and starts nothing. After accepting it, a second tap
        // opens the page without the dialog.
        click(home, "商旅");
        assertEquals("免责声明", text(dialog(), R.id.tx_result_txt1));
        assertNull(next(main));
        dialog().findViewById(R.id.tx_result_btn).performClick();
        assertEquals("商旅", next(main).getStringExtra("titleName"));
        click(home, "商旅");
        assertEquals("商旅", next(main).getStringExtra("titleName"));
    }
}
