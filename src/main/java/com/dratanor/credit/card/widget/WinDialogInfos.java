/*
 * Shows a message dialog whose confirm button reports a stored type code to an OnOperateListener.
 * The constructor builds the whole dialog once. Callers set the text and codes with
 * setContentInfo, then open or close the dialog with show(true) or show(false).
 */
package com.dratanor.credit.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

/**
 * 提示对话框的状态修改
 */

public class WinDialogInfos {

	private Context mContext;
	private Dialog mDialog;

	private OnOperateListener mSelectListener;

	private TextView mTxtName;

	/**
	 * Stays 0 until setContentInfo runs, so an unconfigured confirm reports type 0. A negative
	 * value turns confirm into a plain close: setContentInfo(text, -1, 0) makes confirm send
	 * nothing.
	 */
	private int mDataType;       //数据类型
	private int mDataPi;

	public void setSelectListener(OnOperateListener selectListener) {
		this.mSelectListener = selectListener;
	}

	public WinDialogInfos(Context context) {
		mContext = context;

		View contentView = LayoutInflater.from(context).inflate(R.layout.win_dialog_hint, null);
		initViewContent(contentView);

		contentView.findViewById(R.id.text_qd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDataType >=0&& mSelectListener!=null) {
					mSelectListener.operate(mDataType, "", "true");
				}
				show(false);
			}
		});
		contentView.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(false);
			}
		});

		mDialog = new Dialog(context, R.style.Dialog_Dy_bottom);
		mDialog.setCancelable(true);
		mDialog.setContentView(contentView);
		mDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * true shows the dialog and false dismisses it, whatever its current state; both buttons call
	 * show(false) after handling the tap.
	 */
	public void show(boolean xs) {
		if (xs){
			mDialog.show();
		}else {
			mDialog.dismiss();
		}
	}

	private void initViewContent(View view) {
		mTxtName = (TextView) view.findViewById(R.id.text_xinxi);
	}

	/**
	 * Works before or while the dialog is visible, because the text view is updated in place.
	 */
	public void setContentInfo(String text,int dataType,int dataPi) {
		mDataType = dataType;
		mDataPi = dataPi;
		if(mTxtName!=null){
			mTxtName.setText(text);
		}
	}
}
