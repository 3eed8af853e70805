/*
 * Shows the VIP upgrade price and runs an Alipay payment for it. On load, the price comes from the
 * shared MainActivity.platInfoBean, which is fetched and cached first if it is null. Pressing OK
 * posts the user id to the server and takes the order string from the reply. It then runs
 * PayTask.payV2 on a new thread, because that call blocks, and passes the result map back through
 * mHandler to the handler's thread. There, status "9000" finishes the activity; anything else
 * shows a failure toast.
 */
package com.dratanor.credit.card.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.dratanor.credit.card.ApkPlatInfoBean;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.mine.bean.AlipayBean;

import java.util.Map;

import org.xutils.http.RequestParams;

/**升级VIP会员 支付宝支付
 */
public class UpVipPayFragment extends DyBasePager {

    private TextView txtMoney;
    /**
     * Message code that marks a handler message as a payment result; the handler ignores any other
     * what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment is detached is dropped, since both the
            // toast and finish need the activity.
            if (msg.what != SDK_PAY_FLAG || getActivity() == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // resultStatus 为9000则代表支付成功
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastUtils.showToast(mContext, "支付成功");
                getActivity().finish();
            } else if (!TextUtils.isEmpty(payResult.getMemo())) {
                ToastUtils.showToast(mContext, "支付失败：" + payResult.getMemo());
            } else {
                ToastUtils.showToast(mContext, "支付失败");
            }
        }
    };

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("升级支付");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled. With a page listener set, back is routed to it
                // as index 0 and tag "index" instead of closing the activity.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "index");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_up_vip_pay;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtMoney = (TextView) view.findViewById(R.id.up_vip_money);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlipayInfo();
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Uses the cached platform info when present; otherwise the fetch fills both the cache and
        // the price text in its callback.
        if (MainActivity.platInfoBean == null) {
            initDataNetPlat();
        } else {
            txtMoney.setText(MainActivity.platInfoBean.getVip_money() + "元");
        }
    }

    /*支付宝支付请求*/
    private void getAlipayInfo() {
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Use/vip_alipay.html");
        // The user id comes from the preference key "uId", and pay_type is always "1" here.
        params.addParameter("userid", SharePreferenceUtil.getInstance(mContext).getString("uId"));
        params.addParameter("pay_type", "1");
        // The loading view shown here is hidden in both onSuccess and onLoadState, so every
        // outcome clears it.
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                showViewLoading(false);
                // The activity is captured in a final local before the thread starts, so PayTask
                // receives a reference that does not change if the fragment detaches mid-payment;
                // if it is already null, nothing is paid.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The response's info field is the order string, passed to payV2 unchanged.
                final String orderInfo = JSONObject.parseObject(result, AlipayBean.class).getInfo();
                // payV2 阻塞到支付流程结束，放到子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because payV2 blocks until the payment flow
                        // ends; the result map travels as the message object.
                        Map<String, String> payMap = new PayTask(activity).payV2(orderInfo, true);
                        mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, payMap));
                    }
                }).start();
            }

            @Override
            public void onLoadState(int grant_tag, String error_msg) {
                showViewLoading(false);
                // Only grant_tag values above 2 show error_msg; for example, 3 shows a toast,
                // while 2 or lower only hides the loading view.
                if (grant_tag > 2) {
                    ToastUtils.showToast(mContext, error_msg);
                }
            }
        });
    }

    /**平台参数的数据请求 (VIP价格)*/
    private void initDataNetPlat() {
        RequestParams params = new RequestParams("https://api.cardpay.example/index.php/Api/Index/parameter.html");
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String error_msg) {
                try {
                    // The info field is read as text, parsed by Gson and stored in the static
                    // field, so other screens reading MainActivity.platInfoBean see the same
                    // object; any parse failure is printed and leaves the price text unchanged.
                    String info = new org.json.JSONObject(result).optString("info");
                    MainActivity.platInfoBean = new Gson().fromJson(info, ApkPlatInfoBean.class);
                    txtMoney.setText(MainActivity.platInfoBean.getVip_money() + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int grant_tag, String error_msg) {
            }
        });
    }
}
