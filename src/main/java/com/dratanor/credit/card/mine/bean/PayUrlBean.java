/*
 * Wraps one Info that holds a single qrCode string. It stays null until set, and nothing here
 * validates it.
 */
package com.dratanor.credit.card.mine.bean;

/** 扫码支付 */
public class PayUrlBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
