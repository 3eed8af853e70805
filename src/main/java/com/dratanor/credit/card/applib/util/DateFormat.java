package com.dratanor.credit.card.applib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化 (24小时制). 时间可为秒 (服务器时间戳) 或毫秒.
 */
public class DateFormat {
    private static DateFormat instance;

    public static DateFormat init() {
        if (instance == null) {
            instance = new DateFormat();
        }
        return instance;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String format24(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd HH:mm */
    public String format24m(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** MM-dd HH:mm */
    public String format24d(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** yyyy-MM-dd */
    public String format24dd(long time) {
        return format("yyyy-MM-dd", time);
    }

    private String format(String pattern, long time) {
        // Values below 1e11 are taken as seconds (1e11 ms is in 1973, 1e11 s in year 5138).
        long ms = Math.abs(time) < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }
}
