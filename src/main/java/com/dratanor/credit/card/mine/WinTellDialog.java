/*
 * Shows a bottom confirmation dialog with a hint text and OK/No buttons, and reports only OK to a
 * listener. setInfo builds the dialog and returns this for chaining, so it must come before show()
 * for its hint to appear. If nothing was built, show() builds a default dialog first, then toggles
 * visibility.
 */
package com.dratanor.credit.card.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinTellDialog {
    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    public WinTellDialog(Context ctx  ) {
        mCtx = ctx;
    }

    /**
     * Each call inflates a fresh dialog and replaces the previous one; dataIndex arrives in
     * initDialog as type.
     */
    public WinTellDialog setInfo(int dataIndex , String info){
        initDialog(dataIndex,info );
        return this;
    }

    public WinTellDialog setOnOperateListener(OnOperateListener listener){
        this.listener = listener;
        return this;
    }

    public void show(){
        if(dialog == null){
            initDialog(1,"" );
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(final int type , String hint) {
        final View alertV = LayoutInflater.from(mCtx).inflate(R.layout.mine_company_tell_win, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(alertV);
        dialog.setCanceledOnTouchOutside(true);
        TextView mText = (TextView) alertV.findViewById(R.id.txt_hint);
        // A null or empty hint falls back to the fixed "确认继续吗？" prompt.
        mText.setText( TextUtils.isEmpty(hint)?"确认继续吗？":hint);
        alertV.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener != null){
                    // Always sends index 1, an empty label and "exit", whatever type the dialog
                    // was built with.
                    listener.operate(1 ,"", "exit");
                }
            }
        });
        alertV.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
