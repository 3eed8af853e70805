/*
 * Plain mutable record of flags and two display strings for one date cell; it has no behaviour, so
 * callers read and write fields directly.
 */
package com.dratanor.credit.card.time.entities;

public class DPInfo {
    public boolean isDecorBG; // 是否显示背景
    public boolean isWeekend; // 是否显示为周末时间
    public boolean isHoliday; // 是否为节假日
    public boolean isToday; // 是否为今天
    public String strF; // 阳历日期数字
    public String strG; // 阴历日期文本
    public boolean isSolarTerms;
    public boolean isFestival;
    public boolean isDeferred;
    public boolean isDecorT;
    public boolean isDecorL;
    public boolean isDecorR;
    public boolean isDecorTL;
    public boolean isDecorTR;
}
