/*
 * Shows a bottom-style dialog with an icon and a message, either briefly or as a hint the user
 * taps away. initDialog builds the dialog once and keeps it and its icon and text views in fields,
 * which show and showHint fill again on each call. When auto-hide is on, a one-second
 * CountDownTimer dismisses the dialog. Every dismissal reports operate(1, "cancel", "") to the
 * listener, if one is set; this covers the timer, a tap, a touch outside and back. showHint
 * switches auto-hide off and nothing turns it on again except isAuto(true), so a later show call
 * stays up.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 * 描述：自定义弹出框样式
 */

public class WinPlanHintDialog {
    private ImageView imgIc;
    private TextView tvPrompt;

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener onOperateListener;

    /**
     * Read only at the moment the dialog is shown, so changing it while the dialog is up neither
     * starts nor stops a running timer.
     */
    private boolean isAutoHide = true;//是否自动隐藏

    public WinPlanHintDialog(Context ctx) {
        mCtx = ctx;
        initDialog();
    }

    public void isAuto(boolean isAuto) {
        isAutoHide = isAuto;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * Total time and tick interval are both 1000 ms, so onTick has nothing to do and onFinish
     * dismisses about one second after start.
     */
    private CountDownTimer loadingTime = new CountDownTimer(1000 * 1, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * The icon and text are replaced first. If the dialog is already showing, the call then
     * dismisses it instead of showing the new content.
     */
    public void show(String msg, int resid) {
        if (dialog == null) {
            initDialog();
        }
        imgIc.setImageResource(resid);
        tvPrompt.setText(msg);
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
            if (isAutoHide) {
                loadingTime.start();
            }
        }
    }

    public void showHint(String msg, int type, int resid) {
        isAutoHide = false;
        if (dialog == null) {
            initDialog();
        }
        imgIc.setImageResource(resid);
        // A null or empty message is replaced by a fixed success text before the action line is
        // appended.
        if (TextUtils.isEmpty(msg)) {
            msg = "操作成功!";
        }
        // Type 1 appends one action line and any other type a different one, each after a blank
        // line. Whichever line is shown, the tap listener below dismisses the dialog.
        if (type == 1) {
            tvPrompt.setText(msg + "\n\n好的，我知道了");
        } else {
            tvPrompt.setText(msg + "\n\n重新去设置");
        }
        tvPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The message length marks where the appended line begins. For example, the 5-character
        // default text gets the black style on characters 0 to 5 and the blue style on the rest.
        setTextStyle(tvPrompt, msg.length());
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
            if (isAutoHide) {
                loadingTime.start();
            }
        }
    }


    /**
     * The first span runs from 0 to length and the second from length to the end. length must not
     * exceed the current text length, or setSpan throws.
     */
    private void setTextStyle(TextView txtView, int length) {

        SpannableString sp = new SpannableString(txtView.getText());
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue_14), length, txtView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(sp);

    }


    /**
     * Runs from the constructor, and again from show or showHint only when dialog is null. The
     * dismiss listener reads onOperateListener when it fires, so a listener set after construction
     * still takes effect.
     */
    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_toast_custom, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onOperateListener != null) {
                    onOperateListener.operate(1, "cancel", "");
                }
            }
        });
        //图标 内容
        tvPrompt = (TextView) view.findViewById(R.id.toast_txt);
        imgIc = (ImageView) view.findViewById(R.id.toast_img);

    }

}
