package com.dratanor.credit.card;

import android.os.Environment;

/**
 * 应用常量
 */
public class AppKeyword {
    /**
     * Where the update download is saved (the app's HeBeiNM folder, as its pictures and QR codes).
     */
    public static final String filePathApk = Environment.getExternalStorageDirectory().getPath() + "/HeBeiNM/update.apk";
}
