/*
 * Plain holder for one shared item: an id, a title, content, time text and a list of image
 * strings, all kept as given with no checks.
 */
package com.dratanor.credit.card.home.adapter;

import java.util.List;

/**
 * 素材一条: 标题、内容、时间、图片
 */
public class ShareScBean {
    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * Null until set; setImgs keeps the list it is given rather than a copy, so later changes to
     * that list show here.
     */
    private List<String> imgs;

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

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
