/*
 * Models a credit card list response. Info is a list of cards, each with identifiers, holder
 * details, bank and card data, an amount, billing dates and several status strings. Every value
 * stays a string as parsed. This class converts, masks and validates nothing.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 信用卡列表 */
public class CreditCardsBean {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info {
        private String id;
        /**
         * Stored beside id as a separate string; no link between the two is checked here.
         */
        private String token;
        private String bank_name;
        /**
         * Card number and, below, validity are plain strings; nothing in this class masks them
         * before display.
         */
        private String bank_num;
        private String realname;
        private String phone;
        private String validity;
        /**
         * Text, not a number; as strings "900" orders after "1000", so parse it before comparing
         * amounts.
         */
        private String money;
        /**
         * Both dates are raw text with no parsing or check that repayment follows statement.
         */
        private String statement_date;
        private String repayment_date;
        /**
         * These status strings are compared by text, and a missing key leaves null rather than a
         * default.
         */
        private String repayment_status;
        private String is_confirm;
        private String is_plant;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_num() {
            return bank_num;
        }

        public void setBank_num(String bank_num) {
            this.bank_num = bank_num;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatement_date() {
            return statement_date;
        }

        public void setStatement_date(String statement_date) {
            this.statement_date = statement_date;
        }

        public String getRepayment_date() {
            return repayment_date;
        }

        public void setRepayment_date(String repayment_date) {
            this.repayment_date = repayment_date;
        }

        public String getRepayment_status() {
            return repayment_status;
        }

        public void setRepayment_status(String repayment_status) {
            this.repayment_status = repayment_status;
        }

        public String getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(String is_confirm) {
            this.is_confirm = is_confirm;
        }

        public String getIs_plant() {
            return is_plant;
        }

        public void setIs_plant(String is_plant) {
            this.is_plant = is_plant;
        }
    }
}
