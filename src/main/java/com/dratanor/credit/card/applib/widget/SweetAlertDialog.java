package com.dratanor.credit.card.applib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;

/**
 * 提示框: type 0 普通, 1 错误, 2 成功, 3 警告(标题上方显示对应标记)
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final TextView mTitle, mContent, mCancel, mConfirm;
    private OnSweetClickListener mConfirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int type) {
        super(context, R.style.Dialog_Dy);
        setContentView(R.layout.lib_sweet_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mTitle = (TextView) findViewById(R.id.lib_sweet_title);
        mContent = (TextView) findViewById(R.id.lib_sweet_content);
        mCancel = (TextView) findViewById(R.id.lib_sweet_cancel);
        mConfirm = (TextView) findViewById(R.id.lib_sweet_confirm);
        mCancel.setVisibility(View.GONE); // 默认只有确定按钮
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        TextView mark = (TextView) findViewById(R.id.lib_sweet_mark);
        if (type == ERROR_TYPE) {
            mark.setText("×");
            mark.setTextColor(Color.parseColor("#F27474"));
        } else if (type == SUCCESS_TYPE) {
            mark.setText("√");
            mark.setTextColor(Color.parseColor("#A5DC86"));
        } else if (type == WARNING_TYPE) {
            mark.setText("!");
            mark.setTextColor(Color.parseColor("#F8BB86"));
        } else {
            mark.setVisibility(View.GONE);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * 确定: 有监听交给监听(由其关闭), 否则关闭; 取消: 关闭
     */
    @Override
    public void onClick(View v) {
        if (v == mConfirm && mConfirmListener != null) mConfirmListener.onClick(this);
        else dismiss();
    }
}
