/*
 * Models a three-level response: a status and message, one InfoBean holding a w_id and a list, and
 * ListBean entries that each describe a record in staged groups of string fields. Each ListBean
 * has first, second, third and repayment stages. Each stage has time, money, fee_money, order_no,
 * loanno and deal_info values. A separate pay group holds pay_no, pay_loanno, pay_money,
 * pay_fee_money, pay_info and pay_time. All members are private and reached only through getters
 * and setters that neither copy nor validate.
 */
package com.dratanor.credit.card.raise.bean;

import java.util.List;

public class PlanDetailLuoDiBean {

    private String status;
    private String message;
    /**
     * A single object, not a list, and it may be null, so callers must check getInfo before
     * reaching w_id or the list.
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
     * Static nested, like ListBean, so both can be built on their own. Reaching a record takes
     * getInfo, then getList, then an index, with a null check at each step.
     */
    public static class InfoBean {

        private String w_id;
        /**
         * getList returns this reference directly, so mutations through it change the bean.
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

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Shares the first_, second_ and repayment_ groups with CardsPayBean and adds a third_
         * stage and pay_ fields. Unlike CardsPayBean, it has no uid, bank_id, add_time, add_ip or
         * is_freeze.
         */
        public static class ListBean {

            private String id;
            private String pay_no;
            private String pay_loanno;
            /**
             * The record total, kept as text; this class never sums it or compares it with the
             * stage amounts.
             */
            private String money;
            private String first_time;
            private String first_money;
            private String first_fee_money;
            private String first_order_no;
            private String first_loanno;
            private String first_deal_info;
            private String second_time;
            private String second_money;
            private String second_fee_money;
            private String second_order_no;
            private String second_loanno;
            private String second_deal_info;
            /**
             * Repayment data is split: time and money here, repayment_info and repayment_no
             * further down. Their accessors appear in a different order from these declarations.
             */
            private String repayment_time;
            private String repayment_money;
            private String repayment_fee_money;
            private String repayment_order_no;
            private String repayment_loanno;
            private String repayment_deal_info;
            /**
             * The pay_ fields form their own group and do not follow the time, money, fee_money
             * order of the stages.
             */
            private String pay_fee_money;
            private String pay_money;
            private String pay_info;
            private String pay_time;
            private String repayment_info;
            private String repayment_no;
            /**
             * Free text: no codes are defined in this class, so any meaning comes from the code
             * that reads it.
             */
            private String repay_item_type;
            /**
             * This status belongs to one list entry and is separate from the response-level status
             * on PlanDetailLuoDiBean.
             */
            private String status;
            /**
             * The third_ stage uses the same six-field pattern as the first and second stages, and
             * only this class has it.
             */
            private String third_time;
            private String third_money;
            private String third_fee_money;
            private String third_order_no;
            private String third_loanno;
            private String third_deal_info;

            /**
             * Accessors do not follow the field order; each just reads or writes one field.
             */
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
             * These accessors come last even though the field is declared with the other repayment
             * fields.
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
