/*
 * Presents a bottom-floating dialog with three gender choices and a cancel button. The constructor
 * builds the dialog at once, and show() switches it between shown and dismissed. Each choice first
 * dismisses the dialog, then, if a listener is set, passes it an index, the button label and a
 * code string; cancel only dismisses.
 */
package com.dratanor.credit.card.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinMenuGenderDialog implements  View.OnClickListener {
    private Context mCtx;

    private Dialog dialog;
    private OnOperateListener listener;
    private int dataIndex;
    /**
     * The dialog is built here, so show() normally finds it already non-null.
     */
    public WinMenuGenderDialog(Context ctx ) {
        mCtx = ctx;
        initDialog();
    }

    public void setOrderNo(String id , String type){

    }

    public void setOnOperateListener(OnOperateListener listener){
        this.listener = listener;
    }

    /**
     * Acts as a toggle: calling it while the dialog is visible dismisses it instead of showing it
     * again.
     */
    public void show(){
        if(dialog == null){
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Labels are set in code over the shared layout, from menu_btn4 for "男" down to menu_btn1 for
     * cancel. onClick dispatches on these same ids, so a label and its id must be changed
     * together.
     */
    private void initDialog() {
        final View alertV = LayoutInflater.from(mCtx).inflate(R.layout.win_menu_txt3, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(alertV);
        dialog.setCanceledOnTouchOutside(true);

        Button btnMale = (Button) alertV.findViewById(R.id.menu_btn4);
        btnMale.setText("男");
        btnMale.setOnClickListener(this);

        Button btnFemale = (Button) alertV.findViewById(R.id.menu_btn3);
        btnFemale.setText("女");
        btnFemale.setOnClickListener(this);

        Button btnSecret = (Button) alertV.findViewById(R.id.menu_btn2);
        btnSecret.setText("保密");
        btnSecret.setOnClickListener(this);

        Button btnCancel = (Button) alertV.findViewById(R.id.menu_btn1);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The index sent to the listener equals the button's id number. For example, menu_btn3
        // sends 3, "女" and code "2", "保密" sends code "0" and "男" sends code "1".
        switch (v.getId()){
            case R.id.menu_btn1: {
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            }
            case R.id.menu_btn2: {
                if (dialog != null){
                    dialog.dismiss();
                }
                if(listener != null){
                    listener.operate(2 ,"保密" , "0");
                }
                break;
            }
            case R.id.menu_btn3: {
                if (dialog != null){
                    dialog.dismiss();
                }
                if(listener != null){
                    listener.operate(3 ,"女" , "2");
                }
                break;
            }
            case R.id.menu_btn4: {
                if (dialog != null){
                    dialog.dismiss();
                }
                if(listener != null){
                    listener.operate(4 ,"男" , "1");
                }
                break;
            }


        }
    }
}
