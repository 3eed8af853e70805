/*
 * Holds one row of a bill or of a previewed repayment plan, with every amount kept as text.
 * AddPlan2Fragment parses the amounts with BigDecimal and counts empty text or "null" as zero.
 */
package com.dratanor.credit.card.raise.bean;

/**
 * 账单 / 还款计划预览的一条
 */
public class PlanBackBean {
    private String id;
    private String uid;
    private String time;
    /**
     * Summed into the plan total shown before confirming.
     */
    private String money;
    private String cardid;
    /**
     * first, second and three are summed into the consume total, except for pipe type 3, which
     * counts repayment_money there instead.
     */
    private String first_money;
    private String second_money;
    private String three_money;
    /**
     * Summed into the fee total.
     */
    private String fee_money;
    /**
     * Summed into the repayment total, and for pipe type 3 also into the consume total.
     */
    private String repayment_money;
    private String repayment_time;
    private String pipe_type;
    /**
     * An int, unlike the other fields, so a missing value is left at 0.
     */
    private int pipe_num;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getFirst_money() {
        return first_money;
    }

    public void setFirst_money(String first_money) {
        this.first_money = first_money;
    }

    public String getSecond_money() {
        return second_money;
    }

    public void setSecond_money(String second_money) {
        this.second_money = second_money;
    }

    public String getThree_money() {
        return three_money;
    }

    public void setThree_money(String three_money) {
        this.three_money = three_money;
    }

    public String getFee_money() {
        return fee_money;
    }

    public void setFee_money(String fee_money) {
        this.fee_money = fee_money;
    }

    public String getRepayment_money() {
        return repayment_money;
    }

    public void setRepayment_money(String repayment_money) {
        this.repayment_money = repayment_money;
    }

    public String getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(String repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getPipe_type() {
        return pipe_type;
    }

    public void setPipe_type(String pipe_type) {
        this.pipe_type = pipe_type;
    }

    public int getPipe_num() {
        return pipe_num;
    }

    public void setPipe_num(int pipe_num) {
        this.pipe_num = pipe_num;
    }
}
