/*
 * Row model for a list: desc is the heading text, time is the time text and name is the shown
 * value. SkRecordFragment fills one per payment record through the no-arg constructor and the
 * setters.
 */
package com.dratanor.credit.card.mine.bean;

/** 列表行: desc 标题, time 时间, name 金额/数值 */
public class VouchersBean {
    private String id;
    private String desc;
    private String time;
    private String name;

    public VouchersBean() {
    }

    /**
     * This constructor leaves id null; call setId afterwards if the row needs an identifier.
     */
    public VouchersBean(String desc, String time, String name) {
        this.desc = desc;
        this.time = time;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
