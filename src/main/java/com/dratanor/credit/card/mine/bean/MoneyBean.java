/*
 * Plain holder for a paged balance-flow list: the outer object wraps one Info, and Info carries
 * moneyRecord rows with the current and total page. Fields stay null until set, so readers must
 * check getInfo() and getList() before they use the rows.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 余额流水 */
public class MoneyBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private List<moneyRecord> list;
        /**
         * Page values are strings and are not parsed here.
         */
        private String now_page;
        private String all_page;

        public List<moneyRecord> getList() {
            return list;
        }

        public void setList(List<moneyRecord> list) {
            this.list = list;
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
     * One flow entry with a type, a time and an amount. All three are strings, so any sign or
     * number format in money reaches the display unchanged.
     */
    public static class moneyRecord {
        private String type;
        private String time;
        private String money;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
