/*
 * Holds a three-level tree of plain values. A top object carries a status text, a message text and
 * one info object, and that info object holds up to three child records: two are built from the
 * same twenty-six fields, and the third has its own set of twenty-eight. No method computes,
 * checks or converts anything: each getter returns the field exactly as last stored and each
 * setter overwrites it, so every value starts as null and stays null until a setter runs. Data
 * enters only through the setters or anything that writes the fields reflectively, and leaves
 * through the getters, so the order in which fields are filled does not matter.
 */
package com.dratanor.credit.card.raise.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Together with the get/set
 * pairs this gives the JavaBean shape, so the object can be created empty and then filled one
 * property at a time.
 */
public class PlanDetailYSBBean {

    /**
     * Kept as text rather than a number or boolean, so callers must compare its value with equals;
     * == on two String objects compares references and can be false even when the characters
     * match.
     */
    private String status;
    /**
     * Free text with no length or format rule applied here; it may be null when never set.
     */
    private String message;
    /**
     * A single nested object that is null until setInfo runs, so a chained read such as
     * getInfo().getPay_info() throws NullPointerException on a bean whose info was never filled.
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

    /**
     * Returns the stored InfoBean instance itself, so changes made through the returned object are
     * seen by every other holder of this bean.
     */
    public InfoBean getInfo() {
        return info;
    }

    /**
     * Replaces the whole info subtree at once. Null is accepted and simply drops the previous
     * children.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Declared static, so it carries no hidden reference to an enclosing PlanDetailYSBBean and can
     * be created on its own with new PlanDetailYSBBean.InfoBean(), which reflective creation also
     * requires.
     */
    public static class InfoBean {

        /**
         * Underscored names are used as they stand. The pair getSecond_info/setSecond_info yields
         * the bean property second_info, so matching on either the field name or the property name
         * gives the same key.
         */
        private SecondInfoBean second_info;
        /**
         * The three children are independent of each other; any of them may be null while the
         * others are set.
         */
        private FirstInfoBean first_info;
        /**
         * PayInfoBean shares many field names with the first and second records but differs in
         * type on fee and is_freeze, so copying values between them field by field must convert
         * those two.
         */
        private PayInfoBean pay_info;

        /**
         * Returns the stored reference or null; no default object is created on read.
         */
        public PayInfoBean getPay_info() {
            return pay_info;
        }

        public void setPay_info(PayInfoBean pay_info) {
            this.pay_info = pay_info;
        }

        public FirstInfoBean getFirst_info() {
            return first_info;
        }

        public void setFirst_info(FirstInfoBean first_info) {
            this.first_info = first_info;
        }

        public SecondInfoBean getSecond_info() {
            return second_info;
        }

        public void setSecond_info(SecondInfoBean second_info) {
            this.second_info = second_info;
        }

        /**
         * Declares the same twenty-six fields, with the same types, as FirstInfoBean, yet the two
         * classes share no supertype or interface. Code that handles both must therefore be
         * written once per class or convert one into the other, and a field added to one class
         * does not appear in the other.
         */
        public static class SecondInfoBean {

            /**
             * Status of this record, kept as text; the values it may take are not listed anywhere
             * in this class.
             */
            private String status;
            private String id;
            private String ysb_pay_id;
            private String member_id;
            private String member_no;
            /**
             * add_datetime and add_time are two separate strings, and repaytime and repaydatetime
             * further down are likewise separate; setting one never updates its partner, so they
             * can disagree.
             */
            private String add_datetime;
            private String add_time;
            /**
             * Typed as Object, unlike the String fields around it, so it holds whatever was put
             * there, for instance a String, a Number or a Boolean. Read it with
             * String.valueOf(getIs_freeze()), which yields "null" for null and "1" for an Integer
             * 1, rather than casting to String, which throws ClassCastException for any non-String
             * value.
             */
            private Object is_freeze;
            private String pay_batch_no;
            /**
             * Each bank name and bank number is stored independently of its partner, and no format
             * check or masking is applied to either.
             */
            private String deductbankname;
            private String deductbanknum;
            private String repaybankname;
            private String repaybanknum;
            /**
             * fee1, fee, fixed, success_amount and repayamount are strings, so arithmetic needs
             * parsing first. Joining fee "0.5" and fixed "1" with + gives "0.51", while new
             * BigDecimal("0.5").add(new BigDecimal("1")) gives 1.5. new BigDecimal on a null
             * String throws NullPointerException, so check for null before parsing.
             */
            private String fee1;
            private String result_msg;
            private String repaytime;
            private String repaydatetime;
            private String pay_type;
            private String success_amount;
            private String fee;
            private String fixed;
            /**
             * Card tokens are opaque strings passed through unchanged; nothing here links a token
             * to the bank number or name fields.
             */
            private String repaycardtoken;
            private String deductcardtoken;
            private String repayorderno;
            private String repayamount;
            private String cycle;

            /**
             * Accessors are not declared in field order, so the field list above, not the getter
             * order, shows the full set of properties.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getYsb_pay_id() {
                return ysb_pay_id;
            }

            public void setYsb_pay_id(String ysb_pay_id) {
                this.ysb_pay_id = ysb_pay_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }



            public String getCycle() {
                return cycle;
            }

            public void setCycle(String cycle) {
                this.cycle = cycle;
            }

            public String getRepayamount() {
                return repayamount;
            }

            public void setRepayamount(String repayamount) {
                this.repayamount = repayamount;
            }

            public String getRepayorderno() {
                return repayorderno;
            }

            public void setRepayorderno(String repayorderno) {
                this.repayorderno = repayorderno;
            }

            public String getRepaytime() {
                return repaytime;
            }

            public void setRepaytime(String repaytime) {
                this.repaytime = repaytime;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getRepaydatetime() {
                return repaydatetime;
            }

            public void setRepaydatetime(String repaydatetime) {
                this.repaydatetime = repaydatetime;
            }

            public String getAdd_datetime() {
                return add_datetime;
            }

            public void setAdd_datetime(String add_datetime) {
                this.add_datetime = add_datetime;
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

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getFixed() {
                return fixed;
            }

            public void setFixed(String fixed) {
                this.fixed = fixed;
            }

            public String getFee1() {
                return fee1;
            }

            public void setFee1(String fee1) {
                this.fee1 = fee1;
            }

            public String getSuccess_amount() {
                return success_amount;
            }

            public void setSuccess_amount(String success_amount) {
                this.success_amount = success_amount;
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

            public String getResult_msg() {
                return result_msg;
            }

            public void setResult_msg(String result_msg) {
                this.result_msg = result_msg;
            }

            public String getDeductbanknum() {
                return deductbanknum;
            }

            public void setDeductbanknum(String deductbanknum) {
                this.deductbanknum = deductbanknum;
            }

            public String getDeductbankname() {
                return deductbankname;
            }

            public void setDeductbankname(String deductbankname) {
                this.deductbankname = deductbankname;
            }

            public String getRepaybanknum() {
                return repaybanknum;
            }

            public void setRepaybanknum(String repaybanknum) {
                this.repaybanknum = repaybanknum;
            }

            public String getRepaybankname() {
                return repaybankname;
            }

            public void setRepaybankname(String repaybankname) {
                this.repaybankname = repaybankname;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            /**
             * Returns the raw Object, so callers must test its runtime type before using it as
             * text or as a number.
             */
            public Object getIs_freeze() {
                return is_freeze;
            }

            public void setIs_freeze(Object is_freeze) {
                this.is_freeze = is_freeze;
            }

            public String getPay_batch_no() {
                return pay_batch_no;
            }

            public void setPay_batch_no(String pay_batch_no) {
                this.pay_batch_no = pay_batch_no;
            }
        }

        /**
         * Mirrors SecondInfoBean field for field. Nothing in this code carries a change made to
         * one field list over to the other.
         */
        public static class FirstInfoBean {

            private String status;
            private String id;
            private String ysb_pay_id;
            private String member_id;
            private String member_no;
            private String add_datetime;
            private String add_time;
            /**
             * Uses the same Object typing as in SecondInfoBean, so the same String.valueOf reading
             * applies here rather than a cast.
             */
            private Object is_freeze;
            private String pay_batch_no;
            private String deductbankname;
            private String deductbanknum;
            private String repaybankname;
            private String repaybanknum;
            /**
             * Like the sibling record, every fee and amount here is text and must be parsed before
             * any sum or comparison; comparing "9" and "10" as strings puts "10" first.
             */
            private String fee1;
            private String result_msg;
            private String repaytime;
            private String repaydatetime;
            private String pay_type;
            private String success_amount;
            private String fee;
            private String fixed;
            private String repaycardtoken;
            private String deductcardtoken;
            private String repayorderno;
            private String repayamount;
            private String cycle;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getYsb_pay_id() {
                return ysb_pay_id;
            }

            public void setYsb_pay_id(String ysb_pay_id) {
                this.ysb_pay_id = ysb_pay_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }



            public String getCycle() {
                return cycle;
            }

            public void setCycle(String cycle) {
                this.cycle = cycle;
            }

            public String getRepayamount() {
                return repayamount;
            }

            public void setRepayamount(String repayamount) {
                this.repayamount = repayamount;
            }

            public String getRepayorderno() {
                return repayorderno;
            }

            public void setRepayorderno(String repayorderno) {
                this.repayorderno = repayorderno;
            }

            public String getRepaytime() {
                return repaytime;
            }

            public void setRepaytime(String repaytime) {
                this.repaytime = repaytime;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getRepaydatetime() {
                return repaydatetime;
            }

            public void setRepaydatetime(String repaydatetime) {
                this.repaydatetime = repaydatetime;
            }

            public String getAdd_datetime() {
                return add_datetime;
            }

            public void setAdd_datetime(String add_datetime) {
                this.add_datetime = add_datetime;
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

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getFixed() {
                return fixed;
            }

            public void setFixed(String fixed) {
                this.fixed = fixed;
            }

            public String getFee1() {
                return fee1;
            }

            public void setFee1(String fee1) {
                this.fee1 = fee1;
            }

            public String getSuccess_amount() {
                return success_amount;
            }

            public void setSuccess_amount(String success_amount) {
                this.success_amount = success_amount;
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

            public String getResult_msg() {
                return result_msg;
            }

            public void setResult_msg(String result_msg) {
                this.result_msg = result_msg;
            }

            public String getDeductbanknum() {
                return deductbanknum;
            }

            public void setDeductbanknum(String deductbanknum) {
                this.deductbanknum = deductbanknum;
            }

            public String getDeductbankname() {
                return deductbankname;
            }

            public void setDeductbankname(String deductbankname) {
                this.deductbankname = deductbankname;
            }

            public String getRepaybanknum() {
                return repaybanknum;
            }

            public void setRepaybanknum(String repaybanknum) {
                this.repaybanknum = repaybanknum;
            }

            public String getRepaybankname() {
                return repaybankname;
            }

            public void setRepaybankname(String repaybankname) {
                this.repaybankname = repaybankname;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public Object getIs_freeze() {
                return is_freeze;
            }

            public void setIs_freeze(Object is_freeze) {
                this.is_freeze = is_freeze;
            }

            public String getPay_batch_no() {
                return pay_batch_no;
            }

            public void setPay_batch_no(String pay_batch_no) {
                this.pay_batch_no = pay_batch_no;
            }
        }

        /**
         * Holds twenty-eight fields, a different set from the first and second records. It adds an
         * order number, a purpose, three response address fields, two rates and a plan time, and
         * lacks cycle, repayorderno, repayamount and success_amount among others.
         */
        public static class PayInfoBean {

            private String id;
            private String orderno;
            /**
             * The amount is text, so the same parse-before-arithmetic rule as for the record fees
             * applies.
             */
            private String amount;
            private String member_id;
            private String member_no;
            /**
             * Named pay_status rather than status; code that reads status from the first and
             * second records needs a separate path for this one.
             */
            private String pay_status;
            private String deductcardtoken;
            private String repaycardtoken;
            private String purpose;
            /**
             * The three response address fields are plain strings; no URL parsing or validation
             * happens here.
             */
            private String quickpayresponseurl;
            private String delegatepayresponseurl;
            private String pageresponseurl;
            private String batch_no;
            /**
             * Here fee is Object while fee_rate and fixed_rate are strings, the reverse of the
             * first and second records where fee is a String. Turn it into text with
             * String.valueOf before parsing, because a cast to String fails when a Number was
             * stored.
             */
            private Object fee;
            private String fee_rate;
            private String fixed_rate;
            /**
             * pre_addtime is also Object, unlike add_time and add_datetime beside it, so it needs
             * the same runtime-type check before use.
             */
            private Object pre_addtime;
            private String add_time;
            private String add_datetime;
            private String result_msg;
            private String deductbanknum;
            private String deductbankname;
            private String repaybanknum;
            private String repaybankname;
            private String plan_time;
            private String pay_type;
            /**
             * is_freeze is a String in this class while the first and second records declare it
             * Object, so reading it here needs no conversion but copying it from them does.
             */
            private String is_freeze;
            private String pay_batch_no;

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

            public String getBatch_no() {
                return batch_no;
            }

            public void setBatch_no(String batch_no) {
                this.batch_no = batch_no;
            }

            /**
             * Returns whatever object was stored, possibly null; it is not guaranteed to be
             * numeric.
             */
            public Object getFee() {
                return fee;
            }

            public void setFee(Object fee) {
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

            public String getResult_msg() {
                return result_msg;
            }

            public void setResult_msg(String result_msg) {
                this.result_msg = result_msg;
            }

            public String getDeductbanknum() {
                return deductbanknum;
            }

            public void setDeductbanknum(String deductbanknum) {
                this.deductbanknum = deductbanknum;
            }

            public String getDeductbankname() {
                return deductbankname;
            }

            public void setDeductbankname(String deductbankname) {
                this.deductbankname = deductbankname;
            }

            public String getRepaybanknum() {
                return repaybanknum;
            }

            public void setRepaybanknum(String repaybanknum) {
                this.repaybanknum = repaybanknum;
            }

            public String getRepaybankname() {
                return repaybankname;
            }

            public void setRepaybankname(String repaybankname) {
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

            public String getPay_batch_no() {
                return pay_batch_no;
            }

            /**
             * The class overrides neither equals nor hashCode, so two instances with identical
             * field values still count as different keys in a HashSet or HashMap.
             */
            public void setPay_batch_no(String pay_batch_no) {
                this.pay_batch_no = pay_batch_no;
            }
        }
    }
}
