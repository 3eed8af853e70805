/*
 * Exercises the card pack page of ActivityHome for each payment channel, with cards placed
 * straight into the user's ledger by card(). Each test opens the pack for one pipeType and waits
 * for that channel's list request. It then clicks the pack's controls and checks the next started
 * activity and its extras, a toast, or the stored cards. Channel 1 requires the card to be
 * verified by SMS before a plan, channel 3 requires a web authorisation page, and channel 4
 * requires an authorisation result returned to the activity. On every channel, deleting a card is
 * refused while its plan is unfinished.
 */
package com.dratanor.credit.card.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.money_sk.ActivityShouKuan;
import com.dratanor.credit.card.raise.ActivityRaise;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardPackTest extends HomeBase {

    /**
     * Gives the signed-in user the same real name that card() stores, so the name shown on the
     * card matches the holder.
     */
    private User holder() {
        User u = signedIn("13800000001");
        u.info.put("realname", "张三");
        return u;
    }

    /** A card as CreditCard/add stores it. */
    private static JSONObject card(User u, String bank, String num) {
        // Passing true asks fastjson for an ordered map, so the fields keep the order they are put
        // in.
        JSONObject c = new JSONObject(true);
        c.put("bank_name", bank);
        c.put("bank_num", num);
        c.put("realname", "张三");
        c.put("phone", "13800000009");
        c.put("validity", "0928");
        c.put("cvn", "123");
        c.put("statement_date", "5");
        c.put("repayment_date", "22");
        c.put("money", "0.00");
        // Tests read the generated id or token from the returned object, and set is_plant or
        // repayment_status on it before the next request.
        return Ledger.addCard(u, c);
    }

    /**
     * The list request waited for depends on the channel: CreditCard/index for 1, Ysb/cardlist for
     * 3, DyRepay/cardlist for 4.
     */
    private Activity pack(String pipe, String list) {
        Activity a = home("卡包", "pipeType", pipe);
        idleUntilSent(list, 1);
        return a;
    }

    @Test
    public void channelChoiceOpensItsCardPack() {
        signedIn("13800000001");
        Activity a = home("多通道选择");
        idleUntilSent("CreditCard/pass_select", 1);
        a.findViewById(R.id.pay_pipe_ll2).performClick();
        assertEquals("3", next(a, ActivityHome.class, "卡包").getStringExtra("pipeType"));
        a.findViewById(R.id.bank_list_tv2).performClick();
        assertEquals("YsbPay/support_banklist_ld", next(a, ActivityShouKuan.class, "支持银行列表").getStringExtra("url"));
    }

    @Test
    public void walletPackListsOpensEditsAndDeletesCards() {
        User u = holder();
        JSONObject c1 = card(u, "甲银行", "6225880011111111");
        card(u, "乙银行", "6225880022222222");
        // Marking the first card as having an unfinished plan makes the later add and delete fail
        // until the flag goes back to 0.
        c1.put("is_plant", "1");
        Activity a = pack("1", "CreditCard/index");
        // The card number is masked down to its last four digits, and validity 0928 is shown as
        // 09/28.
        assertTrue(shown(a).containsAll(java.util.Arrays.asList("甲银行", "**** **** **** 1111", "09/28", "张三", "乙银行", "还款金额\n¥ 0.00", "账单日\n每月5日", "还款日\n每月22日")));

        // The bill, plan-list and edit controls all pass the current card's id; the add control
        // passes the pipe type instead.
        a.findViewById(R.id.title_bar_set).performClick();
        assertEquals(c1.getString("id"), next(a, ActivityRaise.class, "账单").getStringExtra("cardId"));
        a.findViewById(R.id.raise_btn_re).performClick();
        assertEquals(c1.getString("id"), next(a, ActivityRaise.class, "还款计划列表1").getStringExtra("cardId"));
        a.findViewById(R.id.raise_img_add).performClick();
        assertEquals("1", next(a, ActivityRaise.class, "添加信用卡").getStringExtra("pipeType"));
        a.findViewById(R.id.title_bar_edt).performClick();
        dialog().findViewById(R.id.raise_menu_btn1).performClick();
        assertEquals(c1.getString("id"), next(a, ActivityRaise.class, "修改资料1").getStringExtra("cardId"));

        a.findViewById(R.id.home_btn_bx).performClick();
        assertEquals("您有未执行完的计划，暂时无法新增！", toast());
        // The first delete is refused because is_plant is still 1; each delete reloads the list,
        // so the request count goes to 2 and then 3.
        delete(a);
        idleUntilSent("CreditCard/index", 2);
        assertEquals("该卡有未执行完的还款计划，暂时无法删除", toast());
        c1.put("is_plant", "0");
        delete(a);
        idleUntilSent("CreditCard/index", 3);
        assertEquals("删除成功", toast());
        assertFalse(shown(a).contains("甲银行"));
        assertEquals(1, u.list(Ledger.CARDS).size());
    }

    @Test
    public void deletingTheLastCardOfThePackShowsTheOneBefore() {
        User u = holder();
        card(u, "甲银行", "6225880011111111");
        card(u, "乙银行", "6225880022222222");
        Activity a = pack("1", "CreditCard/index");
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.id_viewpager)).setCurrentItem(1, false);
        delete(a);
        idleUntilSent("CreditCard/index", 2);
        assertEquals("删除成功", toast());
        assertTrue(shown(a).contains("甲银行"));
        assertFalse(shown(a).contains("乙银行"));
    }

    /**
     * Opens the edit menu, picks its second item and confirms. Callers still wait for the list
     * reload that follows.
     */
    private void delete(Activity a) {
        a.findViewById(R.id.title_bar_edt).performClick();
        dialog().findViewById(R.id.raise_menu_btn2).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        settle();
    }

    @Test
    public void walletPlanNeedsTheCardVerifiedBySms() {
        User u = holder();
        JSONObject c = card(u, "甲银行", "6225880011111111");
        Activity a = pack("1", "CreditCard/index");
        View panel = a.findViewById(R.id.card_certify_rl);
        // On an unverified card the plan button opens the verification panel, showing the card's
        // reserved phone, instead of starting a plan.
        a.findViewById(R.id.home_btn_bx).performClick();
        assertTrue(panel.isShown());
        assertEquals("13800000009", text(a, R.id.user_phone_tv));
        // An empty code is refused before any request, so bind_sub is never sent.
        a.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入短信验证码！", toast());
        assertTrue(panel.isShown());
        assertTrue(st.sentTo("CreditCard/bind_sub").isEmpty());

        a.findViewById(R.id.get_phonecode_tv).performClick();
        idleUntilSent("CreditCard/bind_sms", 1);
        assertEquals("短信验证码已发送，请注意查收", toast());
        ((EditText) a.findViewById(R.id.etphone_code)).setText("000000");
        a.findViewById(R.id.tvOk).performClick();
        idleUntilSent("CreditCard/bind_sub", 1);
        assertEquals("短信验证码错误", toast());

        // Entering the code sent to the card's phone verifies it and reloads the list. The next
        // click then opens the plan directly, with the card's repayment day passed as hkr.
        a.findViewById(R.id.home_btn_bx).performClick();
        ((EditText) a.findViewById(R.id.etphone_code)).setText(st.smsCodes.get("13800000009"));
        a.findViewById(R.id.tvOk).performClick();
        idleUntilSent("CreditCard/index", 2);
        assertEquals("信用卡验证成功", toast());
        a.findViewById(R.id.home_btn_bx).performClick();
        Intent plan = next(a, ActivityRaise.class, "newBackPlan");
        assertEquals(c.getString("id"), plan.getStringExtra("cardId"));
        assertEquals("1", plan.getStringExtra("pipeType"));
        assertEquals("22", plan.getStringExtra("hkr"));
    }

    @Test
    public void ysbPlanNeedsTheFirstAuthorisedRepayment() throws Exception {
        User u = holder();
        JSONObject c = card(u, "甲银行", "6225880011111111");
        Activity a = pack("3", "Ysb/cardlist");
        // On channel 3, adding a card first asks Ysb/h5Bind. It is refused until the user is
        // marked confirmed, and then the binding page opens in WebAgentActivity.
        a.findViewById(R.id.raise_img_add).performClick();
        idleUntilSent("Ysb/h5Bind", 1);
        assertEquals("请先完成实名认证", toast());
        st.markConfirmed("13800000001");
        a.findViewById(R.id.raise_img_add).performClick();
        idleUntilSent("Ysb/h5Bind", 2);
        assertEquals("信用卡绑定", next(a, WebAgentActivity.class, null).getStringExtra("titleName"));

        a.findViewById(R.id.home_btn_bx).performClick();
        idleUntilSent("Ysb/queryBatch", 1);
        dialog().findViewById(R.id.btn_ok).performClick();
        Intent web = next(a, WebAgentActivity.class, null);
        assertEquals("信用卡授权", web.getStringExtra("titleName"));
        // Fetching the page's address directly stands in for the web view loading it; after this,
        // the next queryBatch lets the plan open.
        try (InputStream page = new URL(web.getStringExtra("loadUrl")).openStream()) { // as the web page loads
            page.read();
        }
        a.findViewById(R.id.home_btn_bx).performClick();
        idleUntilSent("Ysb/queryBatch", 2);
        Intent plan = next(a, ActivityRaise.class, "newBackPlan");
        // Channel 3 passes the card's token, not its id, as cardId, and deleting the card unbinds
        // it by that same token.
        assertEquals(c.getString("token"), plan.getStringExtra("cardId"));

        delete(a);
        idleUntilSent("Ysb/cardlist", 2);
        assertEquals(c.getString("token"), st.sentTo("Ysb/unbindCard").get(0).param("token"));
        assertTrue(u.list(Ledger.CARDS).isEmpty());
    }

    @Test
    public void luoDiPlanNeedsTheChannelAuthorised() {
        User u = holder();
        JSONObject c = card(u, "甲银行", "6225880011111111");
        Activity a = pack("4", "DyRepay/cardlist");
        idleUntilSent("Account/index", 1);
        a.findViewById(R.id.raise_img_add).performClick();
        idleUntilSent("DyRepay/card_info", 1);
        assertEquals("请先完成实名认证", toast());
        st.markConfirmed("13800000001");
        a.findViewById(R.id.raise_img_add).performClick();
        idleUntilSent("DyRepay/card_info", 2);
        assertEquals("4", next(a, ActivityRaise.class, "添加信用卡").getStringExtra("pipeType"));

        a.findViewById(R.id.home_btn_bx).performClick();
        idleUntilSent("DyRepay/auth", 1);
        ShadowActivity.IntentForResult web = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("短信授权", web.intent.getStringExtra("titleName"));
        assertTrue(web.intent.getStringExtra("loadUrl").contains("尾号1111的信用卡短信授权"));
        // Result code 0 only asks the user to retry. Code 1 reloads the list, and the card's
        // is_confirm becomes 1.
        shadowOf(a).receiveResult(web.intent, 0, null);
        assertEquals("如您已完成通道授权，请点击新增重试！", toast());
        shadowOf(a).receiveResult(web.intent, 1, null);
        idleUntilSent("DyRepay/cardlist", 2);
        assertEquals("通道授权成功", toast());
        assertEquals("1", c.getString("is_confirm"));

        a.findViewById(R.id.home_btn_bx).performClick();
        assertEquals(c.getString("id"), next(a, ActivityRaise.class, "newBackPlanLuoDi").getStringExtra("cardId"));
        // An unfinished repayment status blocks both delete and add on this channel, as is_plant
        // does on channel 1.
        c.put("repayment_status", "1");
        delete(a);
        idleUntilSent("DyRepay/cardlist", 3);
        assertEquals("该卡有未执行完的还款计划，暂时无法删除", toast());
        a.findViewById(R.id.home_btn_bx).performClick();
        assertEquals("您有未执行完的计划，暂时无法新增！", toast());
    }
}
