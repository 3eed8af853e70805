/*
 * Holds a carousel response as a list of entries, each with an id, an image string and an is_show
 * flag, all stored as parsed strings with no conversion.
 */
package com.dratanor.credit.card.main.bean;

import java.util.List;

/**
 * 首页轮播: info[].id, image, is_show
 */
public class HomebannerBean {
    /**
     * Null, not empty, when the parsed data has no info list, because no default is assigned.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public static class Info {
        private String id;
        private String image;
        /**
         * Kept as a string, so callers compare its text rather than a boolean.
         */
        private String is_show;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
}
