/*
 * Holds three strings, htmlPageData, bank_code and card_id, under an info object with plain
 * getters and setters. info stays null until set, so callers reach the fields through getInfo()
 * after a null check.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 落地通道授权: info.htmlPageData, info.bank_code, info.card_id
 */
public class LuoDiWebBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Kept as plain text; this holder neither checks nor parses it.
         */
        private String htmlPageData;
        private String bank_code;
        private String card_id;

        public String getHtmlPageData() {
            return htmlPageData;
        }

        public void setHtmlPageData(String htmlPageData) {
            this.htmlPageData = htmlPageData;
        }

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }
    }
}
