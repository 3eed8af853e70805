/*
 * Holds a string emptiness check that treats whitespace-only text like null.
 */
package com.dratanor.credit.card.util;

import android.text.TextUtils;

public class ConstantUtil {
    /**
     * 是否为空 (null, 空串或只有空白)
     */
    public static boolean isNull(String str) {
        return str == null || TextUtils.isEmpty(str.trim());
    }
}
