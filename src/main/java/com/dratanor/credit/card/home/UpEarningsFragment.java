/*
 * Shows the reward amounts and share rates for ordinary and VIP members in sixteen labels, and
 * offers a VIP upgrade button. The parameter bean is shared through the static
 * MainActivity.platInfoBean. It is fetched, parsed with Gson and stored there only when it is
 * still null, then rendered by setUIData. fromNetGetData reads the saved user id and asks the
 * server for the member's status, which is kept as a "1" or "0" tag on txtV1. The upgrade button
 * reads that tag: only "0" opens the payment dialog, and a missing tag or "1" shows the
 * already-VIP toast.
 */
package com.dratanor.credit.card.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 收益说明
 */
public class UpEarningsFragment extends DyBasePager {
    /**
     * Odd-numbered views show amounts in yuan, even-numbered ones show rates per ten thousand
     * yuan; txtV1 also carries the member-status tag.
     */
    private TextView txtV1,txtV2,txtV3,txtV4,txtV5,txtV6,txtV7,txtV8,txtV9,txtV10 ,txtV11,txtV12,txtV13,txtV14,txtV15,txtV16;
    /**
     * User id read from shared preferences in fromNetGetData; when it is empty, no member request
     * is made.
     */
    private String dataUid;
    @Override
    protected View titleBarSet(){
        DyTitleText titleBar=new DyTitleText(mContext);
        titleBar.setTxtTitleName("收益说明");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back behaves as on the analysis page: notify pageClickListener with (0, "0") if
                // it is set, otherwise finish the activity.
                if(view.getId()==R.id.title_bar_back){//返回
                    if (null != pageClickListener){
                        pageClickListener.operate(0, "0");
                    }else{
                        getActivity().finish();
                    }
                }else if(view.getId()==R.id.title_bar_right_img){
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_up_earnings;
    }
    @Override
    protected void onCreateViewContent(View parentView) {
        txtV1= (TextView) parentView.findViewById(R.id.money_txt1);//普卡-直推-奖励
        txtV2= (TextView) parentView.findViewById(R.id.money_txt2);//普卡-直推-分润
        txtV3= (TextView) parentView.findViewById(R.id.money_txt3);//Vip-直推-奖励
        txtV4= (TextView) parentView.findViewById(R.id.money_txt4);//Vip-直推-分润
        txtV5= (TextView) parentView.findViewById(R.id.money_txt5);//普卡-间推-奖励
        txtV6= (TextView) parentView.findViewById(R.id.money_txt6);
        txtV7= (TextView) parentView.findViewById(R.id.money_txt7);//Vip-间推-奖励
        txtV8= (TextView) parentView.findViewById(R.id.money_txt8);
        txtV9= (TextView) parentView.findViewById(R.id.money_txt9);//普卡-销售-奖励
        txtV10= (TextView) parentView.findViewById(R.id.money_txt10);
        txtV11= (TextView) parentView.findViewById(R.id.money_txt11);//Vip-销售-奖励
        txtV12= (TextView) parentView.findViewById(R.id.money_txt12);
        txtV13= (TextView) parentView.findViewById(R.id.money_txt13);//普卡-销售间接-奖励
        txtV14= (TextView) parentView.findViewById(R.id.money_txt14);
        txtV15= (TextView) parentView.findViewById(R.id.money_txt15);//Vip-销售间接-奖励
        txtV16= (TextView) parentView.findViewById(R.id.money_txt16);
        Button btnOk= (Button) parentView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until getMemberData succeeds, so a tap before then falls through
                // to the toast below.
                if(txtV1.getTag()!=null&& TextUtils.equals("0",txtV1.getTag().toString())){//普通用户
                    String vipMoney="";
                    // The price passed to the dialog stays an empty string when the shared bean is
                    // not loaded yet.
                    if(MainActivity.platInfoBean!=null){
                        vipMoney=MainActivity.platInfoBean.getVip_money();
                    }
                    WinUpPayDialog mWinNoticeDialog = new WinUpPayDialog(getActivity());
                    // The dialog listener ignores its arguments and always opens the upgrade
                    // payment screen.
                    mWinNoticeDialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int methodKey, String operateValue, String operateValue1) {
                            OpenStartUtil.start(getActivity(),ActivityMind.class, "升级支付");//升级支付
                        }
                    });
                    mWinNoticeDialog.setDataInfo(vipMoney);
                    mWinNoticeDialog.show();
                }else{
                    ToastUtils.showToast(mContext,"您已经是Vip会员");
                }
            }
        });
        // Reuses the shared bean when present, so only the first page to find it null makes the
        // request.
        if(MainActivity.platInfoBean==null){
            initDataNetPlat();
        }else {
            setUIData(MainActivity.platInfoBean);
        }
    }

    @Override
    protected void fromNetGetData(){
        dataUid= SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        getMemberData();
    }

    /**
     * 请求当前用户会员数据
     */
    public void getMemberData(){
        // Nothing is requested without a user id, which leaves the txtV1 tag unset.
        if(TextUtils.isEmpty(dataUid)){
            return;
        }
        //请求服务器，json解析方法
        RequestParams params = new RequestParams();
        params.setUri("https://sys.cardapp.example/index.php/Api/Spread/myfriend.html");
        // The id is sent as a POST body field named "userid".
        params.addBodyParameter("userid", dataUid);
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false);
        dyXUtilsUtil.requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                showViewLoading(false);
                try{
                    JSONObject json=new JSONObject(result);
                    JSONObject infoObj=json.getJSONObject("info");
                    // optString yields an empty string for a missing key, so anything other than
                    // exactly "1" is treated as an ordinary user.
                    String isVip=infoObj.optString("is_vip");
                    if(TextUtils.equals("1",isVip)){//是会员Vip
                        txtV1.setTag("1");
                    }else{//普通用户
                        txtV1.setTag("0");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int loadState, String failMess) {//请求加载状态
                if(loadState>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,failMess);
                }
            }
        });
    }

    /**
     * Turns null, an empty string or the literal text "null" into an empty string, so a missing
     * value shows only the unit, such as "元".
     */
    private String txtNull(String string){
        if(TextUtils.isEmpty(string)||TextUtils.equals("null",string)){
            return "";
        }
        return string;
    }
    /**
     * 设置UI显示
     * @param bean
     */
    private void setUIData(ApkPlatInfoBean bean) {
        // A null bean leaves the labels unchanged.
        if(bean==null){
            return;
        }
        txtV1.setText(txtNull(bean.getMember_use_direct_money())+ "元");//普卡-直推-奖励
        txtV2.setText(txtNull(bean.getMember_member_direct_rate())+ "元/万元");//普卡-直推-分润
        txtV3.setText(txtNull(bean.getVip_use_direct_money())+ "元");//Vip-直推-奖励
        txtV4.setText(txtNull(bean.getVip_member_direct_rate())+ "元/万元");//Vip-直推-分润
        txtV5.setText(txtNull(bean.getMember_use_indirect_money())+ "元");//普卡-间推-奖励
        txtV6.setText(txtNull(bean.getMember_member_indirect_rate())+ "元/万元");
        txtV7.setText(txtNull(bean.getVip_use_indirect_money())+ "元");//Vip-间推-奖励
        txtV8.setText(txtNull(bean.getVip_member_indirect_rate())+ "元/万元");
        txtV9.setText(txtNull(bean.getMember_vip_direct_money())+ "元");//普卡-销售-奖励
        txtV10.setText(txtNull(bean.getMember_vip_direct_rate())+ "元/万元");
        txtV11.setText(txtNull(bean.getVip_vip_direct_money())+ "元");//Vip-销售-奖励
        txtV12.setText(txtNull(bean.getVip_vip_direct_rate())+ "元/万元");
        txtV13.setText(txtNull(bean.getMember_vip_indirect_money())+ "元");//普卡-销售-间接-奖励
        txtV14.setText(txtNull(bean.getMember_vip_indirect_rate())+ "元/万元");
        txtV15.setText(txtNull(bean.getVip_vip_indirect_money())+ "元");//Vip-销售-间接-奖励
        txtV16.setText(txtNull(bean.getVip_vip_indirect_rate())+ "元/万元");
    }

    /**
     * POSTs to the parameter endpoint with no body fields and logging off; on success it replaces
     * the shared bean and renders it.
     */
    public void initDataNetPlat(){
        //请求服务器，json解析方法
        RequestParams params = new RequestParams();
        params.setUri("https://sys.cardapp.example/index.php/Api/Index/parameter.html");
        DyXUtilsUtil dyXUtilsUtil = new DyXUtilsUtil(mContext);
        dyXUtilsUtil.setLog(false);
        dyXUtilsUtil.requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String code) {
                try{
                    JSONObject json=new JSONObject(result);
                    // optString on the "info" object returns its JSON text, which Gson maps onto
                    // ApkPlatInfoBean. A parse failure is caught and leaves the shared bean and
                    // the labels as they were.
                    String info=json.optString("info");
                    MainActivity.platInfoBean= new Gson().fromJson(info, ApkPlatInfoBean.class);
                    setUIData(MainActivity.platInfoBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int loadState, String failMess) {//请求加载状态
                // Load states above 2 stop the loading indicator and show the failure message.
                if(loadState>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,failMess);
                }
            }
        });
    }
}
