/*
 * Wraps a single phone string under info; when info is missing, getInfo returns null, so reading
 * the phone needs a check first.
 */
package com.dratanor.credit.card.mine.bean;

/** 业务员电话 */
public class MercPhoneBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
