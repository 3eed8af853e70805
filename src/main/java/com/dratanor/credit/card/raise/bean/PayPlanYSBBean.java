/*
 * Models a response made of a status string, a message string and a list of InfoBean entries. Each
 * InfoBean is one plan record of mostly string fields. PlanYSBAdapter reads three of them: it
 * parses plan_time as a long for DateFormat, maps pay_status codes to labels and shows amount
 * after a currency sign. Every accessor is a plain get or set with no copying or checks.
 */
package com.dratanor.credit.card.raise.bean;

import java.util.List;

public class PayPlanYSBBean {

    private String status;
    private String message;
    /**
     * May be null; PlanYSBAdapter treats a null list and an empty list alike and shows one
     * placeholder row.
     */
    private List<InfoBean> info;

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

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static nested, so instances can be created without an outer PayPlanYSBBean.
     */
    public static class InfoBean {

        private String id;
        private String orderno;
        /**
         * PlanYSBAdapter shows this after "¥ ", and null, empty or the text "null" display as
         * blank.
         */
        private String amount;
        private String member_id;
        private String member_no;
        /**
         * PlanYSBAdapter gives labels only to "0", "1", "2" and "3"; other values get no label.
         */
        private String pay_status;
        private String deductcardtoken;
        private String repaycardtoken;
        private String purpose;
        private String quickpayresponseurl;
        private String delegatepayresponseurl;
        private String pageresponseurl;
        /**
         * Fields typed Object here and below (batch_no, pre_addtime, result_msg, the four bank
         * fields, pay_batch_no) have no static type, so readers must check the runtime type before
         * casting.
         */
        private Object batch_no;
        /**
         * fee, fee_rate and fixed_rate are strings, so any arithmetic needs parsing by the caller,
         * including a null check.
         */
        private String fee;
        private String fee_rate;
        private String fixed_rate;
        private Object pre_addtime;
        private String add_time;
        private String add_datetime;
        private Object result_msg;
        private Object deductbanknum;
        private Object deductbankname;
        private Object repaybanknum;
        private Object repaybankname;
        /**
         * Must hold digits that fit a long, because PlanYSBAdapter passes it to Long.parseLong;
         * null or non-numeric text throws there.
         */
        private String plan_time;
        private String pay_type;
        /**
         * Text flag rather than a boolean; compare it as a string.
         */
        private String is_freeze;
        private Object pay_batch_no;

        /**
         * Each accessor below returns or stores the reference unchanged, with no validation.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_no() {
            return member_no;
        }

        public void setMember_no(String member_no) {
            this.member_no = member_no;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getDeductcardtoken() {
            return deductcardtoken;
        }

        public void setDeductcardtoken(String deductcardtoken) {
            this.deductcardtoken = deductcardtoken;
        }

        public String getRepaycardtoken() {
            return repaycardtoken;
        }

        public void setRepaycardtoken(String repaycardtoken) {
            this.repaycardtoken = repaycardtoken;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getQuickpayresponseurl() {
            return quickpayresponseurl;
        }

        public void setQuickpayresponseurl(String quickpayresponseurl) {
            this.quickpayresponseurl = quickpayresponseurl;
        }

        public String getDelegatepayresponseurl() {
            return delegatepayresponseurl;
        }

        public void setDelegatepayresponseurl(String delegatepayresponseurl) {
            this.delegatepayresponseurl = delegatepayresponseurl;
        }

        public String getPageresponseurl() {
            return pageresponseurl;
        }

        public void setPageresponseurl(String pageresponseurl) {
            this.pageresponseurl = pageresponseurl;
        }

        public Object getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(Object batch_no) {
            this.batch_no = batch_no;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFee_rate() {
            return fee_rate;
        }

        public void setFee_rate(String fee_rate) {
            this.fee_rate = fee_rate;
        }

        public String getFixed_rate() {
            return fixed_rate;
        }

        public void setFixed_rate(String fixed_rate) {
            this.fixed_rate = fixed_rate;
        }

        public Object getPre_addtime() {
            return pre_addtime;
        }

        public void setPre_addtime(Object pre_addtime) {
            this.pre_addtime = pre_addtime;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_datetime() {
            return add_datetime;
        }

        public void setAdd_datetime(String add_datetime) {
            this.add_datetime = add_datetime;
        }

        public Object getResult_msg() {
            return result_msg;
        }

        public void setResult_msg(Object result_msg) {
            this.result_msg = result_msg;
        }

        public Object getDeductbanknum() {
            return deductbanknum;
        }

        public void setDeductbanknum(Object deductbanknum) {
            this.deductbanknum = deductbanknum;
        }

        public Object getDeductbankname() {
            return deductbankname;
        }

        public void setDeductbankname(Object deductbankname) {
            this.deductbankname = deductbankname;
        }

        public Object getRepaybanknum() {
            return repaybanknum;
        }

        public void setRepaybanknum(Object repaybanknum) {
            this.repaybanknum = repaybanknum;
        }

        public Object getRepaybankname() {
            return repaybankname;
        }

        public void setRepaybankname(Object repaybankname) {
            this.repaybankname = repaybankname;
        }

        public String getPlan_time() {
            return plan_time;
        }

        public void setPlan_time(String plan_time) {
            this.plan_time = plan_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getIs_freeze() {
            return is_freeze;
        }

        public void setIs_freeze(String is_freeze) {
            this.is_freeze = is_freeze;
        }

        public Object getPay_batch_no() {
            return pay_batch_no;
        }

        public void setPay_batch_no(Object pay_batch_no) {
            this.pay_batch_no = pay_batch_no;
        }
    }
}
