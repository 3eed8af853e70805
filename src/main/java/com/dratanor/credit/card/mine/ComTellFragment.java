/*
 * Shows the customer-service phone number and working hours from the server, and offers call and
 * QQ-chat actions. onCreateViewContent binds the views and click handlers. fromNetGetData requests
 * the server info once, marking txtTell with a tag so later calls skip it. The success callback
 * stores the number in serverTell and fills both text views. The call handlers act only while
 * txtTell has text.
 */
package com.dratanor.credit.card.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.CallPhoneUtils;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.bean.ServerBean;
import com.dratanor.credit.card.util.OnOperateListener;

import org.xutils.http.RequestParams;

/** 客服电话
 * */
public class ComTellFragment extends DyBasePager {
    private TextView txtTell;
    /**
     * Working-hours label, filled with the "工作时间:" (working hours) prefix on success.
     */
    private TextView txttTime;
    /**
     * Number from the last successful response, passed to the confirmation dialog; null until
     * then.
     */
    private String serverTell;

    @Override
    protected void onCreateViewContent(View parentView) {

        txtTell = (TextView) parentView.findViewById(R.id.txt_phone);
        txttTime = (TextView) parentView.findViewById(R.id.work_time_tv);
        TextView btnTell = (TextView) parentView.findViewById(R.id.btn_tell);
        txtTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number or the call button runs the same flow: confirm in
                // WinTellDialog, then dial on confirmation.
                if (!TextUtils.isEmpty(txtTell.getText().toString())){
                    WinTellDialog tellDialog = new WinTellDialog(mContext);
                    tellDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int position, String toWhat, String jsonData) {
                            CallPhoneUtils callUtils = new CallPhoneUtils();
                            // Dials the text currently shown rather than serverTell; after a
                            // successful response both hold the same number.
                            callUtils.callTell(mContext, txtTell.getText().toString());
                        }
                    });
                    tellDialog.setInfo(1, serverTell);
                    tellDialog.show();
                }
            }
        });
        btnTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(txtTell.getText().toString())){
                    WinTellDialog tellDialog = new WinTellDialog(mContext);
                    tellDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int position, String toWhat, String jsonData) {
                            CallPhoneUtils callUtils = new CallPhoneUtils();
                            callUtils.callTell(mContext, txtTell.getText().toString());
                        }
                    });
                    tellDialog.setInfo(1, serverTell);
                    tellDialog.show();
                }
            }
        });
        TextView btnQQ = (TextView) parentView.findViewById(R.id.btn_qq);
        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                String qq = "123456789";
                // Starts the mqqwpa chat intent only if the QQ app is installed. Otherwise it
                // shows "本机未安装QQ应用" (QQ isn't installed on this device).
                if(checkApkExist(mContext,"com.tencent.mobileqq")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
                }else{
                    ToastUtils.showToast(mContext, "本机未安装QQ应用");
                }
            }
        });
    }
    /*** 检查扩展包是否安装*/
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that
            // exception is mapped to false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void fromNetGetData() {
        // Before the view exists, txtTell is null; the tag is then not set, so a later call still
        // fetches.
        if (txtTell != null){
            if (txtTell.getTag() == null){
                getServerInfo();
                // The tag is set as soon as the request is sent, not on success, so a request that
                // fails is not repeated on later calls.
                txtTell.setTag(1);
            }
        }
    }

    private void getServerInfo() {
        RequestParams params = new RequestParams("https://api.cardapp.example/index.php/Api/Setting/server.html");
        DyXUtilsUtil util = new DyXUtilsUtil(mContext);
        util.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String response, String method) {
                ServerBean cBean = JSONObject.parseObject(response,ServerBean.class);
                // Stored first because the dialogs pass serverTell, while the click guards check
                // the text set next.
                serverTell = cBean.getInfo().getPhone();
                txtTell.setText(serverTell);
                txttTime.setText("工作时间:"+cBean.getInfo().getTime());
            }

            @Override
            public void onLoadState(int error_code, String status_msg) {
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_company_tell;
    }
}
