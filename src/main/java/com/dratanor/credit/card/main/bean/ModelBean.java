/*
 * Plain holder for one menu row: a name, an int drawable id and a free-form type string, with no
 * logic of its own.
 */
package com.dratanor.credit.card.main.bean;

/**
 * 菜单行: 名称、图标、类型/描述
 */
public class ModelBean {
    private String name;
    /**
     * Defaults to 0 until setDrwId is called.
     */
    private int drwId;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
