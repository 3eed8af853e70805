/*
 * Bottom-styled confirmation dialog that shows an amount with confirm and cancel buttons. The
 * dialog is built in the constructor and setDataInfo fills in the amount text. show toggles
 * visibility, and only the confirm button reports back through the OnOperateListener.
 */
package com.dratanor.credit.card.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinUpPayDialog {

    private Dialog dialog;
    private Context mCtx;
    private int dataIndex;
    private TextView txtMoney1;

    public WinUpPayDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }

    private OnOperateListener listener;

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * 可以显示出来
     */
    public void show() {
        // Rebuilds the dialog if it is missing, then toggles it: a second call while it is visible
        // dismisses it instead of showing it again.
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * 初始化对话框的view参数
     */
    @SuppressWarnings("all")
    private void initDialog() {
        View ppview = LayoutInflater.from(mCtx).inflate(R.layout.home_up_pay, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(ppview);
        dialog.setCanceledOnTouchOutside(true);
        ppview.findViewById(R.id.upPay_btn_ok).setOnClickListener(clickReason);
        ppview.findViewById(R.id.upPay_btn_no).setOnClickListener(clickReason);
        // txtMoney1 is assigned only here, so setDataInfo depends on the constructor having
        // already run initDialog.
        txtMoney1 = (TextView) ppview.findViewById(R.id.upPay_txt);
    }

    private View.OnClickListener clickReason = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Confirm closes the dialog before notifying the listener with the tag "ok";
                // cancel only closes it.
                case R.id.upPay_btn_ok:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.operate(dataIndex, "ok", "");
                    }
                    break;
                case R.id.upPay_btn_no:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    public void setDataInfo(String needMoney) {
        try {
            // Appends the yuan unit, so "100" becomes "100元"; any failure while setting the text
            // is only logged.
            txtMoney1.setText(needMoney + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
