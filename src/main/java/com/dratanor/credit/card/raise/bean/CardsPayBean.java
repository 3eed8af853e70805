/*
 * Holds one record as plain string fields, with a getter and setter for each, and is Serializable
 * so it can go through Java object serialization. Most fields form three parallel groups prefixed
 * first, second and repayment. Each group has a time, money, fee_money, loanno, deal_info and
 * order_no value. The rest are record-level id, uid and bank_id values plus add_time, add_ip and
 * is_freeze. No accessor parses, converts or validates, so times and amounts stay in whatever text
 * form they were set with.
 */
package com.dratanor.credit.card.raise.bean;

import java.io.Serializable;

public class CardsPayBean implements Serializable{
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without the setters.
     */
    String status;
    String money;
    /**
     * The first_ triple has the same shape as the second_ and repayment_ triples below, so code
     * for one group carries over to the others by changing the prefix.
     */
    String first_time;
    String first_money;
    String first_fee_money;

    String second_time;
    String second_money;
    String second_fee_money;

    String repayment_time;
    String repayment_money;
    String repayment_fee_money;

    /**
     * Record identifiers kept as strings; nothing in this class links them to other objects.
     */
    String id;
    String uid;
    String bank_id;

    /**
     * Reference values for each group, again in first, second and repayment sets of three.
     */
    String first_loanno;
    String first_deal_info;
    String first_order_no;

    String second_loanno;
    String second_deal_info;
    String second_order_no;

    String repayment_loanno;
    String repayment_deal_info;
    String repayment_order_no;

    /**
     * is_freeze is stored as text, not a boolean, so callers must compare strings.
     */
    String add_time;
    String add_ip;
    String is_freeze;

    /**
     * Each setter stores its argument as given, null included, and each getter returns the stored
     * reference.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Callers that need a number or a date must parse the returned string themselves and handle
     * null.
     */
    public String getFirst_time() {
        return first_time;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getFirst_money() {
        return first_money;
    }

    public void setFirst_money(String first_money) {
        this.first_money = first_money;
    }

    public String getFirst_fee_money() {
        return first_fee_money;
    }

    public void setFirst_fee_money(String first_fee_money) {
        this.first_fee_money = first_fee_money;
    }

    public String getSecond_time() {
        return second_time;
    }

    public void setSecond_time(String second_time) {
        this.second_time = second_time;
    }

    public String getSecond_money() {
        return second_money;
    }

    public void setSecond_money(String second_money) {
        this.second_money = second_money;
    }

    public String getSecond_fee_money() {
        return second_fee_money;
    }

    public void setSecond_fee_money(String second_fee_money) {
        this.second_fee_money = second_fee_money;
    }

    public String getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(String repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getRepayment_money() {
        return repayment_money;
    }

    public void setRepayment_money(String repayment_money) {
        this.repayment_money = repayment_money;
    }

    public String getRepayment_fee_money() {
        return repayment_fee_money;
    }

    public void setRepayment_fee_money(String repayment_fee_money) {
        this.repayment_fee_money = repayment_fee_money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getFirst_loanno() {
        return first_loanno;
    }

    public void setFirst_loanno(String first_loanno) {
        this.first_loanno = first_loanno;
    }

    public String getFirst_deal_info() {
        return first_deal_info;
    }

    public void setFirst_deal_info(String first_deal_info) {
        this.first_deal_info = first_deal_info;
    }

    public String getFirst_order_no() {
        return first_order_no;
    }

    public void setFirst_order_no(String first_order_no) {
        this.first_order_no = first_order_no;
    }

    public String getSecond_loanno() {
        return second_loanno;
    }

    public void setSecond_loanno(String second_loanno) {
        this.second_loanno = second_loanno;
    }

    public String getSecond_deal_info() {
        return second_deal_info;
    }

    public void setSecond_deal_info(String second_deal_info) {
        this.second_deal_info = second_deal_info;
    }

    public String getSecond_order_no() {
        return second_order_no;
    }

    public void setSecond_order_no(String second_order_no) {
        this.second_order_no = second_order_no;
    }

    public String getRepayment_loanno() {
        return repayment_loanno;
    }

    public void setRepayment_loanno(String repayment_loanno) {
        this.repayment_loanno = repayment_loanno;
    }

    public String getRepayment_deal_info() {
        return repayment_deal_info;
    }

    public void setRepayment_deal_info(String repayment_deal_info) {
        this.repayment_deal_info = repayment_deal_info;
    }

    public String getRepayment_order_no() {
        return repayment_order_no;
    }

    public void setRepayment_order_no(String repayment_order_no) {
        this.repayment_order_no = repayment_order_no;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_ip() {
        return add_ip;
    }

    public void setAdd_ip(String add_ip) {
        this.add_ip = add_ip;
    }

    public String getIs_freeze() {
        return is_freeze;
    }

    public void setIs_freeze(String is_freeze) {
        this.is_freeze = is_freeze;
    }
}
