/*
 * One row of a card list: type is fixed at construction, while bank, number and dates are filled
 * in afterwards through setters.
 */
package com.dratanor.credit.card.mine.bean;

/** 我的卡片 列表行 */
public class CardBean {
    private String type;
    private String bank;
    private String bankNo;
    private String dateOrder;
    private String dateBack;

    /**
     * Requires the type up front, and it cannot change later because there is no setter for it.
     */
    public CardBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getDateBack() {
        return dateBack;
    }

    public void setDateBack(String dateBack) {
        this.dateBack = dateBack;
    }

    public void setDateOrder(String dateOrder) {
        this.dateOrder = dateOrder;
    }
}
