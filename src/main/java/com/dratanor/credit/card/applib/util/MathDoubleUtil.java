package com.dratanor.credit.card.applib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算/显示
 */
public class MathDoubleUtil {
    /**
     * 保留至多两位小数 (四舍五入), 去掉末尾的0: 12.0 -> "12", 3.456 -> "3.46"
     */
    public static String formatDI(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal b = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP);
        if (b.signum() == 0) {
            return "0";
        }
        return b.stripTrailingZeros().toPlainString();
    }
}
