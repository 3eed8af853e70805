/*
 * Asks NotificationManagerCompat whether the user allows this app's notifications.
 */
package com.dratanor.credit.card.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {
    /**
     * 应用通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
