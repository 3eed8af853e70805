package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for the scanner library's setup; with no camera view there is nothing to size.
 */
public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
