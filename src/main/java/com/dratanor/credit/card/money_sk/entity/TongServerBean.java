/*
 * Holds one collection channel as the server sends it, with every value as text. SkActionAdapter
 * shows name as it is and puts labels before rate, paytime, limit_money and change_money, adding a
 * yuan sign before the last.
 */
package com.dratanor.credit.card.money_sk.entity;

/**
 * 收款通道
 */
public class TongServerBean {
    private String change_money;//到账金额
    private String name;
    /**
     * Shown verbatim after the rate label, so any unit or percent sign has to come from the
     * server.
     */
    private String rate;
    private String paytime;
    private String limit_money;//"xMin-xMax"
    private String td_type;

    public String getChange_money() {
        return change_money;
    }

    public void setChange_money(String change_money) {
        this.change_money = change_money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getTd_type() {
        return td_type;
    }

    public void setTd_type(String td_type) {
        this.td_type = td_type;
    }
}
