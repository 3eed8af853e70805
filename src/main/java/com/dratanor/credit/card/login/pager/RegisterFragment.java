/*
 * Drives a phone-number registration form: it wires the views, loads a customer-service phone
 * number when the view is created, requests an SMS code and keeps the returned code and phone
 * number, and posts the registration once the inputs pass the checks. Registration also needs an
 * area id, which comes from a chain of steps: a location permission check, a single Baidu location
 * fix, then a province lookup and a city lookup against the server's area list. The fields
 * dataCode, dataTell0 and areaId are filled by network callbacks and read later by checkInputInfo
 * and onClick. So the register button goes ahead only after the SMS request and the area requests
 * have succeeded.
 */
package com.dratanor.credit.card.login.pager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.CallPhoneUtils;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.login.bean.AreaBean;
import com.dratanor.credit.card.login.bean.ServerBean;
import com.dratanor.credit.card.login.bean.SmsBean;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.mine.WinTellDialog;
import com.dratanor.credit.card.money.WinTxResultDialog;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.List;

import org.xutils.http.RequestParams;

public class RegisterFragment extends DyBasePager implements View.OnClickListener {
    private EditText edtPhone;
    private EditText edtCode;
    private TextView txtCode;
    private EditText edtPw1;
    private EditText edtPw0;
    private EditText edtInvite;
    private TextView txtServer;
    private TextView txtDesc;

    /**
     * Holds the code returned by the SMS request, which checkInputInfo compares with the typed
     * code; it is cleared after a successful registration, so each registration needs a fresh SMS
     * request.
     */
    private String dataCode = "";
    /**
     * dataTell is the last phone number that passed validation; dataTell0 is the number the
     * current SMS code was sent to, and registration requires the two to match.
     */
    private String dataTell;
    private String dataTell0;
    private String serverTell;
    private WinTxResultDialog winHintOpen;

    /**
     * Created in initLocation, which also registers myListener; the listener calls start() on this
     * client again, so it relies on initLocation having run first.
     */
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Request code linking requestPermissions in initPermissionView6 to the switch in
     * onRequestPermissionsResult.
     */
    private static final int CODE_FOR_COARSE_LOCATION = 1;

    @Override
    protected int onCreateViewId() {
        return R.layout.login_page_register;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        edtPhone = (EditText) rootView.findViewById(R.id.edt_phone);
        edtCode = (EditText) rootView.findViewById(R.id.edt_code);
        txtCode = (TextView) rootView.findViewById(R.id.txt_code);
        edtPw1 = (EditText) rootView.findViewById(R.id.edt_pw);
        edtPw0 = (EditText) rootView.findViewById(R.id.edt_pw2);
        edtInvite = (EditText) rootView.findViewById(R.id.edt_email);
        txtServer = (TextView) rootView.findViewById(R.id.txt_server);
        txtDesc = (TextView) rootView.findViewById(R.id.txt_desc);

        rootView.findViewById(R.id.btn_register).setOnClickListener(this);
        txtDesc.setOnClickListener(this);
        txtCode.setOnClickListener(this);
        txtServer.setOnClickListener(this);
        // Starts the service-number request at view creation, so txtDesc shows the number early;
        // until the response arrives, serverTell is still null.
        getServerInfo();
    }

    @Override
    protected void fromNetGetData() {

    }

    /****************
     * 发起定位请求
     **********************/

    private void initPermissionView6() {
        //判断是否为android6.0系统版本，如果是，需要动态添加权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permission checks exist only from API 23; older versions go straight to
            // initLocation.
            if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_COARSE_LOCATION);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    //回调方法 授权结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CODE_FOR_COARSE_LOCATION:
                // An empty permissions array does nothing here, so neither the exit broadcast nor
                // a retry happens.
                if (permissions != null && permissions.length > 0) {
                    // A denied or unexpected first permission sends an "exitApp" local broadcast
                    // with goWhere 1 instead of asking again.
                    if (!permissions[0].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 1);
                        lbm.sendBroadcast(intent);
                    } else {
                        // On grant this re-enters initPermissionView6, which now finds the
                        // permission held and calls initLocation.
                        initPermissionView6();
                    }
                }
                break;
        }
    }

    /**
     * Public entry point that starts the permission check and then the location and area chain.
     */
    public void showLocationDialog() {
        initPermissionView6();
    }

    private void showPermission() {
        // Built once and reused on later taps; its only action sends the same "exitApp" broadcast
        // as a denied permission.
        if (winHintOpen == null) {
            winHintOpen = new WinTxResultDialog(getActivity(), R.layout.region_local_result, false);
            winHintOpen.setNoCanceledOnTouchOutside();
            winHintOpen.setOnOperateListener(new OnOperateListener() {
                @Override
                public void operate(int operation, String arg1, String arg2) {
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                    Intent intent = new Intent();
                    intent.setAction("exitApp");
                    intent.putExtra("goWhere", 1);
                    lbm.sendBroadcast(intent);
                }
            });
            winHintOpen.setShowDesc(2, "提示", "注册需要定位您所在的城市，请到手机权限设置处打开APP的定位权限，以免影响您的正常注册使用！");
        }
        winHintOpen.show();
    }
    /****************
     * 以下为百度定位
     **********************/

    /**
     * 百度定位
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Province and city are kept for substring matching against the server's area names in
            // initDataArea.
            locationP = location.getProvince();
            locationC = location.getCity();
            // An empty province, or the literal text "null", means no address came back; because
            // the scan span is 0, the client is started again to retry, with no limit on attempts.
            if (TextUtils.isEmpty(locationP) || TextUtils.equals("null", locationP)) {
                mLocationClient.start();
            } else {
                // The second argument is not used for "province", because only a "city" request
                // sends pid.
                initDataArea("province", "");
            }
        }
    }

    private String areaId;
    private String locationP;
    private String locationC;

    private void initLocation() {
        mLocationClient = new LocationClient(mContext);     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//返回百度经纬度坐标
        // A scan span of 0 gives a single fix, which is why onReceiveLocation restarts the client
        // to retry.
        option.setScanSpan(0);//单次定位
        // Address data is what fills province and city; without it every fix would take the retry
        // path.
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//打开GPS
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // areaId stays unset until the city lookup finds a match, so an empty or "null" id
                // shows the permission dialog instead of registering.
                if (TextUtils.isEmpty(areaId) || TextUtils.equals("null", areaId)) {
                    showPermission();
                } else {
                    if (checkInputInfo(1)) {
                        initDataNetRegister();
                    }
                }
                break;
            case R.id.txt_code:
                // Type 0 checks only the phone number before an SMS code is requested.
                if (checkInputInfo(0)) {
                    initDataCode();
                }
                break;
            case R.id.txt_desc:
                WinTellDialog winDesc = new WinTellDialog(mContext);
                winDesc.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int operation, String arg1, String arg2) {
                        CallPhoneUtils callPhoneUtils = new CallPhoneUtils();
                        // Dials whatever serverTell holds when the dialog action fires.
                        callPhoneUtils.callTell(mContext, serverTell);
                    }
                });
                winDesc.setInfo(1, serverTell);
                winDesc.show();
                break;
            case R.id.txt_server:
                Bundle bundle = new Bundle();
                bundle.putString("tab", "注册协议");
                // The bundle gives ActivityMine a tab title and the URL of the agreement page.
                bundle.putString("loadUrl", "https://sys.cardapp.example/index.php/Api/Register/agreement.html");
                OpenStartUtil.start(getActivity(), ActivityMine.class, bundle);
                break;
        }
    }

    /**
     * Counts down 60 seconds with one-second ticks; integer division shows whole seconds, e.g.
     * 45500 ms displays "45秒". Only onFinish re-enables txtCode, which is disabled after an SMS
     * request succeeds.
     */
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            txtCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");
        }
    };

    /**
     * 判断输入的信息
     */
    private boolean checkInputInfo(int type) {
        // Stored in a field so initDataCode and initDataNetRegister send the number validated
        // here.
        dataTell = edtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(dataTell)) {
            ToastUtils.showToast(mContext, "请输入手机号码");
            return false;
        } else if (!StringCheckUtil.isMobileNO(dataTell)) {
            ToastUtils.showToast(mContext, "手机号码有误，请核对");
            return false;
        }

        if (type == 1) {
            // This local dataCode shadows the field; the comparison below reads the
            // server-returned code through this.dataCode.
            String dataCode = edtCode.getText().toString().trim();
            String dataPass1 = edtPw1.getText().toString().trim();
            String dataPass2 = edtPw0.getText().toString().trim();
            if (TextUtils.isEmpty(dataCode)) {
                ToastUtils.showToast(mContext, "请输入验证码");
                return false;
            }
            else if (!TextUtils.equals(dataCode,this.dataCode)) {
                ToastUtils.showToast(mContext, "验证码错误，请核对");
                return false;
            }
            else if (!TextUtils.equals(dataTell, dataTell0)) {
                ToastUtils.showToast(mContext, "验证码错误，请核对");
                return false;
            }
            else if (TextUtils.isEmpty(dataPass1)) {
                ToastUtils.showToast(mContext, "请输入登录密码");
                return false;
            }
            else if (TextUtils.isEmpty(dataPass2)) {
                ToastUtils.showToast(mContext, "请输入确认登录密码");
                return false;
            }
            else if (!TextUtils.equals(dataPass1, dataPass2)) {
                ToastUtils.showToast(mContext, "2次密码不一致");
                return false;
            }
        }

        // Type 0 reaches here after only the phone check; type 1 reaches here after every field
        // check has passed.
        return true;
    }

    /**
     * 获取客服数据
     */
    private void getServerInfo() {
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Setting/server.html");
        DyXUtilsUtil xUtilsUtil = new DyXUtilsUtil(mContext);
        xUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String dataJson, String msg) {
                // The service number is read from the parsed response's info object and shown in
                // txtDesc with a label.
                ServerBean bean = JSONObject.parseObject(dataJson, ServerBean.class);
                serverTell = bean.getInfo().getPhone();
                txtDesc.setText("客服电话:" + serverTell);
            }

            @Override
            public void onLoadState(int state, String msg) {
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void initDataCode() {
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Register/sms.html");
        params.addBodyParameter("phone", dataTell);
        DyXUtilsUtil xUtilsUtil = new DyXUtilsUtil(mContext);
        // Logging is on for this request only; the other requests call setLog(false).
        xUtilsUtil.setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String dataJson, String msg) {
                SmsBean bean = JSONObject.parseObject(dataJson, SmsBean.class);
                dataCode = bean.getInfo().getCode();
                // Records which number the code belongs to, so checkInputInfo can detect a changed
                // phone number.
                dataTell0 = dataTell;
                ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
                // Blocks repeat requests until the 60-second timer calls onFinish.
                txtCode.setEnabled(false);
                mTimer.start();
            }

            @Override
            public void onLoadState(int state, String msg) {
                // States above 2 hide the loading view and toast the message; states 1 and 2 do
                // nothing here, so this request never shows a loading view.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * 提交注册信息到服务器
     */
    private void initDataNetRegister() {
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Register/doreg.html");
        params.addBodyParameter("phone", dataTell);
        params.addBodyParameter("pass", edtPw1.getText().toString().trim());
        // The text of the edtInvite field is sent under "code"; the SMS code itself is not sent.
        params.addBodyParameter("code", edtInvite.getText().toString().trim());
        params.addBodyParameter("area", areaId);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String dataJson, String msg) {
                ToastUtils.showToast(mContext, "注册成功！");

                edtCode.setText("");
                // Clearing dataCode means the next registration must request a new SMS code first.
                dataCode = "";

                // Reports operation 0 with the registered phone number to the page listener, if
                // one is set.
                if (pageClickListener != null)
                    pageClickListener.operate(0, dataTell);
            }

            @Override
            public void onLoadState(int state, String msg) {
                // Hides the loading view on every state, then shows it again only for state 1, so
                // it stays visible while loading and clears on any later state.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取所在地
     */
    private void initDataArea(final String type, String areaId) {
        RequestParams params = new RequestParams("https://sys.cardapp.example/index.php/Api/Register/area.html");
        if (TextUtils.equals("city", type)) {
            params.addBodyParameter("pid", areaId);
        }
        DyXUtilsUtil xUtilsUtil = new DyXUtilsUtil(mContext);
        xUtilsUtil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String dataJson, String msg) {
                AreaBean bean = JSONObject.parseObject(dataJson, AreaBean.class);
                List<AreaBean.Info> info = bean.getInfo();
                if (TextUtils.equals("province", type)) {
                    for (int i = 0; i < info.size(); i++) {
                        // Matching is by substring and the first hit wins, e.g. a located province
                        // "Hebei Province" matches an entry named "Hebei". If nothing matches, no
                        // city request is made and areaId stays unset.
                        if (locationP.contains(info.get(i).getName())) {
                            initDataArea("city", info.get(i).getId());
                            break;
                        }
                    }
                } else if (TextUtils.equals("city", type)) {
                    for (int i = 0; i < info.size(); i++) {
                        if (locationC.contains(info.get(i).getName())) {
                            // Qualified with RegisterFragment.this because the method parameter
                            // areaId shadows the field.
                            RegisterFragment.this.areaId = info.get(i).getId();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLoadState(int state, String msg) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
        });
    }
}
