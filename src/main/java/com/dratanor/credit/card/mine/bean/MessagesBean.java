/*
 * Plain holder for a paged list of messages: the outer object wraps one Info, and Info carries the
 * Messages rows together with the current and total page. Every getter returns null until its
 * setter has been called, so callers must check getInfo() and getList() before they read rows.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 消息列表 */
public class MessagesBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private List<Messages> list;
        /**
         * The page numbers are kept as strings, so a caller must parse them before it compares
         * pages.
         */
        private String now_page;
        private String all_page;

        public List<Messages> getList() {
            return list;
        }

        public void setList(List<Messages> list) {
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
     * One message row; every field is a plain string that this class never interprets.
     */
    public static class Messages {
        private String id;
        private String title;
        private String time;
        private String content;
        /**
         * This holds the read flag exactly as it was set; this class neither checks nor converts
         * its value.
         */
        private String read;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }
    }
}
