/*
 * Shows a bottom dialog asking the user to confirm running a plan, with four amounts filled in
 * through setOrderNo. The OK button closes the dialog and reports code dataIndex with the string
 * "ok". Nothing in this class assigns dataIndex, so the code stays 0. The cancel button and a tap
 * outside only close the dialog.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 * 确认执行弹窗
 */
public class WinPlanConfirmDialog {
    private Dialog dialog;
    private Context mCtx;
    private int dataIndex;
    private OnOperateListener listener;
    private TextView txtMoney1, txtMoney2, txtMoney3, txtMoney4;

    /**
     * clickReason is a field initializer, so it runs before this constructor body. The listener is
     * therefore already set when initDialog attaches it to the buttons.
     */
    public WinPlanConfirmDialog(Context context) {
        mCtx = context;
        initDialog();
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
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_pln_con, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        //确认与取消
        View button = rootView.findViewById(R.id.raise_btn_ok);
        button.setOnClickListener(clickReason);
        button = rootView.findViewById(R.id.raise_btn_no);
        button.setOnClickListener(clickReason);

        txtMoney1 = (TextView) rootView.findViewById(R.id.raise_txt_c1);
        txtMoney2 = (TextView) rootView.findViewById(R.id.raise_txt_c2);
        txtMoney3 = (TextView) rootView.findViewById(R.id.raise_txt_c3);
        txtMoney4 = (TextView) rootView.findViewById(R.id.raise_txt_c4);

    }

    /**
     * Each value is shown with a "¥" prefix, for example "12.50" becomes "¥12.50". Any exception
     * is printed and not rethrown.
     */
    public void setOrderNo(String text1, String text2, String text3, String text4) {
        try {
            txtMoney1.setText("¥" + text1);
            txtMoney2.setText("¥" + text2);
            txtMoney3.setText("¥" + text3);
            txtMoney4.setText("¥" + text4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener clickReason = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.raise_btn_ok:
                    // Closing happens before the listener call, and no listener is required for
                    // the dialog to close.
                    if (dialog != null) dialog.dismiss();
                    if (listener != null) {
                        listener.operate(dataIndex, "ok", "");
                    }
                    break;
                case R.id.raise_btn_no:
                    if (dialog != null) dialog.dismiss();
                    break;
            }
        }
    };
}
