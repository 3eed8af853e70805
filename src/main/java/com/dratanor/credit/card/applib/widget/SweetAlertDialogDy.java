package com.dratanor.credit.card.applib.widget;

import android.content.Context;
import android.view.View;

import com.dratanor.credit.card.R;

/**
 * SweetAlertDialog, 两个按钮统一回调 SweetClickListener: 确定 "ok", 取消 "cancel"
 */
public class SweetAlertDialogDy extends SweetAlertDialog {
    private SweetClickListener mClickListener;

    public SweetAlertDialogDy(Context context, int type) {
        super(context, type);
    }

    @Override
    public SweetAlertDialogDy setTitleText(String text) {
        return (SweetAlertDialogDy) super.setTitleText(text);
    }

    @Override
    public SweetAlertDialogDy setContentText(String text) {
        return (SweetAlertDialogDy) super.setContentText(text);
    }

    @Override
    public SweetAlertDialogDy setConfirmText(String text) {
        return (SweetAlertDialogDy) super.setConfirmText(text);
    }

    @Override
    public SweetAlertDialogDy setCancelText(String text) {
        return (SweetAlertDialogDy) super.setCancelText(text);
    }

    @Override
    public SweetAlertDialogDy showCancelButton(boolean show) {
        return (SweetAlertDialogDy) super.showCancelButton(show);
    }

    public SweetAlertDialogDy setClickListener(SweetClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            dismiss();
            return;
        }
        mClickListener.onClick(this, v.getId() == R.id.lib_sweet_confirm ? "ok" : "cancel");
    }
}
