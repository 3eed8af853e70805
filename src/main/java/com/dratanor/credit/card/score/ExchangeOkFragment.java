/*
 * Confirms a finished points exchange and offers three ways to leave the page, all on top of
 * DyBasePager, which takes the layout id, the title bar view and the content wiring from this
 * class. The title-bar back button and the home button both send the same in-app "exitApp"
 * broadcast with goWhere=2 and then finish the hosting activity. Back also reopens ActivityScore
 * on the points-mall tab. The log button opens ActivityScore on the exchange-record tab and then
 * finishes. fromNetGetData is empty, so nothing is loaded when the page appears.
 */
package com.dratanor.credit.card.score;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换成功页面
 */
public class ExchangeOkFragment extends DyBasePager {
    private Button btnLog;
    private Button btnHome;
    private String dataS;

    @Override
    protected int onCreateViewId() {
        // Layout that must contain btn_log and btn_home, which onCreateViewContent looks up by id.
        return R.layout.score_exchange_ok;
    }

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("兑换成功");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // LocalBroadcastManager delivers only inside this app's process; whatever
                    // receiver listens for "exitApp" reads goWhere to choose where to land.
                    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                    Intent intent = new Intent();
                    intent.setAction("exitApp");
                    intent.putExtra("goWhere",2);
                    mLocalBroadcastManager.sendBroadcast(intent);
                    // finish() only schedules the activity's end, so getActivity() still returns
                    // it for the start call that follows.
                    getActivity().finish();
                    OpenStartUtil.start(getActivity(),ActivityScore.class,"积分商城");
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void onCreateViewContent(View view) {
        btnLog = (Button) view.findViewById(R.id.btn_log);
        btnHome = (Button) view.findViewById(R.id.btn_home);
        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record tab is opened before this activity finishes, so the user lands on the
                // new screen rather than on whatever was beneath.
                OpenStartUtil.start(getActivity(),ActivityScore.class,"积分兑换记录");
                getActivity().finish();
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same broadcast as the title back button, but nothing is reopened afterwards.
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent();
                intent.setAction("exitApp");
                intent.putExtra("goWhere",2);
                mLocalBroadcastManager.sendBroadcast(intent);
                getActivity().finish();
            }
        });
    }
    @Override
    protected void fromNetGetData() {
    }
    /** 数据初始化 */
    private void initData() {
        //拿到用户id
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // The member id comes from the "uId" preference; when it was never stored, whatever
        // getString returns is sent as member_id.
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", uId);

        new DyXUtilsUtil(mContext).setLog(false).requestPost("https://sys.cardapp.example/index.php/Api/m=MemberApi&c=Recommend&a=index", params,
            new DyXUtilsListener() {
                @Override
                public void onSuccess(String str, String errorNo) {
                    try {
                        // An errorNo of "1" marks success; any other code shows the response body
                        // itself as a toast.
                        if (TextUtils.equals("1", errorNo)) {
                            JSONObject result = new JSONObject(str);
                            String imgResource = result.optString("pic");

                        } else {
                            ToastUtils.showToast(mContext, str);
                        }
                    } catch (Exception e) {
                        // JSON parse errors are only printed, so the page shows nothing for a
                        // malformed success body.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int loadState, String msg) {
                    // Loading is always hidden first, and only state 1 shows it again, so every
                    // other state ends with the loading view gone; states above 2 also show msg as
                    // a toast.
                    showViewLoading(false);
                    if (loadState == 1) {
                        showViewLoading(true);
                    } else if (loadState > 2) {
                        ToastUtils.showToast(mContext, msg);
                    }
                }
            });
    }

}
