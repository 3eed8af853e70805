/*
 * Wraps a bottom-styled Dialog that asks the user to confirm paying points for an exchange. The
 * constructor builds the dialog. A caller then sets an OnOperateListener, calls setOrderNo with an
 * item index and amount to fill the message, and calls show. Pressing confirm reports that index
 * with "confirm" through the listener, and both buttons close the dialog.
 */
package com.dratanor.credit.card.score;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 * @Description: 积分兑换确认弹窗
 */
public class WinExchangeDialog{
    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    /**
     * Set by setOrderNo and passed back on confirm, so the listener knows which item was
     * confirmed.
     */
    private int dataIndex;
    private TextView txtDesc;
    private View.OnClickListener clickReason=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // With no break, this case falls through into score_btn_no, so the dialog is
                // dismissed after the listener runs.
                case R.id.score_btn_ok:{
                    if(listener!=null){
                        listener.operate(dataIndex,"confirm","");
                    }else{
                        if(dialog!=null)
                            dialog.dismiss();
                    }
                    // 继续执行关闭弹窗
                }
                case R.id.score_btn_no:{
                    if(dialog!=null)
                        dialog.dismiss();
                    break;
                }

            }
        }
    };
    public WinExchangeDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }
    /**
     * 设置确定按钮点击事件
     */
    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Rebuilds the dialog if it is missing. show toggles, so calling it on an open dialog
        // closes it instead of reopening it.
        if(dialog==null)
            initDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(){
        View mLayout = LayoutInflater.from(mCtx).inflate(R.layout.win_exchange_confirm,null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        // The back key and taps outside both dismiss the dialog without reaching the listener.
        dialog.setCancelable(true);
        dialog.setContentView(mLayout);
        dialog.setCanceledOnTouchOutside(true);
        mLayout.findViewById(R.id.score_btn_ok).setOnClickListener(clickReason);
        mLayout.findViewById(R.id.score_btn_no).setOnClickListener(clickReason);
        txtDesc=(TextView)mLayout.findViewById(R.id.score_txt_confirm);
    }

    /**
     * Example: for exchangeCode "200", mStr0 is 8 chars and mStr is 11, so the spans cover 0–8 in
     * black, 8–11 in blue for the amount, and 11–22 in black.
     */
    public void setOrderNo(int dataIndex,String exchangeCode) {
        if(txtDesc!=null){
            String mStr0="本次兑换需要支付";
            String mStr1=mStr0+exchangeCode;
            String mStr="积\n分，是否确认支付？";
            SpannableString styledText = new SpannableString(mStr1+mStr);
            styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0,mStr0.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue_14), mStr0.length(),mStr1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), mStr1.length(),mStr1.length()+mStr.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txtDesc.setText(styledText);
        }
        // The index is stored even when txtDesc is null and no text was set.
        this.dataIndex=dataIndex;

    }
}
