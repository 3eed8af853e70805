/*
 * A second password-reset page that relies on the caller to supply the phone through setDataTell
 * before the user submits. It takes a new password and its confirmation and checks them. It then
 * asks for confirmation in a dialog, and only the dialog's callback posts phone and password to
 * the reset endpoint. On success the whole activity closes. No SMS code is involved on this page.
 */
package com.dratanor.credit.card.login.pager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import org.xutils.http.RequestParams;

/**
 * 找回密码第 2 步 输入用户密码
 *
 */
public class FindPw2Fragment extends DyBasePager implements View.OnClickListener {
	
	/**
	 * dataPage comes from the "page" fragment argument; dataTell only from setDataTell.
	 */
	private String dataPage,dataTell;
	private EditText edtPw0,edtPw1;
	
	/**
	 * Must be called before the user submits; otherwise the phone check in checkInputInfo stops
	 * the submit with an error toast.
	 */
	public void setDataTell(String dataTell) {
		this.dataTell = dataTell;
	}

	@Override
	protected void fromNetGetData() {
	}

	@Override
	protected View titleBarSet() {
		// Unlike the first reset page, this page builds its title bar in code; back behaves the
		// same way, returning to the host or closing the activity.
		DyTitleText titleText = new DyTitleText(mContext);
		titleText.setTxtTitleName("忘记密码");
		titleText.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (pageClickListener != null) {
					pageClickListener.operate(0, "index");
				}else {
					getActivity().finish();
				}
			}
		});
		return titleText;
	}

	@Override
	protected int onCreateViewId() {
		// Arguments may be absent, in which case dataPage stays null.
		if (getArguments() != null) {
			dataPage = getArguments().getString("page");
		}
		return R.layout.login_forget1;
	}

	@Override
	protected void onCreateViewContent(View inflate) {
		edtPw0 = (EditText) inflate.findViewById(R.id.edt_pass0);
		edtPw1 = (EditText) inflate.findViewById(R.id.edt_pass1);
		inflate.findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			if (checkInputInfo()) {
				// The submit waits for the dialog; its callback ignores the type and text it is
				// given, so any call of operate starts the request.
				new WinConfirmDialog(mContext)
				.setInfo(R.mipmap.gonggao, 1,"密码将会修改，请牢记密码！")
				.setOnOperateListener(new OnOperateListener() {
					@Override
					public void operate(int type, String content, String extra) {
						initDataNetInfo();
					}
				}).show();
			}
			
			break;
		}
	}
	
	/**
	 * 检查密码
	 */
	private boolean checkInputInfo() {
		// 密码
		String logPassWord1 = edtPw1.getText().toString().trim();
		String logPassWord = edtPw0.getText().toString().trim();
		// The phone is checked first, since it is never typed on this page.
		if (TextUtils.isEmpty(dataTell)) {
			ToastUtils.showToast(mContext, "手机号码有误！请重试");
			return false;
		}else if (TextUtils.isEmpty(logPassWord1)) {
			ToastUtils.showToast(mContext, "请输入登录密码");
			return false;
		}else if (TextUtils.isEmpty(logPassWord)) {
			ToastUtils.showToast(mContext, "请输入确认登录密码");
			return false;
		}else if (!TextUtils.equals(logPassWord1, logPassWord)) {
			ToastUtils.showToast(mContext, "2次密码不一致");
			return false;
		}
		return true;
	}
	
	/**
	 * 提交修改密码
	 */
	private void initDataNetInfo() {
		// Checked again because the request runs later, from the dialog callback.
		if (TextUtils.isEmpty(dataTell)) {return;}
		// 传输数据
		RequestParams params = new RequestParams("https://sys.example/index.php/Api/Password/back.html");
		params.addBodyParameter("phone", dataTell);
		params.addBodyParameter("pass", edtPw1.getText().toString().trim());
		
		// 请求网络
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String errCode) {
				ToastUtils.showToast(mContext, "密码修改成功！");
				getActivity().finish();
			}

			@Override
			public void onLoadState(int sCode, String errMsg) {
				// The loading view is hidden on every state and shown again only for code 1; codes
				// above 2 also show the message.
				showViewLoading(false);
				if (sCode == 1) {
					showViewLoading(true);
				}else if (sCode > 2) {
					ToastUtils.showToast(mContext, errMsg);
				}
			}
		});
	}
	

}
