/*
 * Covers the points pages hosted by ActivityScore, and the mall as ActivityHome also hosts it: the
 * mall, goods detail and redeem confirmation, address picker, redeem records and points log. Each
 * host is a view pager. page reads its current item, onPage reaches views on the page shown now,
 * and click finds a view by its text and settles. The mall, the records and the redeem
 * confirmation are checked to send nothing, while the points log calls User/points, so the tests
 * check both what is shown and what st received.
 */
package com.dratanor.credit.card.score;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratanor.credit.card.AppTestBase;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.dybase.DyBaseActivityVp;
import com.dratanor.credit.card.home.ActivityHome;
import com.dratanor.credit.card.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScoreTest extends AppTestBase {

    /**
     * Every page is opened with goodsId 1, whatever its tab.
     */
    private Activity open(Class<? extends Activity> c, String tab) {
        return start(c, intent(c, tab));
    }

    private static Intent intent(Class<? extends Activity> c, String tab) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("tab", tab).putExtra("goodsId", "1");
    }

    /** The mall, kept as a controller so a test can leave it and come back. */
    private ActivityController<? extends Activity> mall(Class<? extends Activity> c) {
        // setup runs the activity up to resumed, so pause().resume() on the returned controller
        // acts like coming back from another page.
        ActivityController<? extends Activity> m = Robolectric.buildActivity(c, intent(c, "积分商城")).setup();
        settle();
        return m;
    }

    private void click(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        settle();
    }

    private static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.base_view_pager)).getCurrentItem();
    }

    /** A view of the page the host shows now. */
    private static View onPage(Activity a, int id) {
        // getListPages is indexed by the pager's current item, so the host's page list and pager
        // positions must line up.
        return ((DyBaseActivityVp) a).getListPages().get(page(a)).getView().findViewById(id);
    }

    /** A pull-to-refresh; the refresh header closes again. */
    private void pullToRefresh(RecyclerView list) {
        ((IRecyclerView) list).setRefreshing(true);
        settle();
        // Reads the list's private mRefreshing flag to check that the refresh header has closed
        // once everything settles.
        assertFalse(ReflectionHelpers.<Boolean>getField(list, "mRefreshing"));
    }

    @Test
    public void mallListsGoodsAndOpensRulesRecordsAndDetail() {
        signedIn("13800000001");
        ActivityController<? extends Activity> m = mall(ActivityScore.class);
        Activity mall = m.get();
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.base_recycler);
        int rows = grid.getAdapter().getItemCount();
        assertTrue(shown(mall).containsAll(Arrays.asList("积分商城", "积分规则", "积分明细", "兑换记录", "1积分", "兑换")));
        // Resuming and refreshing must not append the goods again, so the item count is compared
        // after each.
        m.pause().resume(); // back from another page: the goods are not listed twice
        settle();
        assertEquals(rows, grid.getAdapter().getItemCount());
        pullToRefresh(grid);
        assertEquals(rows, grid.getAdapter().getItemCount());

        mall.findViewById(R.id.title_bar_edt).performClick();
        assertTrue(shown(follow(mall)).toString().contains("礼品数量有限，兑完为止"));

        // The records button leads to a list of purchases; the record row to click is the parent
        // of the text view that holds the item's name.
        mall.findViewById(R.id.btn_log_buy).performClick();
        Activity records = follow(mall);
        assertTrue(shown(records).containsAll(Arrays.asList("兑换记录", "商品0", "积分 2310", "兑换时间: 2017-11-11 11-11")));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.base_recycler);
        rows = list.getAdapter().getItemCount();
        pullToRefresh(list);
        assertEquals(rows, list.getAdapter().getItemCount());
        ((View) find(records.getWindow().getDecorView(), "商品1").getParent()).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals("积分GoodsDetail", detail.getStringExtra("tab"));
        assertEquals("1", detail.getStringExtra("goodsId"));
        // the mall's and the records' requests return before sending
        assertTrue(st.sentTo("market/index").isEmpty());
        assertTrue(st.sentTo("Market/buyGoodLog").isEmpty());
    }

    /** Goods detail -> 马上兑换 -> 确认: the host shows the success page. */
    private Activity redeemed() {
        Activity detail = open(ActivityScore.class, "积分GoodsDetail");
        detail.findViewById(R.id.score_btn_exchange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.score_btn_ok).performClick();
        settle();
        assertFalse(d.isShowing());
        return detail;
    }

    @Test
    public void redeemConfirmationLeadsToTheSuccessPage() {
        User u = signedIn("13800000001");
        Activity mall = open(ActivityScore.class, "积分商城");
        mall.findViewById(R.id.item_btn).performClick();
        Activity detail = follow(mall);
        assertTrue(shown(detail).containsAll(Arrays.asList("商品详情", "可爱娃娃靠枕 图片是轮播图吗？？", "1800积分",
                "我的积分:1800", "兑换地址", "马上兑换")));
        detail.findViewById(R.id.score_btn_exchange).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("本次兑换需要支付100积\n分，是否确认支付？", "确认", "取消")));
        // Cancel closes the dialog and leaves the detail on item 0.
        d.findViewById(R.id.score_btn_no).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals(0, page(detail));

        detail = redeemed();
        assertEquals(1, page(detail));
        assertTrue(shown(detail).containsAll(Arrays.asList("兑换成功", "兑换记录", "返回首页")));
        // The home button finishes both the detail and the mall that was opened earlier.
        onPage(detail, R.id.btn_home).performClick(); // closes every score page
        settle();
        assertTrue(detail.isFinishing());
        assertTrue(mall.isFinishing());

        detail = redeemed();
        onPage(detail, R.id.btn_log).performClick();
        // The records button starts the records tab and finishes the detail; the back button on
        // the success page starts the mall tab instead.
        assertEquals("积分兑换记录", shadowOf(detail).getNextStartedActivity().getStringExtra("tab"));
        assertTrue(detail.isFinishing());

        detail = redeemed();
        onPage(detail, R.id.title_bar_back).performClick();
        assertEquals("积分商城", shadowOf(detail).getNextStartedActivity().getStringExtra("tab"));
        assertTrue(detail.isFinishing());
        // the confirmation sends nothing; the points stay
        assertTrue(st.sent.toString(), st.sent.isEmpty());
        // The confirmed redemptions sent nothing, so the points remain 0.
        assertEquals("0", u.get("points"));
    }

    @Test
    public void addressPickerWalksProvinceAndCityAndReturnsToTheDetail() {
        signedIn("13800000001");
        Activity detail = open(ActivityScore.class, "积分GoodsDetail");
        detail.findViewById(R.id.txt_goods_adr).performClick();
        // The address page is started for a result with request code 3112; its result, code 1231,
        // is handed back to the detail by hand.
        ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(3112, req.requestCode);
        Activity addr = start(ActivityScore.class, req.intent);
        assertTrue(shown(addr).containsAll(Arrays.asList("填写地址", "选择地区", "确定")));

        addr.findViewById(R.id.score_edt_city).performClick();
        settle();
        // Choosing an area moves the address host to item 1, where provinces and then cities
        // replace each other on the same page; each back steps up one level, and the last one
        // leaves the picker.
        assertEquals(1, page(addr));
        assertTrue(shown(addr).containsAll(Arrays.asList("选择省份", "省份0", "省份4")));
        click(addr, "省份1");
        assertTrue(shown(addr).contains("选择城市"));
        assertFalse(shown(addr).contains("省份1"));
        onPage(addr, R.id.title_bar_back).performClick(); // back to the provinces
        settle();
        assertTrue(shown(addr).containsAll(Arrays.asList("选择省份", "省份1")));
        onPage(addr, R.id.title_bar_back).performClick(); // and out of the picker
        settle();
        assertEquals(0, page(addr));

        addr.findViewById(R.id.score_edt_city).performClick();
        settle();
        click(addr, "省份2");
        click(addr, "城市3");
        // After a city is chosen the page shows the area view again, and confirming with
        // score_btn_adr returns to item 0.
        assertTrue(shown(addr).contains("选择地区"));
        onPage(addr, R.id.score_btn_adr).performClick();
        settle();
        assertEquals(0, page(addr));
        assertEquals("山东金娜天气", text(addr, R.id.score_edt_city)); // the picker hands back a fixed text

        addr.findViewById(R.id.score_btn_ok).performClick();
        assertEquals(1231, shadowOf(addr).getResultCode());
        assertTrue(addr.isFinishing());
        shadowOf(detail).receiveResult(req.intent, 1231, shadowOf(addr).getResultIntent());
        // The text the detail receives differs from the text in the address field, and the test
        // pins both.
        assertEquals("上动手济南市", text(detail, R.id.txt_goods_adr));
        assertTrue(st.sent.toString(), st.sent.isEmpty()); // the address is never saved
    }

    @Test
    public void pointsLogOfTheMallListsTheLedgerOnceSignedIn() {
        // With no stored uId, the points-log button leads to the login screen.
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).remove("uId");
        ActivityController<? extends Activity> m = mall(ActivityHome.class); // as ActivityHome hosts it
        Activity mall = m.get();
        mall.findViewById(R.id.btn_log_score).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        // a stored id the stand-in does not know: its refusal is shown
        SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveToSP("uId", "999");
        // The mall is paused and resumed after each change of the stored id, before the button is
        // tapped again.
        m.pause().resume();
        settle();
        mall.findViewById(R.id.btn_log_score).performClick();
        Activity log = start(ActivityScore.class, shadowOf(mall).getNextStartedActivity());
        idleUntilSent("User/points", 1);
        // For the unknown id 999, the log's User/points request is refused and the server's
        // message is shown on the page.
        assertTrue(shown(log).toString(), shown(log).contains("用户不存在，请重新登录"));

        User u = signedIn("13800000001");
        // Entries of +10 and then -4 give running totals of 10 and 6; the log lists the newer
        // expense before the older income.
        Ledger.points(u, 10, "每日签到");
        Ledger.points(u, -4, "兑换代金券");
        m.pause().resume();
        settle();
        mall.findViewById(R.id.btn_log_score).performClick();
        Intent i = shadowOf(mall).getNextStartedActivity();
        assertEquals("积分明细", i.getStringExtra("tab"));
        log = start(ActivityScore.class, i);
        idleUntilSent("User/points", 2);
        // The second request carries the signed-in user's id and page 1.
        assertEquals(u.id, st.sentTo("User/points").get(1).param("uid"));
        assertEquals("1", st.sentTo("User/points").get(1).param("p"));
        List<String> rows = shown(log);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("积分记录", "支出", "兑换代金券", "影响积分:-4",
                "可用积分:6", "收入", "每日签到", "影响积分:+10", "可用积分:10")));
    }
}
