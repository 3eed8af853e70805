/*
 * Shows a bottom-styled delete confirmation with a hint and OK/cancel buttons, built once in
 * either constructor. Only OK notifies the listener, with operate(1, "", "exit"), before closing.
 * Cancel, back-press and outside taps close it silently. show() toggles the same dialog instance.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 *
 * 删除确认对话框
 *
 */
public class WinDeleteDialog {

    private Context mCtx;
    private Dialog dialog;

    private OnOperateListener listener;

    public WinDeleteDialog(Context context){
        mCtx = context;
        initDialog("");
    }
    /**
     * Null or empty content falls back to the built-in delete prompt, the same as the one-argument
     * constructor.
     */
    public WinDeleteDialog(Context context , String content){
        mCtx = context;
        initDialog(content);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
           initDialog("");
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(String content) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_exit_dialog,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView txtHint = (TextView) view.findViewById(R.id.txt_hint);
        txtHint.setText(TextUtils.isEmpty(content) ? "确认删除吗？" : content);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnOperateListener still takes effect
                // when called after construction.
                if (listener != null) {
                    listener.operate(1, "", "exit");
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
