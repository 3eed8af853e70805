/*
 * Holds one immutable calendar cell that SignCalendarLayout.fillMonth creates and hands to the
 * grid adapter.
 */
package com.dratanor.credit.card.time.views;

/**
 * 日历格子: type "null" 为月初空格; isSign "0" 可选, "1" 标记(已签到/还款日), "2" 已选, 其他 已过
 */
public class SignCalendarBean {
    private String type;
    /**
     * Empty for leading blank cells. Otherwise an unpadded day of month such as "7".
     */
    private String day;
    private String isSign;

    public SignCalendarBean(String type, String day, String isSign) {
        this.type = type;
        this.day = day;
        this.isSign = isSign;
    }

    public String getType() {
        return type;
    }

    public String getDay() {
        return day;
    }

    public String getIsSign() {
        return isSign;
    }
}
