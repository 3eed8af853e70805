/*
 * Shows a bottom-floating share menu with four targets and a cancel button, and reports the chosen
 * target through an OnOperateListener. Each click first closes the dialog. A target button then
 * reports its number (1 to 4), a display name and an English platform key, for example 2, "短信",
 * "SmsMessage". Cancel reports nothing.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinMenuShareDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mCtx;
    private int dataIndex;
    private OnOperateListener listener;

    /**
     * Builds the dialog right away, so show() can be called as soon as the object exists.
     */
    public WinMenuShareDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }


    public void setOrderNo(String text1, String text2) {

    }


    public void setOnOperateListener(OnOperateListener l) {
        listener = l;
    }

    /**
     * Toggles visibility, dismissing the dialog if it is already showing.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.win_menu_share, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        //朋友圈
        Button btn = (Button) rootView.findViewById(R.id.menu_share4);
        // Only targets 4 and 1 get their labels set here. Targets 2 and 3 keep the text from the
        // layout.
        btn.setText("朋友圈");
        btn.setOnClickListener(this);
        //QQ
        btn = (Button) rootView.findViewById(R.id.menu_share3);
        btn.setOnClickListener(this);
        //短信
        btn = (Button) rootView.findViewById(R.id.menu_share2);
        btn.setOnClickListener(this);
        //微信
        btn = (Button) rootView.findViewById(R.id.menu_share1);
        btn.setText("微信");
        btn.setOnClickListener(this);
        //取消
        btn = (Button) rootView.findViewById(R.id.menu_btn_cancel);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog before the listener runs, for every button including cancel.
        if (dialog != null) dialog.dismiss();
        switch (v.getId()) {
            case R.id.menu_share1:
                if (listener != null) {
                    // The result codes 1 to 4 follow the view ids menu_share1 to menu_share4, not
                    // the order in which the buttons are set up in initDialog.
                    listener.operate(1, "微信", "Wechat");
                }
                break;
            case R.id.menu_share2:
                if (listener != null) {
                    listener.operate(2, "短信", "SmsMessage");
                }
                break;
            case R.id.menu_share3:
                if (listener != null) {
                    listener.operate(3, "QQ", "QQ");
                }
                break;
            case R.id.menu_share4:
                if (listener != null) {
                    listener.operate(4, "朋友圈", "WechatMoments");
                }
                break;
            case R.id.menu_btn_cancel:
                if (dialog != null) dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
