/*
 * Bottom-floating dialog offering camera, album and cancel choices. The constructor builds the
 * dialog once, and show toggles it open or closed. Each button routes to onClick, which reports
 * the choice through the OnOperateListener with a numeric code and label, then closes the dialog.
 */
package com.dratanor.credit.card.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinMenuCameraDialog implements View.OnClickListener {
    private Dialog dialog;
    private int dataIndex;
    private Context mCtx;
    private OnOperateListener listener;

    public WinMenuCameraDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }

    public void setOrderNo(String orderNo, String money) {

    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }


    /**
     * Toggles visibility: a showing dialog is dismissed, otherwise it is shown. The constructor
     * already builds the dialog, so the null check only rebuilds it if it is missing.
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.win_menu_txt3, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        // The back key and touches outside both close the sheet without calling the listener.
        dialog.setCanceledOnTouchOutside(true);


        Button toReject = (Button) view.findViewById(R.id.menu_btn4);
        toReject.setText("“");
        // menu_btn4 is set to GONE, so its branch in onClick only runs while the button is
        // visible, which this class never sets.
        toReject.setVisibility(View.GONE);
        toReject.setOnClickListener(this);

        Button toCamera = (Button) view.findViewById(R.id.menu_btn3);
        toCamera.setText("拍摄");
        toCamera.setOnClickListener(this);

        Button toAlbum = (Button) view.findViewById(R.id.menu_btn2);
        toAlbum.setText("从手机相册选择");
        toAlbum.setOnClickListener(this);

        Button toCancel = (Button) view.findViewById(R.id.menu_btn1);
        toCancel.setText("取消");
        toCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Album, camera and the fourth button report codes 2, 3 and 4, each with a label, before
        // dismissing. Without a listener, every button just closes the dialog.
        switch (view.getId()) {
            case R.id.menu_btn1:
                if (null != dialog) {
                    dialog.dismiss();
                }
                break;
            case R.id.menu_btn2:
                if (null != listener) {
                    listener.operate(2, "相册", "相册");
                    dialog.dismiss();
                } else {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.menu_btn3:
                if (null != listener) {
                    listener.operate(3, "拍摄", "拍摄");
                    dialog.dismiss();
                } else {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.menu_btn4:
                if (null != listener) {
                    listener.operate(4, "查看更多", "查看更多");
                    dialog.dismiss();
                } else {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
                break;
        }
    }
}
