/*
 * One selectable picker item pairing an id with a display name; the no-argument constructor leaves
 * both null for later setters, while the two-argument one fills them directly.
 */
package com.dratanor.credit.card.main.bean;

/**
 * 选择弹窗的一项: id + 名称
 */
public class WinAreaBean {
    private String id;
    private String name;

    public WinAreaBean() {
    }

    public WinAreaBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
