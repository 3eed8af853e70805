/*
 * Fetches the points rules with a GET and fills one TextView with a three-item explanation built
 * from four values in the reply's "info" object. txtV1 is bound in onCreateViewContent and written
 * only in the success callback. Parsing errors are caught and printed, so the text stays as it
 * was.
 */
package com.dratanor.credit.card.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import java.util.HashMap;

import org.json.JSONObject;

public class ScoreInfoFragment extends DyBasePager {
	private TextView txtV1;

	@Override
	protected View titleBarSet() {
		DyTitleText dyTitleText = new DyTitleText(mContext);
		dyTitleText.setTxtTitleName("积分说明");
		dyTitleText.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_bar_back) {
					if (pageClickListener != null) {
						// The close request is passed to the host as type "0".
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
		return R.layout.score_info;
	}

	@Override
	protected void onCreateViewContent(View rootView) {
		txtV1=(TextView) rootView.findViewById(R.id.score_info_tv);
	}

	@Override
	protected void fromNetGetData() {
		getNetData();
	}

	private void getNetData(){
		// No query parameters are sent; the map is left empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		DyXUtilsUtil util=new DyXUtilsUtil(mContext);
		util.setLog(true).requestGet("https://sys.cardservice.example/index.php/Api/Points/info.html",params, new DyXUtilsListener() {
			@Override
			public void onSuccess(String result, String code) {
				showViewLoading(false);
				try {
					// A reply without an "info" object throws JSONException here, which the catch
					// absorbs.
					JSONObject jsonData=new JSONObject(result).getJSONObject("info");
					// optString yields "" for a missing key and txtNull also turns a literal
					// "null" into "", so absent values leave a gap in the sentence rather than the
					// word null.
					String firstPoint=txtNull(jsonData.optString("first_points"));
					String secondPoint=txtNull(jsonData.optString("second_points"));
					String payPoint=txtNull(jsonData.optString("pay_points"));
					String couponPoint=txtNull(jsonData.optString("coupon_points"));
					// Example: pay_points "2" produces "每消费1元送2积分".
					txtV1.setText("1、用户还款，每消费1元送"+payPoint+"积分。\n2、每日签到奖励积分：每日可签到1次，首次签到可获得"+firstPoint+"积分，以后连续每天签到可获得"+secondPoint+"积分。\n3、每"+couponPoint+"积分可兑换1元代金券。");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadState(int state,String info) {
				if(state>2){
					showViewLoading(false);
					ToastUtils.showToast(mContext, info);
				}
			}
		});
	}

	private String txtNull(String txtStr){
		if(TextUtils.isEmpty(txtStr)||TextUtils.equals("null", txtStr))
			txtStr="";
		return txtStr;
	}
}
