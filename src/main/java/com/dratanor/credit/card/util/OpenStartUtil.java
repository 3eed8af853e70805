/*
 * Starts activities. An optional Bundle goes into the intent extras, and a String overload wraps
 * its value as the "tab" extra. It also starts activities for a result, and returns a result while
 * finishing the current page. All intents are built by newIntent, which skips extras when the
 * bundle is null.
 */
package com.dratanor.credit.card.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class OpenStartUtil {

    public static void start(Context context, Class<?> cls) {
        // The cast picks the Bundle overload, since a bare null would match both the String and
        // the Bundle version.
        start(context, cls, (Bundle) null);
    }

    /**
     * @param tab 目标页面 (extra "tab")
     */
    public static void start(Context context, Class<?> cls, String tab) {
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        start(context, cls, bundle);
    }

    public static void start(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = newIntent(context, cls, bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带返回结果跳转, 结果回到 activity 的 onActivityResult
     */
    public static void forResult(Activity activity, Bundle bundle, Class<?> cls, int requestCode) {
        activity.startActivityForResult(newIntent(activity, cls, bundle), requestCode);
    }

    /**
     * 返回结果并关闭当前页面
     */
    public static void setResult(Activity activity, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result intent is always set, even when empty, and finish follows at once, so the
        // caller gets it in onActivityResult.
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    private static Intent newIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
