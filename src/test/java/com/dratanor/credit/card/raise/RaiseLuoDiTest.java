/*
 * Runs ActivityRaise's pipe 4 screens with the device location fixed before each test, then checks
 * the screens, the requests sent and the plan records left behind. newPlan opens the new-plan form
 * with the card id and a repayment day, and fill completes every field that form needs, including
 * area choices that only load after DyRepay/area is sent. Plan state is read back through the
 * card's repayment_status and the user's PLANS list. Each wait therefore stands before a read that
 * depends on an answered request, and moving a wait later would let that read see stale state.
 */
package com.dratanor.credit.card.raise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.dratanor.credit.card.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.RaiseRoutes;
import standin.Request;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 落地 (pipe 4): a new plan through its form, its list, detail, cancel and executed plans. */
public class RaiseLuoDiTest extends RaiseTestBase {

    /** The device is in 济南 and lets the app locate it. */
    @Before
    public void located() {
        // Coarse location permission, a last known network fix and a geocoder answer are all set
        // before any activity starts, so the form can use the location as soon as it opens; the
        // latitude set here is the one later expected in the preview request.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(36.65);
        l.setLongitude(117.12);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        Address ad = new Address(Locale.CHINA);
        ad.setAdminArea("山东");
        ad.setLocality("济南");
        // The geocoder answers any lookup with this one address, which supplies province 山东 and
        // city 济南.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(ad));
    }

    private Activity newPlan(JSONObject c) {
        // Extras go in as key-value pairs; hkr 15 matches the repayment_date of 15 that card gives
        // every card.
        return open("tab", "newBackPlanLuoDi", "cardId", c.getString("id"), "pipeType", "4", "hkr", "15");
    }

    private void fill(Activity a, String money) {
        // The start date is one day ahead and the end date two days ahead, giving a two-day span.
        fillPlan(a, money, 1, 2);
        a.findViewById(R.id.raise_xiaofee_type).performClick();
        pick("餐饮酒店");
        a.findViewById(R.id.edt_province).performClick();
        // The province list is only offered once the area request has been sent, so the wait comes
        // before picking from that dialog; the city pick then relies on the province already being
        // set.
        idleUntilSent("DyRepay/area", 1);
        pick("山东");
        a.findViewById(R.id.edt_city).performClick();
        pick("济南");
        a.findViewById(R.id.raise_pay_type).performClick();
        pick("多扣一还");
        // Two repayments a day with three consumptions each; over the two-day span this yields the
        // four plan items and the 250 split checked below.
        a.findViewById(R.id.raise_times_pday).performClick();
        pick("2");
        a.findViewById(R.id.raise_nums_ptime).performClick();
        pick("3");
    }

    @Test
    public void newPlanIsPreviewedThenScheduled() {
        User u = signedIn("13800000201");
        JSONObject c = card(u);
        Activity a = newPlan(c);
        // Waits until the third shown text is the loaded user notice, so the form is ready before
        // it is filled.
        idleUntil(() -> shown(a).get(2).startsWith("* 用户须知: 计划"));
        fill(a, "3000");
        a.findViewById(R.id.raise_btn_ok).performClick();
        // Worked figures: 3000 over 2 days at 2 times a day is 4 repayments of 750, and each 750
        // is spent in three consumptions of 250.
        showing(a, "计划预览", "还款总额: ¥750.00", "三次消费: ¥250.00");
        assertEquals(1, page(a));
        // The card still reads 0 here; only the confirm request turns it to 1.
        assertEquals("0", c.getString("repayment_status"));
        // The confirm dialog shows three money figures and a fourth, smaller sum, which is only
        // asserted here, not derived.
        assertEquals(Arrays.asList("¥3000.00", "¥3000.00", "¥3000.00", "¥27.76"), confirmPlan(a, "DyRepay/preview_confirm"));
        assertEquals("还款计划提交成功\n\n好的，我知道了", answer());
        assertTrue(a.isFinishing());
        Request r = st.sentTo("DyRepay/preview_money").get(0);
        assertEquals("山东", r.param("province_name"));
        assertEquals("济南", r.param("city_name"));
        // 11 is the value the chosen 餐饮酒店 consumption type is expected to be sent as.
        assertEquals("11", r.param("mcc_class_id"));
        assertEquals("36.65", r.param("latitude"));
        assertEquals("1", c.getString("repayment_status"));
        JSONObject plan = u.list(RaiseRoutes.PLANS).get(0);
        assertEquals(4, plan.getJSONArray("items").size()); // 2 days x 2 a day
        JSONObject item = plan.getJSONArray("items").getJSONObject(0);
        assertEquals("750.00", item.getString("repayment_money"));
        assertEquals("250.00", item.getString("third_money"));
    }

    @Test
    public void formChecksAndRefusal() {
        User u = signedIn("13800000202");
        JSONObject c = card(u);
        Activity a = newPlan(c);
        // The refusals are triggered in turn: notice not agreed, more than two decimals, no start
        // date, then a city tapped before any province.
        a.findViewById(R.id.raise_btn_wait).performClick();
        assertEquals("请先阅读并勾选用户须知！", toast());
        a.findViewById(R.id.agree_rb).performClick();
        ((EditText) a.findViewById(R.id.raise_edt_money)).setText("12.345");
        a.findViewById(R.id.raise_btn_ok).performClick();
        assertEquals("请输入不超过两位小数点的有效还款金额", toast());
        ((EditText) a.findViewById(R.id.raise_edt_money)).setText("100");
        a.findViewById(R.id.raise_btn_ok).performClick();
        assertEquals("请设置开始日期", toast());
        a.findViewById(R.id.edt_city).performClick();
        assertEquals("请先设置当前所在省份！", toast());
        // None of those refusals may reach the preview request.
        settle();
        assertTrue(st.sentTo("DyRepay/preview_money").isEmpty());

        // A plan added behind the open form makes the preview request fail; the refusal is toasted
        // and the form stays open.
        RaiseRoutes.plan(u, c, "4", "500.00", 1); // a plan started meanwhile
        fill(a, "3000");
        a.findViewById(R.id.raise_btn_ok).performClick();
        toasted("您有未执行完的计划，暂时无法新增！");
        assertFalse(a.isFinishing());
    }

    @Test
    public void planListDetailCancelAndExecuted() {
        User u = signedIn("13800000203");
        JSONObject c = card(u);
        RaiseRoutes.plan(u, c, "4", "900.00", 3);
        // A 900.00 plan over 3 days lists as one 待执行 row of 300.00.
        Activity a = open("tab", "还款计划列表4", "pipeType", "4", "cardId", c.getString("id"));
        showing(a, "待执行", "¥ 300.00");

        tapRow(a, "待执行");
        Intent next = shadowOf(a).getNextStartedActivity();
        // The row starts a second ActivityRaise on a detail url instead of paging within this one.
        assertEquals("DyRepay/plan_luodi_info.html", next.getStringExtra("url"));
        List<String> rows = showing(start(ActivityRaise.class, next), "消费详情", "¥300.00\n消费金额", "待消费",
                "¥300.00\n还款金额", "待还款");
        // The pipe 4 detail has no second-consumption row.
        assertFalse(rows.contains("二次消费"));

        // Unfreezing resets repayment_status to 0, and a second DyRepay/plan_luodi request reloads
        // the list, after which the pending row is gone.
        unfreeze(a);
        toasted("还款计划解冻");
        assertEquals("0", c.getString("repayment_status"));
        idleUntilSent("DyRepay/plan_luodi", 2);
        assertNull(find(a.getWindow().getDecorView(), "待执行"));

        // The unfrozen plan appears among executed plans as 手动终止.
        showing(open("tab", "已执行计划4", "cardId", c.getString("id")), "手动终止", "¥ 300.00");
    }
}
