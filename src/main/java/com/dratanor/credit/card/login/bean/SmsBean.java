/*
 * Holds one code string under info, null until set; since it is text, any leading zeros are kept.
 */
package com.dratanor.credit.card.login.bean;

/**
 * 短信验证码: info.code
 */
public class SmsBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
