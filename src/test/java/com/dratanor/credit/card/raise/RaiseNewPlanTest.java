/*
 * Tests repayment plans started from the card tab of ActivityHome for pipe types 1 and 3, and
 * editing a card's data from that tab. pack opens the home on its card tab for a pipe, waits for
 * that pipe's card-list request and settles. Each test then follows the launched activity into
 * ActivityRaise and uses the base class's helpers to fill the form, check the preview and confirm.
 * The card JSONObject is the same object the server keeps, so the flags set on it before opening
 * are seen by the pages, and the fields they change (is_plant, repayment_date) are read back
 * afterwards.
 */
package com.dratanor.credit.card.raise;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.home.ActivityHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Ledger;
import standin.RaiseRoutes;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the card page (卡包): 新增计划 of pipes 1 and 3 through the form, the preview and the confirm; 修改资料. */
public class RaiseNewPlanTest extends RaiseTestBase {

    /**
     * Pipe 1 lists cards through CreditCard/index and any other pipe through Ysb/cardlist. The
     * controller is returned so that a test can pause and resume the home to reload it.
     */
    private ActivityController<ActivityHome> pack(String pipe) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class)
                .putExtra("tab", "卡包").putExtra("pipeType", pipe);
        ActivityController<ActivityHome> c = Robolectric.buildActivity(ActivityHome.class, i).setup();
        idleUntilSent("1".equals(pipe) ? "CreditCard/index" : "Ysb/cardlist", 1);
        settle();
        return c;
    }

    @Test
    public void walletPlanFromTheCardPage() {
        User u = signedIn("13800000301");
        JSONObject c = card(u);
        c.put("bind_confirm", "1");
        Activity home = pack("1").get();
        home.findViewById(R.id.home_btn_bx).performClick();
        Activity a = follow(home);
        idleUntilSent("index/outnote", 1);
        fillPlan(a, "1000", 1, 2);
        a.findViewById(R.id.raise_btn_ok).performClick();
        showing(a, "计划预览", "计划总额: ¥500.00", "初次消费: ¥250.00", "二次消费: ¥250.00");
        // is_plant stays 0 through the preview and becomes 1 only once the plan is confirmed.
        assertEquals("0", c.getString("is_plant"));
        assertEquals(Arrays.asList("¥1000.00", "¥1000.00", "¥1000.00", "¥9.92"), confirmPlan(a, "Repayment/preview_confirm"));
        assertEquals("还款计划提交成功\n\n好的，我知道了", answer());
        assertTrue(a.isFinishing());
        assertEquals("1", c.getString("is_plant"));
        home.findViewById(R.id.raise_btn_re).performClick();
        // The repayment list opened from the card tab now shows the plan waiting for its first
        // consumption.
        showing(follow(home), "还款计划列表", "待初次消费", "¥ 500.00");
    }

    @Test
    public void ysbPlanFromTheCardPage() {
        User u = signedIn("13800000302");
        JSONObject c = card(u);
        c.put("ysb_auth", "1");
        Activity home = pack("3").get();
        home.findViewById(R.id.home_btn_bx).performClick();
        // For pipe 3 the button first sends Ysb/queryBatch, which is answered and settled before
        // the form is followed.
        idleUntilSent("Ysb/queryBatch", 1);
        settle();
        Activity a = follow(home);
        fillPlan(a, "800", 1, 2);
        a.findViewById(R.id.raise_btn_ok).performClick();
        showing(a, "计划预览", "还款总额: ¥400.00", "初次还款: ¥200.00", "二次还款: ¥200.00");
        // The ysb preview sends the card's token as repaycardtoken.
        assertEquals(c.getString("token"), st.sentTo("Ysb/preview_money").get(0).param("repaycardtoken"));
        assertEquals(Arrays.asList("¥800.00", "¥800.00", "¥800.00", "¥6.32"), confirmPlan(a, "Ysb/preview_confirm"));
        answer();
        assertTrue(a.isFinishing());
        home.findViewById(R.id.raise_btn_re).performClick();
        showing(follow(home), "等待消费", "¥ 200.00");
        // The confirmed ysb plan is stored with four items.
        assertEquals(4, u.list(RaiseRoutes.PLANS).get(0).getJSONArray("items").size());
    }

    @Test
    public void refusedPlansScheduleNothing() {
        User u = signedIn("13800000303");
        JSONObject c = card(u);
        c.put("bind_confirm", "1");
        // This form is opened directly, with the card id, the pipe and hkr as extras, rather than
        // from the card tab.
        Activity a = open("tab", "newBackPlan", "cardId", c.getString("id"), "pipeType", "1", "hkr", "15");
        // Waiting without ticking the user notice is refused before anything is checked.
        a.findViewById(R.id.raise_btn_wait).performClick();
        assertEquals("请先阅读并勾选用户须知！", toast());
        fillPlan(a, "1000", 2, 1);
        a.findViewById(R.id.raise_btn_ok).performClick();
        // An end date before the start date is refused on the page, which stays on pager item 0,
        // the form.
        toasted("结束日期不能早于开始日期");
        assertEquals(0, page(a));

        pickDate(a, R.id.raise_end_date, 3);
        a.findViewById(R.id.raise_btn_ok).performClick();
        showing(a, "计划预览");
        // A plan is created between the preview and the confirm, so the server refuses the
        // confirm. The page stays open on the form, and only that one plan exists.
        RaiseRoutes.plan(u, c, "1", "500.00", 1); // a plan started meanwhile
        confirmPlan(a, "Repayment/preview_confirm");
        assertEquals("您有未执行完的计划，暂时无法新增！\n\n重新去设置", answer());
        assertEquals(0, page(a));
        assertFalse(a.isFinishing());
        assertEquals(1, u.list(RaiseRoutes.PLANS).size());
    }

    @Test
    public void cardDataChangedFromTheCardPage() {
        User u = signedIn("13800000304");
        u.info.put("realname", "张三");
        st.markConfirmed("13800000304");
        JSONObject c = card(u);
        c.put("bank_number", "102");
        c.put("bank_name", "工商银行");
        c.put("phone", "13800000309");
        c.put("validity", "0930");
        c.put("statement_date", "5");
        ActivityController<ActivityHome> pack = pack("1");
        Activity home = pack.get();
        home.findViewById(R.id.title_bar_edt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.raise_menu_btn1).performClick();
        ActivityController<ActivityRaise> edit = Robolectric.buildActivity(ActivityRaise.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity a = edit.get();
        idleUntilSent("CreditCard/info", 1);
        settle();
        // The edit page shows the seeded bank and number, the validity 0930 formatted as 30年09月,
        // statement day 5 and a repayment day of 15 that this test did not set.
        assertTrue(shown(a).containsAll(Arrays.asList("修改资料", "工商银行", "6225880012345678", "30年09月", "每月5日", "每月15日")));

        a.findViewById(R.id.edt_back).performClick();
        // Picks repayment day 2 in the list that edt_back opens.
        pick("每月2日");
        ((EditText) a.findViewById(R.id.edt_card_cvn)).setText("123");
        a.findViewById(R.id.txt_send_code).performClick();
        idleUntilSent("CreditCard/sms", 1);
        // The SMS code is read from st under the card's phone, not the user's.
        edit.pause().resume(); // the code is read in another app; the edits stay
        settle();
        ((EditText) a.findViewById(R.id.edt_code)).setText(st.smsCodes.get("13800000309"));
        a.findViewById(R.id.raise_btn_ok).performClick();
        idleUntil(a::isFinishing);
        assertEquals("提交成功！", toast());
        // The edit changes the existing card instead of adding a second one.
        assertEquals(1, u.list(Ledger.CARDS).size());
        assertEquals("2", c.getString("repayment_date"));

        // Resuming the home sends a second CreditCard/index, and the card now shows the new
        // repayment day.
        pack.pause().resume();
        idleUntilSent("CreditCard/index", 2);
        showing(home, "还款日\n每月2日");
    }
}
