/*
 * Three-value callback; SignCalendarLayout reports month steps and cell taps through it.
 */
package com.dratanor.credit.card.util;

/**
 * 操作回调: 类型/位置 + 两个附带值
 */
public interface OnOperateListener {
    void operate(int type, String value, String other);
}
