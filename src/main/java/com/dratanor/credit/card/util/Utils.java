/*
 * Switches the status bar between dark and light text by toggling a single system UI flag on the
 * window's decor view.
 */
package com.dratanor.credit.card.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class Utils {
    /**
     * 状态栏文字颜色 (API 23及以上)
     *
     * @param dark true 深色文字, false 浅色文字
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so that only the light-status-bar bit changes and other
        // system UI flags stay.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
