/*
 * Builds and shows a bottom-styled confirmation dialog with a hint text, an optional icon and OK
 * and cancel buttons. setInfo and setOnOperateListener return this for chaining. show builds a
 * default dialog if setInfo was never called, and the OK button reports to the listener.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinConfirmDialog {

    private Context mCtx;
    private Dialog dialog;
    /**
     * Read at click time, so setting it after setInfo still takes effect.
     */
    private OnOperateListener listener;

    public WinConfirmDialog(Context context) {
        this.mCtx = context;
    }

    /**
     * Each call inflates a new dialog and replaces the previous reference.
     */
    public WinConfirmDialog setInfo(int resDrawable, int position, String text) {
        initDialog(resDrawable, position, text);
        return this;
    }

    public WinConfirmDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            initDialog(0, 1, "");
        }
        // Acts as a toggle: a second call while the dialog is showing closes it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(int resDrawable, int position, String text) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_confirm_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        TextView textView = (TextView) view.findViewById(R.id.txt_hint);
        // Null or empty text falls back to the default prompt.
        textView.setText(TextUtils.isEmpty(text) ? "确认继续吗？" : text);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Cancel only dismisses, so only OK reaches the listener.
                    listener.operate(1, "", "exit");
                }
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Drawable drawable = resDrawable != 0 ? mCtx.getResources().getDrawable(resDrawable) : null;
        if (resDrawable != 0) {
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Position 0 puts the icon left of the text; any other value puts it above.
        if (position == 0) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
