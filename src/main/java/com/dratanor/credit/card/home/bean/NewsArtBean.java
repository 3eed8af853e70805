/*
 * Flat holder for one news entry: id, title, description and time, all strings with plain getters
 * and setters and no checks. Time stays text, so any formatting of it, or ordering by it, is left
 * to the reader.
 */
package com.dratanor.credit.card.home.bean;

/**
 * 最新资讯一条: id, title, description, time
 */
public class NewsArtBean {
    private String id;
    private String title;
    private String description;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
