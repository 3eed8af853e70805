/*
 * Settings page showing the app version, links to the manual and version pages, and the service
 * phone number fetched from the server. getServerInfo is started at the end of
 * onCreateViewContent, after the views it writes are bound; fromNetGetData does nothing. The phone
 * row opens a confirm dialog only once txtTell holds text, and confirming dials the number shown
 * there.
 */
package com.dratanor.credit.card.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.CallPhoneUtils;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.bean.ServerBean;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.HashMap;

public class SetAppFragment extends DyBasePager {
	private TextView txtTell,txtHost,txtVersion;
	/**
	 * Number from the latest server reply, used as the dialog's text.
	 */
	private String serverTell;

	@Override
	protected View titleBarSet() {
		DyTitleText dyTitleText = new DyTitleText(mContext);
		dyTitleText.setTxtTitleName("设置");
		dyTitleText.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					if (pageClickListener != null) {
						pageClickListener.operate(0, "0");
					} else {
						getActivity().finish();
					}
				}
			}
		});
		return dyTitleText;
	}

	@Override
	protected int onCreateViewId() {
		return R.layout.self_set_item;
	}

	@Override
	protected void onCreateViewContent(View rootView) {
		txtTell=(TextView) rootView.findViewById(R.id.mine_txt_server);
		txtHost=(TextView) rootView.findViewById(R.id.mine_txt_platform);
		txtVersion=(TextView) rootView.findViewById(R.id.mine_txt_version);
		// Reads the static MainActivity.myApkinfo, which has to be set before this view is created
		// or this line throws.
		txtVersion.setText(MainActivity.myApkinfo.getOldVersionName());
		txtHost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenStartUtil.start(getActivity(), ActivityMind.class,"操作手册");
			}
		});
		txtVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens ActivityMine, passing "版本信息" as the page string.
				OpenStartUtil.start(getActivity(), ActivityMine.class,"版本信息");
			}
		});
		txtTell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty text means no server reply has filled the number yet, so the click is
				// ignored.
				if(!TextUtils.isEmpty(txtTell.getText().toString())){
					WinConfirmDialog dialog=new WinConfirmDialog(mContext);
					dialog.setOnOperateListener(new OnOperateListener() {
						@Override
						public void operate(int position, String type, String obj) {
							// The listener ignores position and type and dials whatever txtTell
							// currently shows.
							CallPhoneUtils callPhoneUtils=new CallPhoneUtils();
							callPhoneUtils.callTell(mContext, txtTell.getText().toString());
						}
					});
					dialog.setInfo(0,0, serverTell);
					dialog.show();
				}
			}
		});
		getServerInfo();
	}

	@Override
	protected void fromNetGetData() {

	}
	
	private void getServerInfo(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		DyXUtilsUtil util=DyXUtilsUtil.getInstance(getActivity());
		util.setLog(true).requestGet("https://sys.cardservice.example/index.php/Api/Setting/server.html",params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String code) {
				showViewLoading(false);
				ServerBean serverBean = JSONObject.parseObject(result, ServerBean.class);
				// The view and serverTell are updated together, so the dialog and the dialed
				// number match the same reply.
				serverTell=serverBean.getInfo().getPhone();
				txtTell.setText(serverTell);
			}
			
			@Override
			public void onLoadState(int state,String info) {
				// States above 2 hide the loading view and toast the info text; others pass
				// through untouched.
				if(state>2){
					showViewLoading(false);
					ToastUtils.showToast(mContext, info);
				}
			}
		});
	}
}
