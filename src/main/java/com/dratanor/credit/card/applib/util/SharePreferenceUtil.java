/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton, with
 * typed writes, reads that fall back to defaults, and list storage as a single delimited string.
 * getInstance must be called before anything else. Only the Context passed on the first call opens
 * the file; later contexts are ignored. Every write uses commit, so it finishes before the method
 * returns. setListInfo and getListInfo share the "`、" separator and together round-trip a list,
 * dropping empty items.
 */
package com.dratanor.credit.card.applib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：SharedPreferences 工具
 */
public class SharePreferenceUtil {

    /**
     * Created on the first getInstance call and then returned for the rest of the process.
     */
    private static SharePreferenceUtil mShareUtil;
    SharedPreferences mSharePre;

    public static SharePreferenceUtil getInstance(Context context) {
        if (mShareUtil == null) {
            mShareUtil = new SharePreferenceUtil(context);
        }
        return mShareUtil;
    }

    private SharePreferenceUtil() {

    }

    private SharePreferenceUtil(Context context) {
        // Every caller reads and writes this one file, opened in private mode.
        mSharePre = context.getSharedPreferences("dyYouXX", Context.MODE_PRIVATE);
    }

    /**
     * 把数据保存到本地
     *
     * @param key
     * @param obj
     */
    public void saveToSP(String key, Object obj) {
        // The runtime type of obj picks the typed setter, and values must be read back with the
        // matching getter: Integer 5 goes through putInt, so getString on that key will not return
        // it.
        if (obj instanceof String) {
            mSharePre.edit().putString(key, (String) obj).commit();
        } else if(obj instanceof Boolean) {
            mSharePre.edit().putBoolean(key, (Boolean) obj).commit();
        } else if(obj instanceof Float) {
            mSharePre.edit().putFloat(key, (Float) obj).commit();
        } else if(obj instanceof Integer) {
            mSharePre.edit().putInt(key, (Integer) obj).commit();
        } else if(obj instanceof Long) {
            mSharePre.edit().putLong(key, (Long) obj).commit();
        }else {
            // A null obj reaches this branch and casts without error. Any other type, such as
            // Double, throws ClassCastException here.
            mSharePre.edit().putString(key, (String) obj).commit();
        }
    }


    /**
     * String
     * @param key
     * @return
     */
    public String getString(String key) {
        // A missing key gives "" rather than null.
        return mSharePre.getString(key, "");
    }

    /**
     * String
     * @param key
     * @param defValue
     * @return
     */
    public String getString(String key, String defValue) {
        return mSharePre.getString(key, defValue);
    }

    /**
     * Int
     * @param key
     * @return
     */
    public int getInt(String key) {
        // A missing key gives 0.
        return mSharePre.getInt(key, 0);
    }

    /**
     * Float
     * @param key
     * @return
     */
    public float getFloat(String key) {
        return mSharePre.getFloat(key, 0);
    }

    /**
     * Float
     * @param key
     * @return
     */
    public float getDouble(String key) {
        // Reads the float stored under key with default 0; there is no double storage, so this
        // returns a float.
        return mSharePre.getFloat(key, 0);
    }

    /**
     * Long
     * @param key
     * @param defValue
     * @return
     */
    public long getLong(String key, long defValue) {
        return mSharePre.getLong(key, defValue) ;
    }

    /**
     * Boolean
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mSharePre.getBoolean(key, defValue);
    }

    /**
     * 将List<String>类型 转换为以'`、'拼接好的String并保存，转的时候，最后面一个不需要加'`、'
     *
     * @param listInfo
     * @param key
     */
    public void setListInfo(List<String> listInfo, String key) {
        // A null or empty list stores "", which getListInfo turns back into an empty list.
        if (listInfo != null && listInfo.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            //拼接
            for (int i = 0; i < listInfo.size(); i++) {
                // Empty items are skipped. A null element throws NullPointerException on toString.
                if (TextUtils.isEmpty(listInfo.get(i).toString())) {
                } else {
                    //最后一个不用加'`、'
                    if (i == listInfo.size() - 1) {
                        // Only the last index gets no separator, so ["a","b"] is stored as "a`、b".
                        buffer.append("" + listInfo.get(i).toString());
                    } else {
                        buffer.append("" + listInfo.get(i).toString()).append("`、");
                    }
                }
            }

            mSharePre.edit().putString(key, buffer.toString()).commit();
        } else {
            mSharePre.edit().putString(key, "").commit();
        }
    }

    /**
     * 获取本地保存的字符串并按'`、'拆分成List<String>类型
     *
     * @param key
     */
    public List<String> getListInfo(String key) {
        List<String> list = new ArrayList<>();
        //读取缓存
        String info = mSharePre.getString(key, "");
        if (!TextUtils.isEmpty(info)) {
            // "a`、b" splits into ["a","b"]. An item that itself contained "`、" comes back as
            // several items.
            String[] split = info.split("`、");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (TextUtils.isEmpty(split[i])) {
                    } else {
                        list.add(split[i]);
                    }
                }
            }
        }
        return list;
    }


    public boolean remove(String key){
        SharedPreferences.Editor edit = mSharePre.edit();
        edit.remove(key);
        // Returns commit's result, which is true when the change was written.
        return edit.commit();
    }

    public boolean clear(){
        SharedPreferences.Editor edit = mSharePre.edit();
        // Removes every key in this file, including any saved lists.
        edit.clear();
        return edit.commit();
    }


    public boolean contains(String key){
        return mSharePre.contains(key);
    }


    public Map<String, ?> getAll(){
        return mSharePre.getAll();
    }

}
