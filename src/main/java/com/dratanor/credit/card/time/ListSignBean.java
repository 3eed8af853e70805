/*
 * Holds one sign-in ranking row, parsed by ListSignItemFragment from each element of info.list.
 */
package com.dratanor.credit.card.time;

/**
 * 签到排行 (Sign/rank info.list[]); the row shows type as its name.
 */
public class ListSignBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
