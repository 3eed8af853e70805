/*
 * Holds one points history entry as the server sends it, with every value as text: when it
 * happened, its type and description, the points it changed, and the total and usable balances.
 */
package com.dratanor.credit.card.score.bean;

/**
 * 积分记录 (User/points info[])
 */
public class ScoreLogBean {
    /**
     * Kept as text, so any time formatting is left to whatever displays it.
     */
    private String add_time;
    /**
     * Text, so any check on it has to compare string values.
     */
    private String type;
    private String info;
    private String affect_integral;//影响积分
    private String account_integral;//总积分
    private String active_integral;//可用积分

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAffect_integral() {
        return affect_integral;
    }

    public void setAffect_integral(String affect_integral) {
        this.affect_integral = affect_integral;
    }

    public String getAccount_integral() {
        return account_integral;
    }

    public void setAccount_integral(String account_integral) {
        this.account_integral = account_integral;
    }

    public String getActive_integral() {
        return active_integral;
    }

    public void setActive_integral(String active_integral) {
        this.active_integral = active_integral;
    }
}
