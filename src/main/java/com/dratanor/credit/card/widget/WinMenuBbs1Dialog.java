/*
 * Offers a floating bottom dialog with four menu buttons that all share one click handler. show()
 * toggles the dialog: it opens it when hidden and closes it when shown. The first button only
 * closes the dialog. Each of the other three passes action code 2 and a pair of label strings to
 * the OnOperateListener and then closes the dialog.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinMenuBbs1Dialog {
	
	private Dialog dialog;
	private Context mCtx;
	private OnOperateListener listener;
	private int dataIndex;
	
	public WinMenuBbs1Dialog(Context mContext) {
		this.mCtx = mContext;
		initDialog();
	}
	
	public void setOrderNo(String groupId,String ops){
		
	}
	
	public void setOnOperateListener(OnOperateListener listener){
		this.listener = listener;
	}

	public void show(){
		// The dialog is built in the constructor, so this check only matters if it was never
		// created.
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
		View view = LayoutInflater.from(mCtx).inflate(R.layout.win_menu_bbs1, null);
		dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		// All four buttons share clickReason, which tells them apart by view id.
		view.findViewById(R.id.menu_bbs_btn4).setOnClickListener(clickReason);
		view.findViewById(R.id.menu_bbs_btn3).setOnClickListener(clickReason);
		view.findViewById(R.id.menu_bbs_btn2).setOnClickListener(clickReason);
		view.findViewById(R.id.menu_bbs_btn1).setOnClickListener(clickReason);
	}
	
	private View.OnClickListener clickReason = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_bbs_btn1:
				if (dialog != null)
					dialog.dismiss();
				break;
			case R.id.menu_bbs_btn2:
				if (listener != null) {
					// The code 2 is the same for buttons 2, 3 and 4, so a listener can only tell
					// these actions apart by the string arguments.
					listener.operate(2, "分享", "share");
					dialog.dismiss();
				} else {
					// With no listener set, the buttons still close the dialog.
					if (dialog != null)
						dialog.dismiss();
				}
				break;
			case R.id.menu_bbs_btn3:
				if (listener != null) {
					listener.operate(2, "举报", "举报");
					dialog.dismiss();
				} else {
					if (dialog != null)
						dialog.dismiss();
				}
				break;
			case R.id.menu_bbs_btn4:
				if (listener != null) {
					listener.operate(2, "收藏", "收藏");
					dialog.dismiss();
				} else {
					if (dialog != null)
						dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
}
