/*
 * Static string formatters for display: one groups the digits of an amount with commas, and three
 * mask a string so that only a few leading or trailing characters stay visible.
 */
package com.dratanor.credit.card.applib.util;

import android.text.TextUtils;

/**
 * 类描述：字符串截取工具类
 */
public class StringSubUtil {
    /**
     * 格式化金额，加千分符
     * @param text
     * @return
     */
    public static String subString(String text) {
        if (!TextUtils.isEmpty(text)) {

            // With no decimal point, commas are inserted from the right every three characters.
            // Working from the right keeps the earlier indices valid: "1234567" becomes "1234,567"
            // at i=4, then "1,234,567" at i=1.
            if (text.indexOf(".") == -1) {
                StringBuffer buffer = new StringBuffer(text);

                for (int i = text.length() - 3; i > 0; i -= 3) {
                    buffer.insert(i, ",");
                }

                return buffer.toString();
            } else {
                // Only the integer part is grouped, and the fraction is appended unchanged, so
                // "1234.5" becomes "1,234.5".
                String substring = text.substring(0, text.indexOf("."));
                StringBuffer buffer = new StringBuffer(substring);

                for (int i = substring.length() - 3; i > 0; i -= 3) {
                    buffer.insert(i, ",");
                }

                return buffer.toString() + text.substring(text.indexOf("."), text.length());
            }
        }
        return "";
    }

    /**
     * 卡信息脱敏展示
     * @param numPass 原始数字信息
     * @return 脱敏后的数字
     */
    public static String bankPass(String numPass) {
        // The literal "null" counts as empty. The output always starts with three starred groups
        // and ends with the last four characters, or all of them when there are four or fewer.
        if (!TextUtils.isEmpty(numPass) && !TextUtils.equals("null", numPass)) {
            if (numPass.length() > 4) {
                return  "**** \r\r**** \r\r**** \r\r"+numPass.substring(numPass.length()-4, numPass.length());
            } else {
                return  "**** \r\r**** \r\r**** \r\r"+numPass;
            }
        }else{
            return  "**** \r\r**** \r\r**** \r\r****";
        }
    }

    public static String changStrPass(String with){
        if(TextUtils.isEmpty(with)){
            return "";
        }else if(with.length() == 11){
            // Eleven characters keep the first 3 and last 4: "12345678901" becomes "123****8901".
            return with.substring(0, 3) + "****" + with.substring(7, 11);
        }else if(with.length() > 11){
            int len = with.length();
            // Longer strings keep the first 2 and last 3 characters. Lengths 3 to 10 keep the
            // first and last character around five stars, and lengths 1 to 2 keep the first
            // character plus "*".
            return with.substring(0, 2)+ "***" + with.substring(len-3, len);
        }else if(with.length() > 2){
            int len = with.length();
            return with.substring(0, 1) + "*****" + with.substring(len-1, len);
        }else{
            return with.substring(0, 1) + "*";
        }
    }

    public static String idEncode(String encode) {
        if(TextUtils.isEmpty(encode)){
            return "";
        }
        int len = encode.length();
        String before = "";
        // Above six characters, the first 2 and last 4 are kept and the stars match the hidden
        // count: 18 characters give 2 + 12 stars + 4. Six or fewer are returned unmasked.
        if(len > 6){
            for (int i = 0;i < len - 6;i++){
                before += "*";
            }
            String y = encode.substring(0, 2);
            String e = encode.substring(len - 4, len);
            return y + before + e;
        }else{
            return encode;
        }
    }
}
