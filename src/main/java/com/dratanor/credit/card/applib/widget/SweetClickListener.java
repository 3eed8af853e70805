package com.dratanor.credit.card.applib.widget;

import android.app.Dialog;

/**
 * SweetAlertDialogDy 按钮回调: tag "ok" 确定, "cancel" 取消
 */
public interface SweetClickListener {
    void onClick(Dialog dialog, String tag);
}
