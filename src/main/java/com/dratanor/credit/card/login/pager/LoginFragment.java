/*
 * Phone-and-password login page. It prefills the phone saved under "lName", and shows a notice
 * dialog when the activity was started with an "accounterror" extra. It posts the trimmed
 * credentials to the login endpoint. On success it saves the phone, a converted form of it, the
 * user id and the nick name (as push alias) to shared preferences, sets MainActivity.islogin, and
 * closes the activity. "Forgot password" opens EnterActivity on its "forget" tab. The class also
 * holds an AuthListener for the share SDK that turns each result into a text message sent through
 * a Handler, which toasts it and dismisses progressDialog; onDestroy clears and nulls that handler
 * so later callbacks post nothing.
 */
package com.dratanor.credit.card.login.pager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.android.utils.Logger;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.widget.SweetAlertDialogDy;
import com.dratanor.credit.card.applib.widget.SweetClickListener;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.EnterActivity;
import com.dratanor.credit.card.login.bean.LoginBean;
import com.dratanor.credit.card.util.ConstantUtil;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.xutils.http.RequestParams;

/**
 * 登入界面
 * 
 */
public class LoginFragment extends DyBasePager implements View.OnClickListener {

	/**
	 * accountError is the "accounterror" intent extra; dataName is the phone read from
	 * preferences.
	 */
	private String dataName,accountError;

	private EditText edtName;
	private EditText edtPw;

	/**
	 * Used only as the log tag for the auth callbacks.
	 */
	private static final String TAG = "SelectPlatActivity";
	/**
	 * Only checked and dismissed by the handler below.
	 */
	private ProgressDialog progressDialog;// 弹出框

	@Override
	protected void fromNetGetData() {
	}

	@Override
	protected int onCreateViewId() {
		// 登录被踢出
		accountError = getActivity().getIntent().getStringExtra("accounterror");
		if (!TextUtils.isEmpty(accountError)) {
			showDialogInfo();
		}
		
		// 获取用户手机号
		dataName = SharePreferenceUtil.getInstance(mContext).getString("lName");
		
		return R.layout.login_page;
	}

	/**
	 * 提示窗口
	 */
	private void showDialogInfo() {
		// Any exception while building or showing the dialog is printed and swallowed, so the page
		// still loads.
		try {
			new SweetAlertDialogDy(mContext, 3)
					.setTitleText("提示").setContentText(accountError)
					.setConfirmText(" 确定 ")

					.showCancelButton(false)

					.setClickListener(new SweetClickListener() {
						@Override
						public void onClick(Dialog dialog,String value) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreateViewContent(View inflate) {
		edtName = (EditText) inflate.findViewById(R.id.edt_name); // 输入用户名控件
		edtPw = (EditText) inflate.findViewById(R.id.edt_pw); // 输入密码控件
		
		edtName.setText(dataName);

		TextView txtLoginFor = (TextView) inflate.findViewById(R.id.login_forget); // 定义'忘记密码'按钮
		Button btnLogin = (Button) inflate.findViewById(R.id.button); // 定义'登录'按钮

		// Focus handling for the password box is changed only when a saved phone was filled in.
		if (!TextUtils.isEmpty(edtName.getText().toString())) {
			edtPw.setFocusable(true);
		}
		txtLoginFor.setOnClickListener(this);
		btnLogin.setOnClickListener(this); // 设置监听
	}

	/**
	 * 重设登录手机号码
	 */
	public void setPhonePw(String phone) {
		// Both null checks let the host call this before the view exists, in which case nothing
		// changes.
		if (edtName != null) {
			edtName.setText(phone);
		}
		if (edtPw != null) {
			edtPw.setText("");
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_forget:
			Bundle bundle = new Bundle();
			bundle.putString("tab", "forget");
			OpenStartUtil.start(getActivity(), EnterActivity.class, bundle);
			break;
		case R.id.button:
			initDataNet();
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void initDataNet() {
		final String lName = edtName.getText().toString().trim(); // 用户账号
		final String lPass = edtPw.getText().toString().trim(); // 用户密码, 注册和找回密码时同样去掉首尾空格

		// 用户输入合法性验证
		if (ConstantUtil.isNull(lName)) {
			ToastUtils.showToast(mContext, "请输入您的手机号！");
			return;
		} 
		if (ConstantUtil.isNull(lPass)) {
			ToastUtils.showToast(mContext, "请输入您的密码！");
			return;
		}
		
		// 加载请求数据
		RequestParams params = new RequestParams("https://sys.example/index.php/Api/Login/dologin.html");
		params.addParameter("phone", lName);
		params.addParameter("pass", lPass);

		// 网络请求
		new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String errCode) {
				// The phone saved is the one typed for this login, not the "lName" value read at
				// startup.
				showViewLoading(false);
				
	            LoginBean bean = JSONObject.parseObject(result, LoginBean.class);
	            
				// 保存用户登录手机号
				SharePreferenceUtil.getInstance(mContext).saveToSP("uPhone", lName);
				
				// Stores the result of StringSubUtil.changStrPass on the phone under "uTellXx".
				String lTellXx = StringSubUtil.changStrPass(lName); // 用户手机号处理
				SharePreferenceUtil.getInstance(mContext).saveToSP("uTellXx", lTellXx);
				
				// 保存ID
				SharePreferenceUtil.getInstance(mContext).saveToSP("uId", bean.getInfo().getId());
				
				// 设置推送
				SharePreferenceUtil.getInstance(mContext).saveToSP("pushAlias", bean.getInfo().getNick_name());
				
				// 提示信息
				ToastUtils.showToast(mContext, "登录成功！");
				
				// 用户登录成功后满足条件
				MainActivity.islogin = true; 
				// 第一次设置状态
				SharePreferenceUtil.getInstance(mContext).saveToSP("MianZeState", true);
				
				// 关闭页面
				getActivity().finish();
			}
			@Override
			public void onLoadState(int sCode, String errMsg) {
				// The loading view is hidden on every state and shown again only for code 1; codes
				// above 2 show the error message.
				showViewLoading(false);
				// 加载提醒
				if (sCode == 1) {
					showViewLoading(true);
				}else if (sCode > 2) {
					ToastUtils.showToast(mContext, errMsg);
				}
			}
		});
	}

	/**
	 * 授权结果提示
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs the fragment,
		// and every auth callback result is shown from there.
		public void handleMessage(android.os.Message msg) {
			String message = (String) msg.obj;
			showViewLoading(false);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};
	};
	
	@Override
	public void onDestroy() {
		try {
			// super.onDestroy runs first; nulling the handler afterwards makes the listener's null
			// checks skip any later posts.
			super.onDestroy();
			/* 防止内存泄露释放此handler */
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AuthListener mAuthListener = new AuthListener() {

		@Override
		public void onError(Platform platform, int action, int error, Throwable throwable) {
			Logger.dd(TAG, "onError:" + platform + ",action:" + action + ",error:" + throwable);
			String message;
			// Actions 1, 8 and 7 get their own text; any other leaves message null, which the
			// concatenation below renders as "null".
			switch (action) {
			case 1:
				message = "授权失败";
				break;
			case 8:
				message = "获取个人信息失败";
				break;
			case 7:
				message = "删除授权失败";
				break;
			default:
				message = null;
				break;
			}

			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				// For example, action 1 with no throwable and error 5 gives "授权失败---5".
				msg.obj = message + (throwable == null ? "" : throwable.getMessage()) + "---" + error;

				msg.sendToTarget();
			}
		}

		@Override
		public void onComplete(Platform platform, int action, final BaseResponseInfo data) {

			Logger.dd(TAG, "onComplete:" + platform + ",action:" + action + ",data:" + data);
			// Stays null for any action other than 1, 8 and 7, and also when the data is not of
			// the expected type.
			String tempMsg = null;

			switch (action) {
			case 1:
				if (data instanceof AccessTokenInfo) {// 授权，获取授权信息
					String token = ((AccessTokenInfo) data).getToken();// 令牌
					long expiration = ((AccessTokenInfo) data).getExpiresIn();// 过期时间
					String refresh_token = ((AccessTokenInfo) data).getRefeshToken();// refresh_token
					String openid = ((AccessTokenInfo) data).getOpenid();// 获取openid

					tempMsg = "授权成功:" + data.toString();

					String text = "openid:" + openid + ",token:" + token + ",expiration:" + expiration
							+ ",refresh_token:" + refresh_token;
					// 日志中不输出令牌
					Logger.dd(TAG, "openid:" + openid + ",expiration:" + expiration);

					// The message passed on also holds the token text built above and the origin
					// data, and the handler shows it in a toast.
					tempMsg += text + "\noriginData:" + ((AccessTokenInfo) data).getOriginData();

				}
				break;
			case 8:
				if (data instanceof UserInfo) {// 用户信息
					String openid = ((UserInfo) data).getOpenid();// 获取用户在此平台的ID
					String name = ((UserInfo) data).getName();// 获取用户名字
					String iconUrl = ((UserInfo) data).getImageUrl();// 获取用户头像
					int gender = ((UserInfo) data).getGender();// 获取用户性别
					String originData = ((UserInfo) data).getOriginData();
					tempMsg = "获取个人信息成功:" + data.toString();

					String text = "openid:" + openid + ",name:" + name + ",gender:" + gender + ",imageUrl:" + iconUrl;
					Logger.dd(TAG, text);
					Logger.dd(TAG, "originData:" + originData);

					tempMsg += text + "\noriginData:" + originData;

				}
				break;
			case 7:
				tempMsg = "删除授权成功";
				break;
			}

			// The handler is null after onDestroy, so the result is dropped.
			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				msg.obj = tempMsg;
				msg.sendToTarget();
			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Logger.dd(TAG, "onCancel:" + platform + ",action:" + action);
			// Only actions 1 and 8 set a message; any other sends a null obj.
			String message = null;
			switch (action) {
			case 1:
				message = "取消授权";
				break;
			case 8:
				message = "取消获取个人信息";
				break;
			}

			if (handler != null) {
				Message msg = handler.obtainMessage(1);
				msg.obj = message;
				msg.sendToTarget();
			}
		}
	};

}
