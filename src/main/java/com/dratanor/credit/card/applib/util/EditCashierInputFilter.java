package com.dratanor.credit.card.applib.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤: 只允许数字和一个小数点, 至多两位小数, 不以小数点或多余的0开头
 */
public class EditCashierInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("(0|[1-9]\\d*)?(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null; // 删除
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.startsWith(".") || !MONEY.matcher(result).matches()) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
