/*
 * Shows a dialog with the Dialog_Dy_Full style holding three action buttons and a surrounding
 * layer, and reports which action was tapped through an OnOperateListener. Any click closes the
 * dialog first. The three buttons then report codes 1 "修改资料", 2 "删除卡片" and 3 "已执行计划", and the
 * layer reports nothing. setInfoDataA relabels the three buttons after construction.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinMenuRaiseDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mCtx;
    private int dataIndex;
    private OnOperateListener listener;
    private Button btnBtn1, btnBtn2, btnBtn3;

    public WinMenuRaiseDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    /**
     * The buttons are looked up by the constructor's initDialog call, so this can be called any
     * time after construction. Any exception here is printed and not rethrown.
     */
    public void setInfoDataA(String text1, String text2, String text3) {
        try {
            btnBtn1.setText(text1);
            btnBtn2.setText(text2);
            btnBtn3.setText(text3);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_menu, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_Full);

        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);

        btnBtn3 = (Button) rootView.findViewById(R.id.raise_menu_btn3);
        // This label is the default and is replaced when setInfoDataA is called.
        btnBtn3.setText("已执行计划");
        btnBtn3.setOnClickListener(this);
        btnBtn2 = (Button) rootView.findViewById(R.id.raise_menu_btn2);
        btnBtn2.setOnClickListener(this);
        btnBtn1 = (Button) rootView.findViewById(R.id.raise_menu_btn1);
        btnBtn1.setOnClickListener(this);
        //关闭动作
        View lay = rootView.findViewById(R.id.raise_menu_lay);
        lay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dismiss happens before the switch, so every registered view, including the layer,
        // closes the dialog whether or not a listener is set.
        if (dialog != null) dialog.dismiss();
        switch (v.getId()) {
            case R.id.raise_menu_btn1:
                if (listener != null) {
                    listener.operate(1, "修改资料", "");
                }
                break;
            case R.id.raise_menu_btn2:
                if (listener != null) {
                    listener.operate(2, "删除卡片", "");
                }
                break;
            case R.id.raise_menu_btn3:
                if (listener != null) {
                    listener.operate(3, "已执行计划", "");
                }
                break;
        }
    }

    /**
     * 给TextView里面的文本设置样式（字体大小和颜色）
     *
     * @param tv   文本框
     * @param id   资源id
     * @param size 文本字数
     */
    @SuppressWarnings("deprecation")
    private void setTextStyle(TextView tv, int id, int size) {
        SpannableString sp = new SpannableString(tv.getText());
        //参数1：上下文   参数2：要改变的style   参数3：起始下标    参数4：结束下标   参数5：标志位
        sp.setSpan(new TextAppearanceSpan(mCtx, id), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //规划颜色
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), size, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(sp);
    }
}
