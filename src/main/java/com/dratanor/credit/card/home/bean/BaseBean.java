/*
 * Holder for a result that carries only a message string, null until set.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 只读 message 的返回
 */
public class BaseBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
