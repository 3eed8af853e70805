/*
 * Reuses the refund-state layout, relabels its four buttons in code as settlement statuses, and
 * reports the chosen status to an OnOperateListener. The constructor builds the dialog, and show()
 * toggles it. One click handler, shared by the close icon and the buttons, dispatches by view id.
 * Back-press and outside taps do not close it.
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
 * 结余对账状态
 *
 */
public class WinDialogTotalState {

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    private Button txtState0,txtState1,txtState2,txtState3;

    public WinDialogTotalState(Context context){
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
        // With both flags false, only the close icon, a status button or another show() call
        // closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // clickReason is set by its field initializer before the constructor body runs, so it is
        // not null here.
        view.findViewById(R.id.img_close).setOnClickListener(clickReason);

        txtState0 = (Button) view.findViewById(R.id.refund_state0);
        txtState1 = (Button) view.findViewById(R.id.refund_state1);
        txtState2 = (Button) view.findViewById(R.id.refund_state2);
        txtState3 = (Button) view.findViewById(R.id.refund_state3);

        // These texts replace the layout's button labels. They are the same strings clickReason
        // later sends to the listener, so renaming one means renaming the other to keep them in
        // step.
        txtState0.setText("已出账");
        txtState1.setText("商家已确认");
        txtState2.setText("平台已审核");
        txtState3.setText("结算完成");

        txtState0.setOnClickListener(clickReason);
        txtState1.setOnClickListener(clickReason);
        txtState2.setOnClickListener(clickReason);
        txtState3.setOnClickListener(clickReason);
    }

    /**
     * Codes are one higher than the button index: refund_state0 reports operate(1, "1", label) and
     * refund_state3 reports operate(4, "4", label). The close icon dismisses without reporting
     * anything. Each status branch notifies the listener first and then dismisses.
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
                //已出账
                case R.id.refund_state0:
                    if (listener != null) {
                        listener.operate(1, "1", "已出账");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //已确认
                case R.id.refund_state1:
                    if (listener != null) {
                        listener.operate(2, "2", "商家已确认");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                //已审核
                case R.id.refund_state2:
                    if (listener != null) {
                        listener.operate(3, "3", "平台已审核");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

                //结算完成
                case R.id.refund_state3:
                    if (listener != null) {
                        listener.operate(4, "4", "结算完成");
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
