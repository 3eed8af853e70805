/*
 * Models an account response. Info holds one user's identity, contact details, join and login
 * times, status flags, money amounts and points, all kept as strings exactly as parsed. Nothing
 * here converts, validates or masks any value. Money and points must be parsed before arithmetic,
 * and the flags must be compared as text.
 */
package com.dratanor.credit.card.mine.bean;

/** 账户信息 (Api/Account/index) */
public class AccountBean {
    /**
     * Null when the response has no info object, in which case no Info getter can be reached.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Personal identity data held as plain strings; this class neither masks nor checks
         * realname or idcard.
         */
        private String realname;
        private String idcard;
        private String phone;
        private String nickname;
        private String sys_code;
        /**
         * Times are kept as raw text; no date parsing or ordering happens here.
         */
        private String add_time;
        private String login_time;
        /**
         * Flags such as is_confirm, is_pay and new_msg are strings and become null, not a default,
         * when their key is missing.
         */
        private String is_confirm;
        private String is_pay;
        private String new_msg;
        /**
         * Amounts are strings, so adding them directly concatenates; for example, "1.5" + "2"
         * gives "1.52", not 3.5, unless both are parsed first.
         */
        private String account_money;
        private String coupon_money;
        private String points;
        /**
         * Stored separately from points; nothing here combines the two.
         */
        private String freeze_award_points;
        private String member_cash;
        private String cash_bank;
        private String dy_userno;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSys_code() {
            return sys_code;
        }

        public void setSys_code(String sys_code) {
            this.sys_code = sys_code;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(String is_confirm) {
            this.is_confirm = is_confirm;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(String new_msg) {
            this.new_msg = new_msg;
        }

        public String getAccount_money() {
            return account_money;
        }

        public void setAccount_money(String account_money) {
            this.account_money = account_money;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public void setCoupon_money(String coupon_money) {
            this.coupon_money = coupon_money;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getFreeze_award_points() {
            return freeze_award_points;
        }

        public void setFreeze_award_points(String freeze_award_points) {
            this.freeze_award_points = freeze_award_points;
        }

        public String getMember_cash() {
            return member_cash;
        }

        public void setMember_cash(String member_cash) {
            this.member_cash = member_cash;
        }

        public String getCash_bank() {
            return cash_bank;
        }

        public void setCash_bank(String cash_bank) {
            this.cash_bank = cash_bank;
        }

        public String getDy_userno() {
            return dy_userno;
        }

        public void setDy_userno(String dy_userno) {
            this.dy_userno = dy_userno;
        }
    }
}
