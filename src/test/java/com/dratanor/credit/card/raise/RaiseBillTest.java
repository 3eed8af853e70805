/*
 * Seeds a card and executes one plan through RaiseRoutes, so that ORDERS holds consumption and
 * repayment bills. It then opens the bill tab for that card. It filters to repayment through the
 * title-bar picker and checks that Order/index is sent again with type 2. Finally it opens a bill
 * and checks that the detail shows the stored order number and loanno.
 */
package com.dratanor.credit.card.raise;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.RaiseRoutes;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 账单: the bills an executed plan wrote, the type filter and a bill's detail. */
public class RaiseBillTest extends RaiseTestBase {

    @Test
    public void billsFilterAndDetail() {
        User u = signedIn("13800000301");
        JSONObject c = card(u);
        RaiseRoutes.execute(u, RaiseRoutes.plan(u, c, "4", "400.00", 1));
        Activity a = open("tab", "账单", "cardId", c.getString("id"));
        showing(a, "账单", "全部", "消费", "还款", "¥400.00", "5678");

        a.findViewById(R.id.title_bar_edt).performClick();
        idleUntilSent("Order/type", 1);
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还款");
        // The first Order/index came with opening the tab, so the filtered request is the second
        // one.
        idleUntilSent("Order/index", 2);
        assertEquals("2", st.sentTo("Order/index").get(1).param("type"));
        // The filtered request and the redraw are separate steps, so the test waits until no
        // consumption row is shown any more.
        idleUntil(() -> !shown(a).contains("消费"));

        tapRow(a, "还款");
        // The detail is page 1 of the same host, not a new activity.
        assertEquals(1, page(a));
        JSONObject order = u.list(RaiseRoutes.ORDERS).get(0);
        // The detail must show the order_no and loanno of the first entry in ORDERS.
        List<String> detail = showing(a, "账单详情", order.getString("order_no"), order.getString("loanno"), "¥1.00", "还款成功");
        assertFalse(detail.contains("消费成功"));
    }
}
