/*
 * A phone-based password reset page where the user enters a phone number, requests an SMS code,
 * and types the new password twice. Tapping the code label checks only the phone, posts it to the
 * sms endpoint, keeps the code returned in the response together with the phone it was sent for,
 * and starts a 60-second countdown on the label. Tapping submit runs the full check before posting
 * phone and new password to the reset endpoint. That check requires the typed code to equal the
 * stored code and the phone to be unchanged since the request. The fields dataCode, dataTell and
 * dataTell0 carry state between the two taps, so a code request must succeed before a submit can
 * pass.
 */
package com.dratanor.credit.card.login.pager;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.bean.SmsBean;

import org.xutils.http.RequestParams;

/**
 * 找回密码第 0 步 输入手机号、验证码和新密码
 *
 */
public class FindPw1Fragment extends DyBasePager implements View.OnClickListener {
	
	/**
	 * edtPw1 holds the password that is sent; edtPw0 is only the confirmation compared against it.
	 */
	private EditText edtPhone,edtCode,edtPw1,edtPw0;
	private TextView txtCode;

	/**
	 * Nothing is loaded when the page opens; both requests start from taps.
	 */
	@Override
	protected void fromNetGetData() {
	}

	@Override
	protected View titleBarSet() {
		// No title view is built here; the title bar used is the one inside the layout, set up in
		// onCreateViewContent.
		return null;
	}

	@Override
	protected int onCreateViewId() {
		return R.layout.login_forget0;
	}

	@Override
	protected void onCreateViewContent(View inflate) {
		DyTitleText titleText = (DyTitleText) inflate.findViewById(R.id.title_bar);
		titleText.setTxtTitleName("");
		titleText.showStatusBarHeight(false);
		titleText.setTitleBg(Color.TRANSPARENT);
		// Back goes to the host through operate(0, "index") when a listener is attached, and
		// closes the whole activity otherwise.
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
		edtPhone = (EditText) inflate.findViewById(R.id.edt_phone);
		edtCode = (EditText) inflate.findViewById(R.id.edt_code);
		txtCode = (TextView) inflate.findViewById(R.id.txt_code);
		edtPw1 = (EditText) inflate.findViewById(R.id.edt_pw);
		edtPw0 = (EditText) inflate.findViewById(R.id.edt_pw2);
		
		inflate.findViewById(R.id.btn_register).setOnClickListener(this);
		txtCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_register:
			// Type 1 runs every check, including the code and passwords.
			if (checkInputInfo(1)) {
				forgetPassCommit();
			}
			break;
		case R.id.txt_code:
			// Type 0 checks only the phone, so a code can be requested before anything else is
			// filled in.
			if (checkInputInfo(0)) {
				initDataCode();
			}
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	private void forgetPassCommit() {
		// 传输数据
		RequestParams params = new RequestParams("https://sys.example/index.php/Api/Password/back.html");
		// dataTell was refreshed by checkInputInfo just before this call, and that check already
		// matched it to dataTell0.
		params.addBodyParameter("phone", dataTell);
		params.addBodyParameter("pass", edtPw1.getText().toString().trim());
		
		// 请求网络
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String errCode) {
				showViewLoading(false);
				ToastUtils.showToast(mContext, "密码修改成功！");
				getActivity().finish();
			}

			@Override
			public void onLoadState(int sCode, String errMsg) {
				// Only codes above 2 are handled here, by hiding the loading view and showing the
				// message; codes 1 and 2 cause no action.
				if (sCode > 2) {
					showViewLoading(false);
					ToastUtils.showToast(mContext, errMsg);
				}
			}
		});
	}
	/**
	 * 检查号码和密码
	 */
	private boolean checkInputInfo(int checkType) {
		// 手机号
		dataTell = edtPhone.getText().toString().trim();
		// dataTell is overwritten on every check of either type, so it always holds the trimmed
		// phone from the last tap.
		if (TextUtils.isEmpty(dataTell)) {
			ToastUtils.showToast(mContext, "请输入手机号码");
			return false;
		}else if (!StringCheckUtil.isMobileNO(dataTell)) {
			ToastUtils.showToast(mContext, "手机号码有误，请核对");
			return false;
		}else if (checkType == 1) {
			String dVerCode = edtCode.getText().toString().trim();
			final String logPassWord1 = edtPw1.getText().toString().trim();
			final String logPassWord = edtPw0.getText().toString().trim();
			if (TextUtils.isEmpty(dVerCode)) {
				ToastUtils.showToast(mContext, "请输入验证码");
				return false;
			}else if (!TextUtils.equals(dVerCode, dataCode)) {
				ToastUtils.showToast(mContext, "验证码错误，请核对");
				return false;
			}else if (!TextUtils.equals(dataTell, dataTell0)) {
				ToastUtils.showToast(mContext, "验证码错误，请核对");
				return false;
			}
			// 密码
			else if (TextUtils.isEmpty(logPassWord1)) {
				ToastUtils.showToast(mContext, "请输入登录密码");
				return false;
			}else if (TextUtils.isEmpty(logPassWord)) {
				ToastUtils.showToast(mContext, "请输入确认登录密码");
				return false;
			}else if (!TextUtils.equals(logPassWord1, logPassWord)) {
				ToastUtils.showToast(mContext, "2次密码不一致");
				return false;
			}
			
		}
		// A type 0 check reaches this point after the two phone checks alone.
		return true;
	}
	/**
	 * 获取验证码
	 */
	CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			txtCode.setText(millisUntilFinished/1000+"秒");
		}
		@Override
		public void onFinish() {
			// Re-enables the label that initDataCode disabled, once the countdown ends.
			txtCode.setEnabled(true);
			txtCode.setText("获取验证码");
		}
	};
	/**
	 * dataCode is filled only from a successful SMS response; dataTell is the phone read by the
	 * latest check.
	 */
	private String dataCode,dataTell;
	/**
	 * Snapshot of dataTell taken when the code arrived, compared at submit time.
	 */
	private String dataTell0;
	private void initDataCode() {
		// 传输数据
		RequestParams params = new RequestParams("https://sys.example/index.php/Api/Password/sms.html");
		params.addBodyParameter("phone", dataTell);
		
		// 访问网络
		txtCode.setEnabled(false);
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String errCode) {
            	SmsBean bean = JSONObject.parseObject(result, SmsBean.class);
            	dataCode = bean.getInfo().getCode();
            	dataTell0 = dataTell;
            	ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
            	// The countdown starts only after a successful send, so a failed request leaves
            	// the label usable right away.
            	mTimer.start();
			}
			@Override
			public void onLoadState(int sCode, String errMsg) {
				// The loading view is hidden on every state and shown again only for code 1.
				showViewLoading(false);
				if (sCode == 1) {
					showViewLoading(true);
				}else if (sCode > 2) {
					txtCode.setEnabled(true);
					ToastUtils.showToast(mContext, errMsg);
				}
			}
		});
	}

}
