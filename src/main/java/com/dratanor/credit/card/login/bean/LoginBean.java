/*
 * Holds the id and nick_name strings of a login result under an info object; info stays null until
 * set, so readers must check it before calling getId or getNick_name.
 */
package com.dratanor.credit.card.login.bean;

/**
 * 登录返回: info.id, info.nick_name
 */
public class LoginBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String id;
        private String nick_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
