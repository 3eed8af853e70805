/*
 * Plain holder for a paged points history: the outer object wraps one Info, and Info carries the
 * ScoreRecord rows, the current points total, the frozen award points and the current and total
 * page. Every value is a string that stays null until set, so callers must parse and null-check
 * before they use any of them.
 */
package com.dratanor.credit.card.mine.bean;

import java.util.List;

/** 积分记录 */
public class ScoreBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        private List<ScoreRecord> list;
        /**
         * These hold the totals for the whole account, apart from the per-row points in
         * ScoreRecord; this class never sums the rows to check them.
         */
        private String points;
        private String freeze_award_points;
        private String now_page;
        private String all_page;

        public List<ScoreRecord> getList() {
            return list;
        }

        public void setList(List<ScoreRecord> list) {
            this.list = list;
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
     * One history row: the points change, the time it was added and a text note.
     */
    public static class ScoreRecord {
        private String points;
        private String add_time;
        /**
         * This is a String field named info, unrelated to the nested Info type. getInfo here
         * returns text and not a wrapper object.
         */
        private String info;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
