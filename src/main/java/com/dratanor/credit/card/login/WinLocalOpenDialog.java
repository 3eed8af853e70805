/*
 * Builds and toggles a bottom-styled confirmation dialog with a hint text, a confirm button and a
 * cancel button. setInfo and setOnOperateListener chain builder-style. The confirm button
 * dismisses the dialog and then reports to the listener. show builds a default dialog when setInfo
 * was never called.
 */
package com.dratanor.credit.card.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinLocalOpenDialog {

    private Dialog dialog;
    private Context mCtx;
    private OnOperateListener listener;

    public WinLocalOpenDialog(Context context) {
        this.mCtx = context;
    }

    public WinLocalOpenDialog setInfo(int i, String str) {
        initDialog(i, str);
        return this;
    }

    public WinLocalOpenDialog setOnOperateListener(OnOperateListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Works as a toggle: calling it while the dialog is visible dismisses the dialog instead.
     */
    public void show() {
        if (dialog == null) {initDialog(1, "");}
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Each call inflates a new view and replaces the held Dialog; the listener is read at click
     * time, so it may be set before or after setInfo.
     */
    private void initDialog(int i, String str) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_confirm_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        ((TextView) view.findViewById(R.id.txt_hint)).setText(TextUtils.isEmpty(str) ? "确认继续吗？" : str);
        // The hint above falls back to a default prompt when str is null or empty; the confirm
        // button gets its own label here.
        Button button = view.findViewById(R.id.btn_ok);
        button.setText("开启");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reports code 1 with tag "exit" after dismissing; without a listener the click
                // only closes the dialog.
                if (listener != null) {
                    listener.operate(1, "", "exit");
                }
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and never notifies the listener.
                dialog.dismiss();
            }
        });
    }
}
