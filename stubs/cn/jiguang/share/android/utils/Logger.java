package cn.jiguang.share.android.utils;

import android.util.Log;

/**
 * Stand-in for the share/sign-in SDK's debug log.
 */
public class Logger {

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
