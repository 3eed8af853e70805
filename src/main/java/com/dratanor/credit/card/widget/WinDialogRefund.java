/*
 * Offers a bottom dialog of four refund-state filter buttons and reports the chosen state to an
 * OnOperateListener. The constructor builds the dialog, and show() toggles it. One click handler,
 * shared by the close icon and the four buttons, picks the result by view id. Back-press and
 * outside taps are disabled, so the dialog closes only through that handler or a second show().
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 *
 * 订单处理状态
 *
 */
public class WinDialogRefund {

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    private Button txtState0,txtState1,txtState2,txtState3;

    public WinDialogRefund(Context context){
        mCtx = context;
        initDialog();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_order_refund_sate,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        // With both flags false, back-press and outside taps leave the dialog open, so the close
        // icon is the only exit without making a choice.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // clickReason is a field initializer, which runs before the constructor body, so it is
        // already set when initDialog attaches it.
        view.findViewById(R.id.img_close).setOnClickListener(clickReason);

        txtState0 = (Button) view.findViewById(R.id.refund_state0);
        txtState1 = (Button) view.findViewById(R.id.refund_state1);
        txtState2 = (Button) view.findViewById(R.id.refund_state2);
        txtState3 = (Button) view.findViewById(R.id.refund_state3);

        txtState0.setOnClickListener(clickReason);
        txtState1.setOnClickListener(clickReason);
        txtState2.setOnClickListener(clickReason);
        txtState3.setOnClickListener(clickReason);
    }

    /**
     * Each state button reports its index as both an int and a string, plus its label, then
     * closes; for example, refund_state2 gives operate(2, "2", label). The close icon dismisses
     * without calling the listener.
     */
    private View.OnClickListener clickReason = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_close:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //全部
                case R.id.refund_state0:
                    // The listener runs before the dismiss, while the dialog is still on screen.
                    if (listener != null) {
                        listener.operate(0, "0", "全部");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //待审核
                case R.id.refund_state1:
                    if (listener != null) {
                        listener.operate(1, "1", "待审核");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //已同意
                case R.id.refund_state2:
                    if (listener != null) {
                        listener.operate(2, "2", "已同意");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

                //已拒绝
                case R.id.refund_state3:
                    if (listener != null) {
                        listener.operate(3, "3", "已拒绝");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };


}
