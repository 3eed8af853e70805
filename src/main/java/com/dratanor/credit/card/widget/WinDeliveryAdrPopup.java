/*
 * Full-screen popup version of the delivery address form, built on PopupWindowBase and using the
 * same layout and field ids as the dialog version. The constructor hands window creation to the
 * base class and sizes the window to fill its parent. show anchors it at the bottom of the given
 * view's window and then calls lightOff. Submit checks the name and forwards the four values to
 * the listener before dismissing. The close icon only dismisses.
 */
package com.dratanor.credit.card.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.widget.PopupWindowBase;
import com.dratanor.credit.card.util.OnDeliveryAdrListener;

/**
 *
 * 收货地址添加
 *
 */
public class WinDeliveryAdrPopup extends PopupWindowBase{


    /**
     * Looked up in createContentView after the click handlers are attached; the handlers read them
     * only when tapped.
     */
    private EditText edtName ,edtAdr,edtAdr2,edtTell;

    private OnDeliveryAdrListener onSelectListener;

    public WinDeliveryAdrPopup(Context ctx, Activity activity){
        super.createWindowView(ctx, activity);
        super.setPopuWinSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View view){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }

    public void setOnSelectListener(OnDeliveryAdrListener listener) {
        this.onSelectListener = listener;
    }
    @Override
    protected void createContentView(View view) {

        //确认
        view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, submit skips the name check and just dismisses.
                if (onSelectListener != null) {

                    String name = edtName.getText().toString();
                    String adr = edtAdr.getText().toString();
                    String adr2 = edtAdr2.getText().toString();
                    String tell = edtTell.getText().toString();

                    // An empty name shows a toast and returns without dismissing, and no other
                    // field is checked. Unlike the dialog version, this popup does not hide the
                    // keyboard.
                    if (TextUtils.isEmpty(name)){
                        ToastUtils.showToast(mContext, "请输入姓名");
                        return;
                    }
                    onSelectListener.select( name, adr, adr2, tell );
                }
                dismiss();
            }
        });
        //关闭
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        edtName = (EditText) view.findViewById(R.id.txt_exp_1);
        edtAdr = (EditText) view.findViewById(R.id.txt_exp_2);
        edtAdr2 = (EditText) view.findViewById(R.id.txt_exp_3);
        edtTell = (EditText) view.findViewById(R.id.txt_exp_4);

    }

    @Override
    public void initData() {

    }

    @Override
    protected int onCreateViewId() {
        // This layout must contain btn_commit, img_close and txt_exp_1 to txt_exp_4, because
        // createContentView looks these up and calls methods on the results.
        return R.layout.win_popup_delivery_adr;
    }
}
