/*
 * Wraps a single count under info; the count is a string, so callers parse it themselves and must
 * handle null or non-numeric text.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 未读消息: info.count
 */
public class MessageBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
