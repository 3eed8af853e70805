/*
 * Checks the account pages opened through mine: details, rate, fund flow, balance and profit
 * share. Each page is read back as the text of its RecyclerView rows. Ledger entries and account
 * fields are written into the user before the page opens. The fund-flow test also drives paging,
 * the type filter and the detail page, and checks the page and type parameters that were sent.
 */
package com.dratanor.credit.card.mine1;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.money.ActivityMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.Ledger;
import standin.User;

import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends Mine1Base {

    @Test
    public void accountDetailsShowLabelledRows() {
        User u = signedIn("13800000001");
        u.info.put("realname", "张三");
        u.info.put("idcard", "370102199001011234");
        Activity a = mine("账户详情");
        idleUntilSent("Account/index", 1);
        List<String> rows = rows((RecyclerView) a.findViewById(R.id.base_recycler));
        // The ID number keeps its first two and last four digits, the phone keeps its first three
        // and last four, and the system number is S followed by the user's id.
        assertEquals(Arrays.asList("真实姓名", "张三", "身份证号", "37************1234", "手机号", "138****0001",
                "系统编号", "S" + u.id), rows.subList(0, 8));
        assertTrue(rows.containsAll(Arrays.asList("实名状态", "未认证", "提现手续费", "2元")));
    }

    @Test
    public void rateNeedsTheLoadedAccount() {
        User u = signedIn("13800000001");
        // Opening the page before and after loadedAccount shows that the rate text comes from the
        // loaded account data.
        assertFalse(texts(mine("我的费率").getWindow().getDecorView()).contains("0.79%+1元/笔"));
        loadedAccount(u);
        assertTrue(texts(mine("我的费率").getWindow().getDecorView()).containsAll(Arrays.asList("银联还款通道", "D0交易", "0.79%+1元/笔")));
    }

    @Test
    public void fundFlowFiltersByTypeAndOpensTheDetail() {
        User u = signedIn("13800000001");
        u.info.put("account_money", "500.00");
        // Eleven commission entries plus one withdrawal make twelve, more than the first page of
        // ten, so loadMore is needed to see all eleven commissions.
        for (int i = 0; i < 11; i++) Ledger.money(u, "1", "+10.00", "佣金");
        Ledger.money(u, "3", "-100.00", "提现申请");
        Activity a = mine("资金流水");
        idleUntilSent("Money/index", 1);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mBill_recycler);
        List<String> rows = rows(list);
        assertEquals(10, frequency(rows, "佣金流水") + frequency(rows, "提现申请"));
        loadMore(list);
        idleUntilSent("Money/index", 2);
        assertEquals(11, frequency(rows(list), "佣金流水"));

        // Opens the filter, picks the withdrawal-request type and applies it. The new request
        // restarts at page 1 with type 3.
        a.findViewById(R.id.title_bar_edt).performClick();
        a.findViewById(R.id.mBill_btn_sq).performClick();
        a.findViewById(R.id.mBill_ok).performClick();
        idleUntilSent("Money/index", 3);
        assertEquals("3", st.sentTo("Money/index").get(2).param("type"));
        assertEquals("1", st.sentTo("Money/index").get(2).param("page"));
        rows = rows(list);
        assertTrue(rows.toString(), rows.contains("提现申请") && rows.contains("-100.00") && !rows.contains("佣金流水"));

        // peekNextStartedActivity leaves the intent queued, so follow can still start the detail
        // page from it.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals("资金流水详情", i.getStringExtra("tab"));
        Activity d = follow(a);
        idleUntilSent("Money/info", 1);
        String html = shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>提现申请</p>") && html.contains("影响金额:-100.00") && html.contains("账户余额:500.00"));
    }

    @Test
    public void balanceListsTheFlowAndOpensWithdrawal() {
        User u = signedIn("13800000001");
        u.info.put("account_money", "350.00");
        Ledger.money(u, "4", "-50.00", "提现成功");
        loadedAccount(u);
        Activity a = mine("账户余额");
        idleUntilSent("Money/index", 1);
        List<String> rows = rows((RecyclerView) a.findViewById(R.id.base_recycler));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("我的余额", "350.00", "提现成功", "-50.00")));
        a.findViewById(R.id.mine_btn_h).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMoney.class.getName(), i.getComponent().getClassName());
        assertEquals("余额提现", i.getStringExtra("tab"));
        assertEquals("350.00", i.getStringExtra("money"));
    }

    @Test
    public void profitShareShowsItsRowsOnce() {
        signedIn("13800000001");
        ActivityController<ActivityMine> c = Robolectric.buildActivity(ActivityMine.class, new Intent().putExtra("tab", "我的分润")).setup();
        // A pause and resume run before the rows are read, so the counts below catch rows that get
        // added again on resume.
        c.pause().resume();
        settle();
        List<String> rows = rows((RecyclerView) c.get().findViewById(R.id.base_recycler));
        assertTrue(rows.contains("234.00"));
        assertEquals(4, frequency(rows, "提现")); // three rows and the header's button
        assertEquals(2, frequency(rows, "还款分润"));
    }
}
