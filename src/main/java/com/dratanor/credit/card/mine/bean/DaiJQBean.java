/*
 * Models a paged voucher record response. Info holds the record list, a coupon_money figure and
 * the current and total page counts. Each record carries an info text, an add_time and a money
 * amount, all stored as strings.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 代金券记录 */
public class DaiJQBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Null when the response has no list array; there is no empty default.
         */
        private List<djqRecord> list;
        private String coupon_money;
        /**
         * Page counts are strings; parse both before comparing them as numbers.
         */
        private String now_page;
        private String all_page;

        public List<djqRecord> getList() {
            return list;
        }

        public void setList(List<djqRecord> list) {
            this.list = list;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public String getNow_page() {
            return now_page;
        }

        public void setNow_page(String now_page) {
            this.now_page = now_page;
        }

        public String getAll_page() {
            return all_page;
        }

        public void setAll_page(String all_page) {
            this.all_page = all_page;
        }
    }

    /**
     * Declared beside Info, not inside it; its info field is a plain string, unlike the outer info
     * object.
     */
    public static class djqRecord {
        private String info;
        private String add_time;
        /**
         * Per-record amount as text; totalling records means parsing each, and nothing here
         * relates that total to coupon_money.
         */
        private String money;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
