/*
 * Checks the plan lists of the wallet and YSB pipes as ActivityRaise shows them, with plans
 * created through RaiseRoutes before the activity opens. Wallet details page within the same
 * activity, while YSB details start a new ActivityRaise. Unfreezing clears is_plant and reloads
 * the list.
 */
package com.dratanor.credit.card.raise;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.List;

import standin.RaiseRoutes;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Plans of the wallet (pipe 1) and YSB (pipe 3) channels: lists, details, 计划解冻, executed plans. */
public class RaisePlanTest extends RaiseTestBase {

    @Test
    public void walletPlanListDetailAndUnfreeze() {
        User u = signedIn("13800000101");
        JSONObject c = card(u);
        // 1000.00 over 2 gives one row of 500.00, and its detail splits that into a first
        // consumption of 250.
        RaiseRoutes.plan(u, c, "1", "1000.00", 2);
        Activity a = open("tab", "还款计划列表1", "pipeType", "1", "cardId", c.getString("id"));
        showing(a, "还款计划列表", "待初次消费", "¥ 500.00");

        // The wallet detail is page 1 of the same pager, and back returns to page 0.
        tapRow(a, "待初次消费");
        settle();
        assertEquals(1, page(a));
        showing(a, "计划详情", "初次消费", "¥250.00\n初次消费金额", "二次消费");
        a.onBackPressed();
        assertEquals(0, page(a));

        assertEquals("1", c.getString("is_plant"));
        unfreeze(a);
        toasted("还款计划解冻");
        idleUntilSent("Repayment/plan", 2);
        assertEquals("0", c.getString("is_plant"));
        // Once the only plan is unfrozen, a second unfreeze finds nothing and is refused.
        assertNull(find(a.getWindow().getDecorView(), "待初次消费"));
        unfreeze(a);
        toasted("当前没有可解冻的还款计划");
    }

    @Test
    public void walletExecutedPlans() {
        User u = signedIn("13800000102");
        JSONObject c = card(u);
        // One executed 600.00 plan and one pending 300.00 plan; only the executed one may be
        // listed.
        RaiseRoutes.execute(u, RaiseRoutes.plan(u, c, "1", "600.00", 1));
        RaiseRoutes.plan(u, c, "1", "300.00", 1);
        Activity a = open("tab", "已执行计划1", "cardId", c.getString("id"));
        List<String> rows = showing(a, "已执行计划", "已完成", "¥ 600.00");
        assertFalse(rows.contains("¥ 300.00"));
        tapRow(a, "已完成");
        settle();
        assertEquals(1, page(a));
        showing(a, "消费成功");
    }

    @Test
    public void ysbPlansDetailAndUnfreeze() {
        User u = signedIn("13800000103");
        JSONObject c = card(u);
        RaiseRoutes.execute(u, RaiseRoutes.plan(u, c, "3", "200.00", 1));
        RaiseRoutes.plan(u, c, "3", "800.00", 2);
        // The YSB list is keyed by the card token, passed as cardId.
        Activity a = open("tab", "还款计划列表3", "pipeType", "3", "cardId", c.getString("token"));
        List<String> rows = showing(a, "等待消费", "¥ 400.00");
        assertFalse(rows.contains("¥ 200.00"));

        tapRow(a, "等待消费");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("银生宝计划详情", next.getStringExtra("tab"));
        // The fee 3.16 is only asserted, not derived.
        showing(start(ActivityRaise.class, next), "¥400.00\n消费金额", "¥400.00\n还款金额", "￥3.16");

        unfreeze(a);
        toasted("还款计划解冻");
        assertEquals("0", c.getString("is_plant"));
        idleUntilSent("Ysb/ysbPayList", 2);
        assertNull(find(a.getWindow().getDecorView(), "等待消费"));

        Activity f = open("tab", "已执行计划3", "cardId", c.getString("token"));
        showing(f, "消费成功", "¥ 200.00");
        // The third Ysb/ysbPayList request, sent by the executed-plans page, carries type 2.
        assertEquals("2", st.sentTo("Ysb/ysbPayList").get(2).param("type"));
    }
}
