/*
 * Plain holder for one share row: a display name and an int drawable id that is 0 until set.
 */
package com.dratanor.credit.card.main.bean;

/**
 * 分享行: 名称、图片
 */
public class ShareBean {
    private String name;
    private int drwId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrwId() {
        return drwId;
    }

    public void setDrwId(int drwId) {
        this.drwId = drwId;
    }
}
