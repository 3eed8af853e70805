/*
 * Shows a bottom-styled dialog of camera choices and reports the tapped button to one listener as
 * a code: 1 for camera_pic, 2 for camera_open, 3 for the preview button and 0 for cancel. The
 * dialog is built in the constructor, and show() rebuilds it only if the field is null. The
 * preview button stays hidden until setImgUrl receives a non-empty url.
 */
package com.dratanor.credit.card.applib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.OnDyClickListener;

public class WinCameraDialog {
    private Dialog dialog;
    private Context mCtx;
    private OnDyClickListener onSelectListener;
    private View btnPreview;
    private String dataImgUrl;

    public WinCameraDialog(Context mContext) {
        this.mCtx = mContext;
        initDialog();
    }

    public void setOnSelectListener(OnDyClickListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }


    /**
     * Acts as a toggle: calling it while the dialog is visible dismisses it instead of showing it
     * again.
     */
    public void show(){
        if(dialog == null){
            initDialog();
        }
        if(dialog.isShowing()){
            dialog.dismiss();
        }else{
            dialog.show();
        }
    }

    private void initDialog() {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View v = inflater.inflate(R.layout.win_camera_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        btnPreview = v.findViewById(R.id.camera_preview);
        // Hidden by default, so a fresh dialog offers only the open, pic and cancel choices.
        btnPreview.setVisibility(View.GONE);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, this and the other choice buttons do nothing, not even
                // close the dialog.
                if (onSelectListener != null) {
                    dialog.dismiss();
                    onSelectListener.onClick(v,3);
                }
            }
        });


        v.findViewById(R.id.camera_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    dialog.dismiss();
                    onSelectListener.onClick(v,2);
                }
            }
        });
        v.findViewById(R.id.camera_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    dialog.dismiss();
                    onSelectListener.onClick(v,1);
                }
            }
        });
        v.findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only button that closes the dialog without a listener, and it
                // notifies before closing, while the others dismiss first.
                if (onSelectListener != null) {
                    onSelectListener.onClick(v,0);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * A null or empty url hides the button but keeps any url stored earlier in dataImgUrl.
     */
    public void setImgUrl(String url){
        try {
            if(TextUtils.isEmpty(url)) {
                btnPreview.setVisibility(View.GONE);
            }else{
                dataImgUrl = url;
                btnPreview.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
