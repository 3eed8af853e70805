/*
 * Daily sign-in screen: a month calendar marking the days already signed, the current streak, and
 * a sign button. fromNetGetData reads the stored user id into dataUid and, if there is one, calls
 * initDataNet, which fetches the month's signed days and streak and sets the calendar, text and
 * button. When dataUid is empty the button opens login; otherwise signNet posts the sign-in and,
 * on success, reloads through initDataNet. dataUid is read again on every fromNetGetData call, so
 * a login made in the meantime is picked up.
 */
package com.dratanor.credit.card.time;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.time.views.SignCalendarLayout;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 每日签到: 本月日历标记已签到日, 今日签到
 */
public class SignInFragment extends DyBasePager {
    private TextView txtDays;
    private Button btnSign;
    private SignCalendarLayout calendarLay;
    private String dataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("每日签到");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled. A host that set pageClickListener gets
                // operate(0, "0") instead of the activity being finished.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "0");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.time_sign_in;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtDays = (TextView) view.findViewById(R.id.time_sign_txt_days);
        calendarLay = (SignCalendarLayout) view.findViewById(R.id.time_sign_calendar);
        btnSign = (Button) view.findViewById(R.id.time_sign_btn);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataUid is set only in fromNetGetData, so until that has run with a stored id,
                // the button leads to login.
                if (TextUtils.isEmpty(dataUid)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    signNet();
                }
            }
        });
        // An empty day string means the calendar starts with no marked days until initDataNet
        // replies.
        calendarLay.initDate(true, "", false);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (!TextUtils.isEmpty(dataUid)) initDataNet();
    }

    /**
     * 本月已签到的日 info.list[], 连续签到天数 info.series
     */
    private void initDataNet() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Sign/index.html");
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                try {
                    // Any parse failure jumps to the catch before the calendar, streak text or
                    // button is changed.
                    JSONObject info = new JSONObject(result).getJSONObject("info");
                    JSONArray list = info.getJSONArray("list");
                    // Day of month as an unpadded string, e.g. "7". List entries must use the same
                    // form for today to count as signed.
                    String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    StringBuilder days = new StringBuilder();
                    boolean signed = false;
                    // Example: list ["3","7"] on the 7th gives days "3,7" and signed true.
                    for (int i = 0; i < list.length(); i++) {
                        if (i > 0) days.append(",");
                        days.append(list.getString(i));
                        signed |= TextUtils.equals(today, list.getString(i));
                    }
                    calendarLay.initDate(true, days.toString(), false);
                    // A missing series shows as 0 days.
                    txtDays.setText("已连续签到" + info.optInt("series") + "天");
                    setSignState(signed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String msg) {
                // State 1 shows the loading view, states above 2 toast msg, and any other state
                // only hides the loading view.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    private void signNet() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Sign/sign.html");
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                ToastUtils.showToast(mContext, "签到成功");
                // Disables the button at once, before the reload below re-reads the signed days
                // and the streak.
                setSignState(true);
                initDataNet();
            }

            @Override
            public void onLoadState(int state, String msg) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    // 5: 服务器拒绝(如今日已签到)
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Signed disables the button and shows the already-signed label. Unsigned re-enables it with
     * the sign label.
     */
    private void setSignState(boolean signed) {
        btnSign.setEnabled(!signed);
        btnSign.setText(signed ? "今日已签到" : "签到");
    }
}
