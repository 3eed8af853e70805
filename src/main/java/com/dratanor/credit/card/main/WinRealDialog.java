/*
 * Shows a cancellable bottom-styled dialog with a title, an HTML-rendered description and a
 * confirm button. Callers build it once per activity, register a listener, call setShowDesc to
 * fill the text and store a flag, then call show. Pressing confirm first dismisses the dialog and
 * then reports the stored flag, the tag "confirm" and an empty string to the listener.
 */
package com.dratanor.credit.card.main;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 * 实名认证提示: 确认键回调 tag "confirm"
 */
public class WinRealDialog {
    private Activity mAct;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtDesc;
    /**
     * Flag from the latest setShowDesc call, handed back unchanged on confirm; it stays 0 until
     * setShowDesc runs.
     */
    private int dataIndex;
    private OnOperateListener listener;

    public WinRealDialog(Activity activity) {
        this.mAct = activity;
        View view = LayoutInflater.from(mAct).inflate(R.layout.main_win_real, null);
        dialog = new Dialog(mAct, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        txtTitle = (TextView) view.findViewById(R.id.main_real_title);
        txtDesc = (TextView) view.findViewById(R.id.main_real_desc);
        view.findViewById(R.id.main_real_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog or
                // finishes the activity does not leave this one showing.
                dialog.dismiss();
                // With no listener registered, the button only closes the dialog.
                if (listener != null) {
                    listener.operate(dataIndex, "confirm", "");
                }
            }
        });
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * 设置提示信息, descStr 为 html
     */
    public void setShowDesc(int flag, String titleStr, String descStr) {
        dataIndex = flag;
        txtTitle.setText(titleStr);
        txtDesc.setText(Html.fromHtml(descStr));
    }

    public void show() {
        // Skipping a finishing activity avoids attaching a window to it, and the isShowing check
        // keeps repeated calls from showing the same dialog twice.
        if (!mAct.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
