/*
 * Collects a name, two address lines and a phone number in a bottom dialog and passes them to an
 * OnDeliveryAdrListener. The constructor builds the dialog, and show() toggles it. Submit
 * validates the fields, forwards the four values, hides the soft keyboard and closes. The close
 * icon only hides the keyboard and closes. Nothing clears the fields, so typed text is still there
 * the next time the same instance is shown.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.util.OnDeliveryAdrListener;

/**
 *
 * 使用对话框的收货地址添加
 *
 */
public class WinDeliveryAdrDialog {

    private Context mCtx;
    private Dialog dialog;
    private OnDeliveryAdrListener listener;

    /**
     * Assigned at the end of initDialog. The click handlers read them only when tapped, and by
     * then they are set.
     */
    private EditText edtName ,edtAdr,edtAdr2,edtTell;

    public WinDeliveryAdrDialog(Context context){
        mCtx = context;
        initDialog();
    }

    public void setOnOperateListener(OnDeliveryAdrListener listener) {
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_popup_delivery_adr,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        //确认
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the callback run only when a listener is set; without one, submit
                // just hides the keyboard and closes.
                if (listener != null) {
                    String name = edtName.getText().toString();
                    String adr = edtAdr.getText().toString();
                    String adr2 = edtAdr2.getText().toString();
                    String tell = edtTell.getText().toString();
                    // Only the name is required, so the address lines and phone may be empty. An
                    // empty name shows a toast and returns before the keyboard is hidden, leaving
                    // the dialog open to correct.
                    if (TextUtils.isEmpty(name)){
                        ToastUtils.showToast(mCtx, "请输入姓名");
                        return;
                    }
                    listener.select(name, adr, adr2, tell );

                }
                // Reached after a successful select, or directly when no listener is set. The
                // keyboard is hidden using each field's window token before dismissing.
                InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtAdr.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtAdr2.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtTell.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        //关闭
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtAdr.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtAdr2.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edtTell.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        edtName = (EditText) view.findViewById(R.id.txt_exp_1);
        edtAdr = (EditText) view.findViewById(R.id.txt_exp_2);
        edtAdr2 = (EditText) view.findViewById(R.id.txt_exp_3);
        edtTell = (EditText) view.findViewById(R.id.txt_exp_4);
    }

}
