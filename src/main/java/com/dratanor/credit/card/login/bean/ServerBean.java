/*
 * Holds a phone string and a time string under info, both plain text with no format checks; info
 * stays null until set, so readers check it first.
 */
package com.dratanor.credit.card.login.bean;

/**
 * 客服信息: info.phone, info.time
 */
public class ServerBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String phone;
        private String time;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
