/*
 * Models a paged list response. Info carries the current page and the total page count as strings,
 * plus an article list whose entries hold id, title and time. Code that pages through results must
 * parse now_page and all_page itself, because both stay strings.
 */
package com.dratanor.credit.card.main.bean;

import java.util.List;

/**
 * 平台公告: info.now_page, info.all_page, info.article[].{id,title,time}
 */
public class NewsBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Parse as numbers before comparing; as text, "10" orders before "9".
         */
        private String now_page;
        private String all_page;
        /**
         * Null when the response has no article array; no empty default is set.
         */
        private List<NewBean> article;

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

        public List<NewBean> getArticle() {
            return article;
        }

        public void setArticle(List<NewBean> article) {
            this.article = article;
        }
    }

    /**
     * Declared beside Info rather than inside it, though Info's article list holds these entries.
     */
    public static class NewBean {
        private String id;
        private String title;
        private String time;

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
    }
}
