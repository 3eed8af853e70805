/*
 * Holds a two-level result: a top object with status, message and one info object, which carries a
 * w_id string and a list of records, each record made of thirty-six plain string fields. Nothing
 * here parses, sums or validates; getters hand back the stored values and setters replace them,
 * and every field is null until set. Records are reached only through getInfo().getList(), so both
 * the info object and the list must be present before any record is read.
 */
package com.dratanor.credit.card.raise.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit public no-argument one lets the bean be created
 * empty and filled one property at a time.
 */
public class PlanLuoDiBean {

    /**
     * Kept as text; compare its value with equals rather than ==.
     */
    private String status;
    private String message;
    /**
     * Null until setInfo runs, so getInfo().getList() on an unfilled bean throws
     * NullPointerException.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested, so it needs no enclosing PlanLuoDiBean instance to be created.
     */
    public static class InfoBean {

        /**
         * An opaque string passed through as given; nothing here relates it to the records in the
         * list.
         */
        private String w_id;
        /**
         * Stored by reference: setList keeps the caller's list object and getList returns that
         * same object, so adding or removing elements on either side changes what this bean holds.
         * An empty list makes a for-each loop run zero times, but a null list makes it throw
         * NullPointerException.
         */
        private List<ListBean> list;

        public String getW_id() {
            return w_id;
        }

        public void setW_id(String w_id) {
            this.w_id = w_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * No copy and no null check; passing null removes access to all records.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Groups values by prefix: pay_, repayment_, and three stages first_, second_ and third_.
         * Each stage has the same six fields (time, money, fee_money, order_no, loanno,
         * deal_info), held as separate fields rather than a list, so a fourth stage would mean six
         * new fields with their getters and setters.
         */
        public static class ListBean {

            private String id;
            private String pay_no;
            private String pay_loanno;
            private String repayment_loanno;
            private String pay_info;
            private String repayment_info;
            private String pay_time;
            /**
             * All money values are strings, so totals need parsing. Joining first_money "100" and
             * second_money "200" with + gives "100200", while parsing each with new BigDecimal and
             * adding gives 300. A null stage value must be skipped before parsing or it throws.
             */
            private String pay_money;
            private String pay_fee_money;
            private String repayment_money;
            /**
             * Status as text; its allowed values are not listed in this class.
             */
            private String status;
            private String repay_item_type;
            private String repayment_no;
            private String repayment_time;
            /**
             * Separate from pay_money and repayment_money; nothing here derives it from them or
             * keeps them consistent.
             */
            private String money;
            /**
             * Stage times are strings with no enforced format, so comparing two of them as strings
             * orders them correctly only when both use the same fixed-width layout.
             */
            private String first_time;
            private String first_money;
            private String first_fee_money;
            private String first_order_no;
            private String first_loanno;
            /**
             * Per-stage deal info is free text stored without change.
             */
            private String first_deal_info;
            private String second_time;
            private String second_money;
            private String second_fee_money;
            private String second_order_no;
            private String second_loanno;
            private String second_deal_info;
            private String third_time;
            private String third_money;
            private String third_fee_money;
            private String third_order_no;
            private String third_loanno;
            private String third_deal_info;
            /**
             * These three repayment fields sit apart from repayment_no, repayment_time and
             * repayment_money above, and nothing ties the two groups together.
             */
            private String repayment_order_no;
            private String repayment_deal_info;
            private String repayment_fee_money;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPay_no() {
                return pay_no;
            }

            public void setPay_no(String pay_no) {
                this.pay_no = pay_no;
            }

            public String getPay_loanno() {
                return pay_loanno;
            }

            public void setPay_loanno(String pay_loanno) {
                this.pay_loanno = pay_loanno;
            }

            public String getRepayment_loanno() {
                return repayment_loanno;
            }

            public void setRepayment_loanno(String repayment_loanno) {
                this.repayment_loanno = repayment_loanno;
            }

            public String getPay_info() {
                return pay_info;
            }

            public void setPay_info(String pay_info) {
                this.pay_info = pay_info;
            }

            public String getRepayment_info() {
                return repayment_info;
            }

            public void setRepayment_info(String repayment_info) {
                this.repayment_info = repayment_info;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getPay_fee_money() {
                return pay_fee_money;
            }

            public void setPay_fee_money(String pay_fee_money) {
                this.pay_fee_money = pay_fee_money;
            }

            public String getRepayment_money() {
                return repayment_money;
            }

            public void setRepayment_money(String repayment_money) {
                this.repayment_money = repayment_money;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRepay_item_type() {
                return repay_item_type;
            }

            public void setRepay_item_type(String repay_item_type) {
                this.repay_item_type = repay_item_type;
            }

            public String getRepayment_no() {
                return repayment_no;
            }

            public void setRepayment_no(String repayment_no) {
                this.repayment_no = repayment_no;
            }

            public String getRepayment_time() {
                return repayment_time;
            }

            public void setRepayment_time(String repayment_time) {
                this.repayment_time = repayment_time;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getFirst_time() {
                return first_time;
            }

            public void setFirst_time(String first_time) {
                this.first_time = first_time;
            }

            public String getFirst_money() {
                return first_money;
            }

            public void setFirst_money(String first_money) {
                this.first_money = first_money;
            }

            public String getFirst_fee_money() {
                return first_fee_money;
            }

            public void setFirst_fee_money(String first_fee_money) {
                this.first_fee_money = first_fee_money;
            }

            public String getFirst_order_no() {
                return first_order_no;
            }

            public void setFirst_order_no(String first_order_no) {
                this.first_order_no = first_order_no;
            }

            public String getFirst_loanno() {
                return first_loanno;
            }

            public void setFirst_loanno(String first_loanno) {
                this.first_loanno = first_loanno;
            }

            public String getFirst_deal_info() {
                return first_deal_info;
            }

            public void setFirst_deal_info(String first_deal_info) {
                this.first_deal_info = first_deal_info;
            }

            public String getSecond_time() {
                return second_time;
            }

            public void setSecond_time(String second_time) {
                this.second_time = second_time;
            }

            public String getSecond_money() {
                return second_money;
            }

            public void setSecond_money(String second_money) {
                this.second_money = second_money;
            }

            public String getSecond_fee_money() {
                return second_fee_money;
            }

            public void setSecond_fee_money(String second_fee_money) {
                this.second_fee_money = second_fee_money;
            }

            public String getSecond_order_no() {
                return second_order_no;
            }

            public void setSecond_order_no(String second_order_no) {
                this.second_order_no = second_order_no;
            }

            public String getSecond_loanno() {
                return second_loanno;
            }

            public void setSecond_loanno(String second_loanno) {
                this.second_loanno = second_loanno;
            }

            public String getSecond_deal_info() {
                return second_deal_info;
            }

            public void setSecond_deal_info(String second_deal_info) {
                this.second_deal_info = second_deal_info;
            }

            public String getThird_time() {
                return third_time;
            }

            public void setThird_time(String third_time) {
                this.third_time = third_time;
            }

            public String getThird_money() {
                return third_money;
            }

            public void setThird_money(String third_money) {
                this.third_money = third_money;
            }

            public String getThird_fee_money() {
                return third_fee_money;
            }

            public void setThird_fee_money(String third_fee_money) {
                this.third_fee_money = third_fee_money;
            }

            public String getThird_order_no() {
                return third_order_no;
            }

            public void setThird_order_no(String third_order_no) {
                this.third_order_no = third_order_no;
            }

            public String getThird_loanno() {
                return third_loanno;
            }

            public void setThird_loanno(String third_loanno) {
                this.third_loanno = third_loanno;
            }

            public String getThird_deal_info() {
                return third_deal_info;
            }

            public void setThird_deal_info(String third_deal_info) {
                this.third_deal_info = third_deal_info;
            }

            public String getRepayment_order_no() {
                return repayment_order_no;
            }

            public void setRepayment_order_no(String repayment_order_no) {
                this.repayment_order_no = repayment_order_no;
            }

            public String getRepayment_deal_info() {
                return repayment_deal_info;
            }

            public void setRepayment_deal_info(String repayment_deal_info) {
                this.repayment_deal_info = repayment_deal_info;
            }

            /**
             * The class overrides neither equals nor hashCode, so two records with identical field
             * values still count as different elements in a HashSet.
             */
            public String getRepayment_fee_money() {
                return repayment_fee_money;
            }

            public void setRepayment_fee_money(String repayment_fee_money) {
                this.repayment_fee_money = repayment_fee_money;
            }
        }
    }
}
