/*
 * Adds credit and debit cards to a user and checks that 我的卡片 shows both kinds, each from its own
 * request: Ysb/cardlist for credit cards and Cash/bank for debit cards. When a tab has no cards,
 * it shows 暂无信息.
 */
package com.dratanor.credit.card.mine2;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.mine.ActivityMine;

import org.junit.Test;

import java.util.List;

import standin.Ledger;
import standin.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CardsTest extends Mine2Base {

    /**
     * Builds a card record with bank_name, bank_num and repayment_date. repay may be null, as it
     * is for the debit card.
     */
    private static JSONObject card(String bank, String num, String repay) {
        JSONObject c = new JSONObject();
        c.put("bank_name", bank);
        c.put("bank_num", num);
        c.put("repayment_date", repay);
        return c;
    }

    @Test
    public void myCardsShowTheCreditCardsAndTheDebitCard() {
        User u = signedIn("13800000001");
        Ledger.addCard(u, card("招商银行", "6225880012345678", "8"));
        Ledger.addCard(u, card("工商银行", "6222020099994321", "20"));
        u.list(Ledger.BANK).add(card("建设银行", "6217000012348888", null));
        Activity a = open(ActivityMine.class, "我的卡片");
        idleUntilSent("Ysb/cardlist", 1);
        idleUntilSent("Cash/bank", 1);
        List<String> s = shown(a);
        // Card numbers show as this mask followed by the last four digits, so 6225880012345678
        // shows as mask + 5678. Credit cards also show their repayment day, and the debit card is
        // marked (储蓄卡）.
        String mask = "**** \r\r**** \r\r**** \r\r";
        assertTrue(s.toString(), s.containsAll(java.util.Arrays.asList("我的信用卡", "我的储蓄卡",
                "招商银行", "还款日期:每月8号", mask + "5678", "工商银行", "还款日期:每月20号", mask + "4321",
                "建设银行", "(储蓄卡）", mask + "8888")));
    }

    @Test
    public void withoutCardsBothTabsSayThereIsNothing() {
        signedIn("13800000001");
        Activity a = open(ActivityMine.class, "我的卡片");
        idleUntilSent("Ysb/cardlist", 1);
        idleUntilSent("Cash/bank", 1);
        List<String> s = shown(a);
        assertEquals(2, java.util.Collections.frequency(s, "暂无信息"));
    }
}
