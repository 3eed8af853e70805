/*
 * Lets the user pick one or more report reasons in a bottom dialog and confirm them. Five reason
 * TextViews toggle on tap: a non-null view tag marks a reason as selected, and the left drawable
 * switches between two mipmaps. The OK button checks that at least one reason is selected, passes
 * the index stored by setOrderNo to the OnOperateListener, and then closes the dialog. The cancel
 * button only closes it. Selections stay in place across show calls because nothing clears the
 * tags.
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinReportInfoDialog {
	
	private Dialog dialog;
	private Context mCtx;
	private OnOperateListener listener;
	private TextView txtReason1,txtReason2,txtReason3,txtReason4,txtReason5;
	private Drawable drwSelect,drwDefault;
	private int dataIndex;
	
	public WinReportInfoDialog(Context mContext) {
		this.mCtx = mContext;
		initDialog();
	}
	
	public void setOrderNo(int type,String groupId){
		// Only type is kept; it becomes the first argument to operate when the user confirms.
		// groupId is not used.
		this.dataIndex = type;
	}
	
	public void setOnOperateListener(OnOperateListener listener){
		this.listener = listener;
	}

	public void show(){
		if(dialog == null){
			initDialog();
		}
		// show() toggles the dialog: calling it while the dialog is open closes it.
		if(dialog.isShowing()){
			dialog.dismiss();
		}else{
			dialog.show();
		}
	}
	
	private void initDialog() {
		View view = LayoutInflater.from(mCtx).inflate(R.layout.win_report_info, null);
		dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		// OK, cancel and the five reasons all use one listener, which tells them apart by view id.
		view.findViewById(R.id.report_btn_ok).setOnClickListener(clickReason);
		view.findViewById(R.id.report_btn_no).setOnClickListener(clickReason);
		
		txtReason1 = (TextView) view.findViewById(R.id.report_txt1);
		txtReason2 = (TextView) view.findViewById(R.id.report_txt2);
		txtReason3 = (TextView) view.findViewById(R.id.report_txt3);
		txtReason4 = (TextView) view.findViewById(R.id.report_txt4);
		txtReason5 = (TextView) view.findViewById(R.id.report_txt5);
		txtReason1.setOnClickListener(clickReason);
		txtReason2.setOnClickListener(clickReason);
		txtReason3.setOnClickListener(clickReason);
		txtReason4.setOnClickListener(clickReason);
		txtReason5.setOnClickListener(clickReason);
		
	}
	
	private View.OnClickListener clickReason = new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			// Both drawables are loaded on the first click and then cached. setBounds is required
			// because setCompoundDrawables draws with the drawable's own bounds, and without
			// bounds the icon would not appear.
			if (drwSelect == null) {
				drwSelect = mCtx.getResources().getDrawable(R.mipmap.hy);
				drwSelect.setBounds(0, 0, drwSelect.getMinimumWidth(), drwSelect.getMinimumHeight());
			}
			if (drwDefault == null) {
				drwDefault = mCtx.getResources().getDrawable(R.mipmap.by);
				drwDefault.setBounds(0, 0, drwDefault.getMinimumWidth(), drwDefault.getMinimumHeight());
			}
			
			switch (v.getId()) {
			case R.id.report_txt1:
				if (txtReason1 != null) {
					// The tag stores the selection state: null means unselected and 1 means
					// selected. Each tap flips the tag and the icon together, so the two always
					// agree.
					if (txtReason1.getTag() != null) {
						txtReason1.setCompoundDrawables(drwDefault, null, null, null);
						txtReason1.setTag(null);
					} else {
						txtReason1.setCompoundDrawables(drwSelect, null, null, null);
						txtReason1.setTag(1);
					}
				}
				break;
			case R.id.report_txt2:
				if (txtReason2 != null) {
					if (txtReason2.getTag() != null) {
						txtReason2.setCompoundDrawables(drwDefault, null, null, null);
						txtReason2.setTag(null);
					} else {
						txtReason2.setCompoundDrawables(drwSelect, null, null, null);
						txtReason2.setTag(1);
					}
				}
				break;
			case R.id.report_txt3:
				if (txtReason3 != null) {
					if (txtReason3.getTag() != null) {
						txtReason3.setCompoundDrawables(drwDefault, null, null, null);
						txtReason3.setTag(null);
					} else {
						txtReason3.setCompoundDrawables(drwSelect, null, null, null);
						txtReason3.setTag(1);
					}
				}
				break;
			case R.id.report_txt4:
					if (txtReason4 != null) {
						if (txtReason4.getTag() != null) {
							txtReason4.setCompoundDrawables(drwDefault, null, null, null);
							txtReason4.setTag(null);
						} else {
							txtReason4.setCompoundDrawables(drwSelect, null, null, null);
							txtReason4.setTag(1);
						}
					}
				break;
			case R.id.report_txt5:
				if (txtReason5 != null) {
					if (txtReason5.getTag() != null) {
						txtReason5.setCompoundDrawables(drwDefault, null, null, null);
						txtReason5.setTag(null);
					} else {
						txtReason5.setCompoundDrawables(drwSelect, null, null, null);
						txtReason5.setTag(1);
					}
				}
				break;
			case R.id.report_btn_ok:

				// Every reason's tag is read, so ac is "1" when any reason is selected and empty
				// otherwise.
				String ac = "";
				for (TextView txtReason : new TextView[]{txtReason1, txtReason2, txtReason3, txtReason4, txtReason5}) {
					if(txtReason != null && txtReason.getTag() != null){
						ac = txtReason.getTag().toString();
					}
				}
				// With no listener set, the empty-selection check is skipped and OK simply closes
				// the dialog.
				if (listener != null) {
					if(TextUtils.isEmpty(ac)){
						// The early return keeps the dialog open so the user can pick a reason.
						ToastUtils.showToast(mCtx, "请选择缘由");
						return;
					}else{
						// ac is "1" whichever reasons are chosen. For example, selecting reasons 2
						// and 4 with type 3 gives operate(3, "1", ""), so the listener does not
						// learn which reasons were picked.
						listener.operate(dataIndex, ac,"");
					}
				}
				// falls through: confirming also closes the dialog
			case R.id.report_btn_no:
					// This close step runs both for cancel and after a successful confirm.
					if (dialog != null)
						dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
