/*
 * Holds the order string read from info, which is passed to the payment SDK unchanged.
 */
package com.dratanor.credit.card.mine.bean;

/** 支付宝订单串 (info) */
public class AlipayBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
