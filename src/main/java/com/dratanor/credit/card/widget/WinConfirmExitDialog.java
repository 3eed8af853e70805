/*
 * Shows a bottom-styled confirm dialog with an optional icon beside its hint text, and reports how
 * it closed through an OnOperateListener. setInfo builds the dialog, and show() displays it or
 * closes it if it is already visible. The buttons only set the instruct code and close the dialog.
 * The single dismiss listener then passes that code to the listener.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 *
 * 退出时的确认对话框
 *
 */
public class WinConfirmExitDialog {

    private Context mCtx;
    private Dialog dialog;

    /**
     * Outcome code sent on dismissal: show() sets 1, OK sets 2 and cancel sets 1. The dismiss
     * callback sends whatever value is current, so a back-press or outside tap after show()
     * reports 1.
     */
    private int instruct;
    private OnOperateListener listener;

    public WinConfirmExitDialog(Context context){
        mCtx = context;
    }

    /**
     * Builds a new dialog at once, replacing any earlier one. Call it before show(), or show()
     * falls back to no icon, position 1 and the default hint.
     */
    public WinConfirmExitDialog setInfo(int drawableId , int position , String content){
        initDialog(drawableId , position , content);
        return this;
    }
    public WinConfirmExitDialog setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        instruct = 1;
        if (dialog == null) {
           initDialog(0 , 1 , "");
        }
        // Works as a toggle: calling it while the dialog is visible closes it, and that close
        // still reports code 1 through the dismiss callback.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(int drawableId , int position , String content) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_confirm_dialog,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Back-press, outside taps and both buttons all end up here, so the listener tells them
        // apart only by instruct.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.operate(instruct, "", "exit");
                }
            }
        });
        TextView txtHint = (TextView) view.findViewById(R.id.txt_hint);
        txtHint.setText(TextUtils.isEmpty(content) ? "确认吗？" : content);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before closing so the callback reports 2. Clearing the field makes the next
                // show() build a fresh default dialog, which drops what setInfo supplied.
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });

        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instruct = 1;
                dialog.dismiss();
            }
        });
        // A zero id leaves the drawable null, which clears the icon. setBounds is needed because
        // setCompoundDrawables draws with the drawable's own bounds.
        Drawable drawable = null;
        if (drawableId != 0) {
            drawable = mCtx.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // Position 0 puts the icon to the left of the hint; any other value puts it above.
        if (position == 0) {
            txtHint.setCompoundDrawables(drawable, null, null, null);
        }else
            txtHint.setCompoundDrawables(null,drawable,null,null);
    }

}
