/*
 * Wraps one prompt string, wenxin_msg, under info; when a response has no info, getInfo returns
 * null.
 */
package com.dratanor.credit.card.mine.bean;

/** 购买提示 */
public class BuyPromptBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String wenxin_msg;

        public String getWenxin_msg() {
            return wenxin_msg;
        }

        public void setWenxin_msg(String wenxin_msg) {
            this.wenxin_msg = wenxin_msg;
        }
    }
}
