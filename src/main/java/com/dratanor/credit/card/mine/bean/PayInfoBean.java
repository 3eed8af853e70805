/*
 * Wraps one Info that holds the payment time and a payment address as strings. Both stay null
 * until set, and nothing here checks them.
 */
package com.dratanor.credit.card.mine.bean;

/** 支付状态 */
public class PayInfoBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String pay_time;
        private String pay_url;

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }
    }
}
