/*
 * Holds one string, bind_apply_code, with a plain getter and setter and no checks; it stays null
 * until set.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 信用卡绑定短信: 根节点 bind_apply_code
 */
public class CertifyBean {
    private String bind_apply_code;

    public String getBind_apply_code() {
        return bind_apply_code;
    }

    public void setBind_apply_code(String bind_apply_code) {
        this.bind_apply_code = bind_apply_code;
    }
}
