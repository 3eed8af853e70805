/*
 * Holds one message's title, content and time under info as raw strings; nothing here parses the
 * time or renders the content.
 */
package com.dratanor.credit.card.mine.bean;

/** 消息详情 */
public class MessageDetailBean {
    /**
     * Null when the response has no info object, so Info's getters are reachable only after a
     * check.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
