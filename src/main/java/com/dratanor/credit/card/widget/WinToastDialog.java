/*
 * Shows an icon and a message in a bottom dialog as a toast-like prompt. show() closes the prompt
 * after about one second through a CountDownTimer unless isAuto(false) was called. showHint turns
 * auto-hide off, appends a tap-to-close line, styles the message and that line differently, and
 * closes when the text is tapped. Both methods toggle: if the dialog is already showing, they
 * close it instead. Every time the dialog closes, the listener is called with operate(1, "cancel",
 * "").
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinToastDialog {
	private Context mCtx;
	private Dialog dialog;
	private TextView tvPrompt;
	private ImageView imgIc;
	/**
	 * Auto-hide is on by default. Only show() and showHint() read this flag, and only when they
	 * open the dialog.
	 */
	private boolean isAutoHide=true;
	private OnOperateListener onOperateListener;

	public WinToastDialog(Context context) {
		this.mCtx = context;
		initDialog();
	}
	
	public void isAuto(boolean b){
		this.isAutoHide=b;
	}
	
	public void setOnOperateListener(OnOperateListener listener){
		onOperateListener=listener;
	}

	public void show(String txt,int icon) {
		if(dialog == null)
		{
			initDialog();
		}
		// The icon and text are updated even when this call ends up closing the dialog that is
		// already open.
		imgIc.setImageResource(icon);
		tvPrompt.setText(txt);
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}else
		{
			dialog.show();
			if(isAutoHide)
			{
				loadingTime.start();
			}
		}
	}
	
	public void showHint(String txt,int icon) {
		// This sets the field itself, so later show() calls also stop auto-hiding until
		// isAuto(true) is called.
		isAutoHide=false;
		if(dialog == null)
		{
			initDialog();
		}
		imgIc.setImageResource(icon);
		if(TextUtils.isEmpty(txt))
		{
			txt = "操作成功!"; 
		}
		// number is the length of the message before the suffix is added, and it marks where the
		// two text styles meet.
		int number=txt.length();
		txt=txt+"\n\n点此关闭";
		tvPrompt.setText(txt);
		// This click listener stays on the prompt, so after a showHint call, tapping the text also
		// closes dialogs opened by show().
		tvPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// For the message "Done", number is 4. Characters 0 to 4 get the black 14 style, and the
		// appended close line gets the gray 13 style.
		setTextStyle(tvPrompt, number);
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}else
		{
			dialog.show();
			if(isAutoHide)
			{
				loadingTime.start();
			}
		}
	}
	
	private void setTextStyle(TextView tv, int number) {
		// The spans are applied to a copy of the text that is already set, and that copy is then
		// set back on the view.
		SpannableString spanText = new SpannableString(tv.getText());
		spanText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, number,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spanText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), number, tv.getText().length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(spanText);
	}

    /**
     * A single 1000 ms interval means onFinish runs about one second after start and closes the
     * dialog. The same timer instance is reused for every auto-hide.
     */
    private CountDownTimer loadingTime = new CountDownTimer(1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
        	if(dialog!=null)
        		dialog.dismiss();
        }
    };

	private void initDialog() {
		View view = LayoutInflater.from(mCtx).inflate(R.layout.win_toast_custom, null);
		dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// This runs on every close, whether from the timer, a tap, a tap outside, the back button
		// or a toggling show call, so the "cancel" callback does not tell these cases apart.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onOperateListener != null) {
					onOperateListener.operate(1, "cancel", "");
				}
			}
		});
		tvPrompt=(TextView) view.findViewById(R.id.toast_txt);
		imgIc=(ImageView) view.findViewById(R.id.toast_img);
	}
	
}
