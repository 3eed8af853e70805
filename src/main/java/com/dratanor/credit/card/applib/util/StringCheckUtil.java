package com.dratanor.credit.card.applib.util;

import android.text.TextUtils;

/**
 * 字符串校验
 */
public class StringCheckUtil {
    /**
     * 手机号: 1开头的11位数字, 第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 是否全为数字 (空串为 false)
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }
}
