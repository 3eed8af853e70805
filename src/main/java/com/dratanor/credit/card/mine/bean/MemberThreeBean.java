/*
 * Models a paged member list response: info has the member list and the current and total page
 * counts. Each MemberInfo carries a name, phone, confirmation and VIP flags and a join time, all
 * kept as parsed strings.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 会员列表 */
public class MemberThreeBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Null when the response has no list array, rather than empty.
         */
        private List<MemberInfo> list;
        /**
         * Both counts are strings; parse them as ints before comparing, since as text "10" orders
         * before "9".
         */
        private String now_page;
        private String all_page;

        public List<MemberInfo> getList() {
            return list;
        }

        public void setList(List<MemberInfo> list) {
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

    public static class MemberInfo {
        private String realname;
        private String phone;
        /**
         * Flags are compared by text and are null when their key is missing.
         */
        private String is_confirm;
        private String is_vip;
        private String add_time;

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

        public String getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(String is_confirm) {
            this.is_confirm = is_confirm;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
