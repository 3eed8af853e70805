/*
 * Collects the fields of a new repayment plan for one card, checks them, and posts them to a
 * preview endpoint with the device's location and device id. Selection fields open reusable popup
 * lists. Each list stores the chosen id as the view's tag and the chosen name as its text, and
 * submission reads those tags and texts back. The province popup must be used before the city
 * popup, because cities are filtered by the province id kept in pId. Location starts when the
 * views are built. If OK is tapped before a city has been located, needCommit defers the
 * submission to the location callback.
 */
package com.dratanor.credit.card.raise;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.main.WinAreaCityPop;
import com.dratanor.credit.card.main.bean.LuoDiAreaBean;
import com.dratanor.credit.card.main.bean.WinAreaBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddPlanLuoDiFragment extends DyBasePager implements View.OnClickListener {

    /**
     * dataUid is read from shared preferences in fromNetGetData. dataCardId and dateHkr come from
     * the fragment arguments, and dateHkr is passed to both calendar dialogs.
     */
    private String dataUid,dataCardId,dateHkr;

    private EditText edtMoney;
    private TextView txtDateStart,txtDateEnd;
    private TextView txtXiaofeeType;
    private TextView txtProvince,txtCity,txtPayType;//选择功能，填写好省后 才能选择市
    private TextView txtPerdayNum,txtPernumTime;//根据模式填写好 才下一步
    /**
     * These rows are shown or hidden by the pay type choice. The per-time row is visible only for
     * the multi-deduct type.
     */
    private LinearLayout llPerdayNum,llPernumTime;

    private Button btnTrue,btnWait;//只能选择同意 使用此功能 才能提交

    /**
     * Each popup is created on first use and then reused. Only its list is reset before every
     * show.
     */
    private WinAreaCityPop winConType,winProvince,winCity,winPayType,winTimesPday,winNumsPtime;

    private TextView txtDesc,txtDesc2;

    private RadioButton readRb;

    /**
     * conTypeList and payTypeList are filled once in onCreateViewContent. timesPdayList and
     * numsPtimeList are rebuilt on each pay type choice. provinceList and cityAllList come from
     * the area request, and cityList is derived from cityAllList.
     */
    private List<WinAreaBean> conTypeList=new ArrayList<>();
    private List<LuoDiAreaBean.InfoBean.CityListBean> cityAllList=new ArrayList<>();
    private List<WinAreaBean> provinceList=new ArrayList<>();
    private List<WinAreaBean> cityList=new ArrayList<>();
    private List<WinAreaBean> payTypeList=new ArrayList<>();
    private List<WinAreaBean> timesPdayList=new ArrayList<>();
    private List<WinAreaBean> numsPtimeList=new ArrayList<>();

    /**
     * Id of the selected province. While it is null or empty, the city popup is refused.
     */
    private String pId;

    /**
     * Set when OK is tapped without a located city. The next location callback resets it and
     * either submits or shows a failure toast.
     */
    private boolean needCommit=false;

    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Coordinates stay 0.0 until the first fix arrives. locationC is the located city and serves
     * only as the gate for submission.
     */
    private double latitude,longitude;
    private String locationC;

    @Override
    protected View titleBarSet() {
        DyTitleText txt=new DyTitleText(mContext);
        txt.showStatusBarHeight(true);
        txt.setTxtTitleName("新增还款计划");
        txt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // The back button hands the close request to the host listener when one is set,
                // and otherwise finishes the activity itself.
                if (v.getId()==R.id.title_bar_back){
                    if (pageClickListener!=null){
                        pageClickListener.operate(0,"finish");
                    }else{
                        getActivity().finish();
                    }
                }
            }
        });
        return txt;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments, the card id and hkr stay null and are sent or passed on as null.
        if (getArguments()!=null){
            dataCardId=getArguments().getString("cardId");
            dateHkr=getArguments().getString("hkr");
        }
        return R.layout.raise_add_planluodi;
    }

    @Override
    protected void onCreateViewContent(View view) {
        edtMoney=(EditText)view.findViewById(R.id.raise_edt_money);
        txtDateStart=(TextView)view.findViewById(R.id.raise_start_date);
        txtDateEnd=(TextView)view.findViewById(R.id.raise_end_date);
        txtXiaofeeType=(TextView)view.findViewById(R.id.raise_xiaofee_type);

        txtProvince=(TextView)view.findViewById(R.id.edt_province);
        txtCity=(TextView)view.findViewById(R.id.edt_city);
        txtPayType=(TextView)view.findViewById(R.id.raise_pay_type);
        txtPerdayNum=(TextView)view.findViewById(R.id.raise_times_pday);//根据模式填写好 才下一步
        llPerdayNum=(LinearLayout)view.findViewById(R.id.times_pday_ll);
        txtPernumTime=(TextView)view.findViewById(R.id.raise_nums_ptime);
        llPernumTime=(LinearLayout)view.findViewById(R.id.nums_ptime_ll);

        txtDesc=(TextView)view.findViewById(R.id.txt_desc_hint);
        txtDesc2=(TextView)view.findViewById(R.id.txt_desc_hint2);
        // indexOf finds the bracketed notice title so only it is coloured. The title starts at
        // index 5 and is 6 characters long, so the span covers indices 5 to 11.
        SpannableString msp = new SpannableString("请认真阅读《用户须知》，选择“我已阅读”即代表您已理解并同意此项内容。");
        String con="请认真阅读《用户须知》，选择“我已阅读”即代表您已理解并同意此项内容。";
        String yzm="《用户须知》";
        int yzmStart=con.indexOf(yzm);
        int yzmEnd=yzmStart+yzm.length();
        msp.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.system_prompt)), yzmStart, yzmEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtDesc2.setText(msp);

        txtDateStart.setOnClickListener(this);
        txtDateEnd.setOnClickListener(this);
        txtXiaofeeType.setOnClickListener(this);
        txtProvince.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        txtPayType.setOnClickListener(this);
        txtPerdayNum.setOnClickListener(this);
        txtPernumTime.setOnClickListener(this);

        btnTrue=(Button)view.findViewById(R.id.raise_btn_ok);
        btnWait=(Button)view.findViewById(R.id.raise_btn_wait);
        btnTrue.setOnClickListener(this);
        btnWait.setOnClickListener(this);

        readRb=(RadioButton)view.findViewById(R.id.agree_rb);
        // Only the checked state shows the OK button. Otherwise the wait button is shown, and it
        // only displays a reminder toast.
        readRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btnTrue.setVisibility(View.VISIBLE);
                    btnWait.setVisibility(View.GONE);
                }else{
                    btnTrue.setVisibility(View.GONE);
                    btnWait.setVisibility(View.VISIBLE);
                }
            }
        });

        // The id strings become the industry view's tag and are sent as mcc_class_id.
        conTypeList.add(new WinAreaBean("11","餐饮酒店"));
        conTypeList.add(new WinAreaBean("12","家居建材"));
        conTypeList.add(new WinAreaBean("13","百货超市"));
        conTypeList.add(new WinAreaBean("14","快捷便民"));
        conTypeList.add(new WinAreaBean("15","母婴服饰"));
        conTypeList.add(new WinAreaBean("16","家政中介"));
        conTypeList.add(new WinAreaBean("17","珠宝首饰"));
        conTypeList.add(new WinAreaBean("18","旅游美容"));

        // The id of the chosen pay type is later tested for "2" to pick the multi-deduct branch.
        payTypeList.add(new WinAreaBean("1","一扣一还"));
        payTypeList.add(new WinAreaBean("2","多扣一还"));

        // Starts location, or the permission request on API 23 and above, as soon as the views
        // exist, so a city may already be known by the time OK is tapped.
        initPermissionView6();
    }

    @Override
    protected void fromNetGetData() {
        // The uid is read here before any request. The area request and the submission both send
        // it.
        dataUid= SharePreferenceUtil.getInstance(mContext).getString("uId");
        getPromptInfo();//获取用户须知提示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edt_city:
                // The city list depends on pId, so the province must be chosen first.
                if (pId!=null && ! pId.isEmpty()){
                    initPopupCity();
                }else{
                    ToastUtils.showToast(mContext,"请先设置当前所在省份！");
                }
                break;
            case R.id.edt_province:
                getProvince();
                break;
            case R.id.raise_btn_ok:
                // Submission proceeds only with a non-empty city that does not contain "null".
                // Otherwise the flag is set and location is restarted, or permission is requested,
                // so the callback can submit later.
                if (locationC!=null && !locationC.isEmpty() && !locationC.contains("null")){
                    addCardPayPlan();
                }else{
                    needCommit=true;
                    initPermissionView6();
                }
                break;
            case R.id.raise_btn_wait:
                ToastUtils.showToast(mContext,"请先阅读并勾选用户须知！");
                break;
            case R.id.raise_start_date:
                // The dialog callback joins the returned dates with commas, so two dates a and b
                // give "a,b". An empty list gives empty text, which addCardPayPlan rejects.
                WinCalendarDialog winDialog=new WinCalendarDialog(getActivity());
                winDialog.setOnOperateListener(new WinCalendarDialog.WinCalendarListener() {
                    @Override
                    public void operate(int type, String dayNum, List<String> date) {
                        StringBuilder sb=new StringBuilder();
                        for (int i=0;i<date.size();i++){
                            if (i>0){
                                sb.append(",");
                            }
                            sb.append(date.get(i));
                        }
                        txtDateStart.setText(sb.toString());
                    }
                });
                winDialog.show(true,dateHkr);
                break;
            case R.id.raise_end_date:
                WinCalendarDialog winDialog2=new WinCalendarDialog(getActivity());
                winDialog2.setOnOperateListener(new WinCalendarDialog.WinCalendarListener() {
                    @Override
                    public void operate(int type, String dayNum, List<String> date) {
                        StringBuilder sb=new StringBuilder();
                        for (int i=0;i<date.size();i++){
                            if (i>0){
                                sb.append(",");
                            }
                            sb.append(date.get(i));
                        }
                        txtDateEnd.setText(sb.toString());
                    }
                });
                winDialog2.show(true,dateHkr);
                break;
            // The per-day list stays empty until a pay type is chosen, so before that this popup
            // has nothing to offer.
            case R.id.raise_times_pday:
                if (winTimesPday==null){
                    winTimesPday=new WinAreaCityPop(getActivity());
                    winTimesPday.setOnSelectListener(new OnOperateListener() {
                        @Override
                        public void operate(int layoutId, String name, String id) {
                            txtPerdayNum.setText(name);
                            txtPerdayNum.setTag(id);
                        }
                    });
                }
                winTimesPday.setData(timesPdayList,0);
                winTimesPday.show();
                break;
            case R.id.raise_pay_type:
                if (winPayType==null){
                    winPayType=new WinAreaCityPop(getActivity());
                    winPayType.setOnSelectListener(new OnOperateListener() {
                        @Override
                        public void operate(int layoutId, String name, String id) {
                            txtPayType.setText(name);
                            txtPayType.setTag(id);
                            txtPerdayNum.setText("");
                            txtPerdayNum.setTag(null);
                            // Multi-deduct offers 1 or 2 per day and 2 or 3 per time, with both
                            // rows shown. Any other type offers 1 to 6 per day and hides the
                            // per-time row.
                            if (id.contains("2")){
                                timesPdayList.clear();
                                numsPtimeList.clear();
                                timesPdayList.add(new WinAreaBean("1","1"));
                                timesPdayList.add(new WinAreaBean("2","2"));
                                // The displayed names, not these ids, are submitted. Picking id
                                // "2" here sends pay_num "3".
                                numsPtimeList.add(new WinAreaBean("1","2"));
                                numsPtimeList.add(new WinAreaBean("2","3"));
                                llPerdayNum.setVisibility(View.VISIBLE);
                                llPernumTime.setVisibility(View.VISIBLE);
                            }else {
                                timesPdayList.clear();
                                numsPtimeList.clear();
                                timesPdayList.add(new WinAreaBean("1","1"));
                                timesPdayList.add(new WinAreaBean("2","2"));
                                timesPdayList.add(new WinAreaBean("3","3"));
                                timesPdayList.add(new WinAreaBean("4","4"));
                                timesPdayList.add(new WinAreaBean("5","5"));
                                timesPdayList.add(new WinAreaBean("6","6"));
                                llPerdayNum.setVisibility(View.VISIBLE);
                                llPernumTime.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                winPayType.setData(payTypeList,0);
                winPayType.show();
                break;
            case R.id.raise_nums_ptime:
                if (winNumsPtime==null){
                    winNumsPtime=new WinAreaCityPop(getActivity());
                    winNumsPtime.setOnSelectListener(new OnOperateListener() {
                        @Override
                        public void operate(int layoutId, String name, String id) {
                            txtPernumTime.setText(name);
                            txtPernumTime.setTag(id);
                        }
                    });
                }
                // The per-time list stays empty until the multi-deduct type has been chosen.
                winNumsPtime.setData(numsPtimeList,0);
                winNumsPtime.show();
                break;
            case R.id.raise_xiaofee_type:
                if (winConType==null){
                    winConType=new WinAreaCityPop(getActivity());
                    winConType.setOnSelectListener(new OnOperateListener() {
                        @Override
                        public void operate(int layoutId, String name, String id) {
                            txtXiaofeeType.setText(name);
                            txtXiaofeeType.setTag(id);
                        }
                    });
                }
                winConType.setData(conTypeList,0);
                winConType.show();
                break;
        }
    }

    /**
     * Fills the notice hint from the info.outnote field. On any parse error the trace is printed
     * and the hint keeps its layout text.
     */
    private void getPromptInfo(){
        RequestParams params=new RequestParams("https://server.example/index.php/Api/index/outnote.html");
        DyXUtilsUtil xutil=new DyXUtilsUtil(mContext);
        xutil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String t) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject jsonObjectInfo=jsonObject.getJSONObject("info");
                    String desc=jsonObjectInfo.optString("outnote");
                    txtDesc.setText("* 用户须知: "+desc);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int index, String t) {
                // Only load states above 2 reach the user as a toast.
                if (index>2) ToastUtils.showToast(mContext,t);
            }
        });
    }

    /**
     * Each tap on the province field fetches the area data again. The loading view is hidden on
     * success or on a state above 2.
     */
    private void getProvince(){
        RequestParams params=new RequestParams("https://server.example/index.php/Api/DyRepay/area.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        DyXUtilsUtil xutil=new DyXUtilsUtil(mContext);
        xutil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String t) {
                showViewLoading(false);
                // fastjson parses the response. Both lists are replaced only when the province
                // list is non-empty; otherwise no popup opens.
                LuoDiAreaBean info= com.alibaba.fastjson.JSONObject.parseObject(result,LuoDiAreaBean.class);
                if (info.getInfo().getProvinceList()!=null && !info.getInfo().getProvinceList().isEmpty()) {
                    cityAllList = info.getInfo().getCityList();
                    List<LuoDiAreaBean.InfoBean.ProvinceListBean> proLista=info.getInfo().getProvinceList();
                    provinceList.clear();
                    for (int i=0;i<proLista.size();i++){
                        provinceList.add(new WinAreaBean(proLista.get(i).getId(), proLista.get(i).getValue()));
                    }
                    initPopupProvince();
                }
            }

            @Override
            public void onLoadState(int index, String t) {
                if (index>2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, t);
                }
            }
        });
    }

    /**
     * Choosing a province stores its id in pId and clears the city text and tag, so a city from
     * the previous province cannot remain selected.
     */
    private void initPopupProvince(){
        if (winProvince==null){
            winProvince=new WinAreaCityPop(getActivity());
            winProvince.setOnSelectListener(new OnOperateListener() {
                @Override
                public void operate(int layoutId, String name, String id) {
                    txtProvince.setText(name);
                    txtProvince.setTag(id);
                    pId=id;
                    txtCity.setText("");
                    txtCity.setTag(null);
                }
            });
        }
        Log.i("test", "132ddewqeqewqeq=");
        winProvince.setData(provinceList,0);
        winProvince.show();
    }

    /**
     * Rebuilds the city list on every open by keeping cities whose parentId equals pId. With pId
     * "3", only cities whose parentId is "3" are listed.
     */
    private void initPopupCity(){
        cityList.clear();
        for (int i=0;i<cityAllList.size();i++){
            if (cityAllList.get(i).getParentId().equals(pId)){
                cityList.add(new WinAreaBean(cityAllList.get(i).getId(), cityAllList.get(i).getValue()));
            }
        }
        if (winCity==null){
            winCity=new WinAreaCityPop(getActivity());
            winCity.setOnSelectListener(new OnOperateListener() {
                @Override
                public void operate(int layoutId, String name, String id) {
                    txtCity.setText(name);
                    txtCity.setTag(id);
                }
            });
        }
        winCity.setData(cityList,0);
        winCity.show();
    }

    /**
     * Checks the fields in screen order. The first empty or invalid one shows a toast and returns
     * without sending a request.
     */
    private void addCardPayPlan(){

        String money=edtMoney.getText().toString().trim();
        // Accepts a value matching either pattern. "12.5" passes isMoney, "007" passes only
        // isNumeric, and "12.345" fails both.
        if (money==null || money.isEmpty() || !(isNumeric(money) || isMoney(money))){
            ToastUtils.showToast(mContext,"请输入不超过两位小数点的有效还款金额");
            return;
        }

        String dateStart=txtDateStart.getText().toString().trim();
        if (TextUtils.isEmpty(dateStart)){
            ToastUtils.showToast(mContext,"请设置开始日期");
            return;
        }
        String dateEnd=txtDateEnd.getText().toString().trim();
        if (TextUtils.isEmpty(dateEnd)){
            ToastUtils.showToast(mContext,"请设置结束日期");
            return;
        }
        // Industry and pay type are checked by their tag ids. Province, city and counts are
        // checked by their displayed text.
        Object hyObj=txtXiaofeeType.getTag();
        String hyTag=hyObj==null?"":hyObj.toString().trim();
        if (TextUtils.isEmpty(hyTag)){
            ToastUtils.showToast(mContext,"请设置消费行业类型");
            return;
        }

        String bankProvince=txtProvince.getText().toString().trim();
        if (TextUtils.isEmpty(bankProvince)){
            ToastUtils.showToast(mContext,"请选择当前所在省份");
            return;
        }
        String bankCity=txtCity.getText().toString().trim();
        if (TextUtils.isEmpty(bankCity)){
            ToastUtils.showToast(mContext,"请选择当前所在城市");
            return;
        }
        Object payObj=txtPayType.getTag();
        String payTag=payObj==null?"":payObj.toString().trim();
        if (TextUtils.isEmpty(payTag)){
            ToastUtils.showToast(mContext,"请选择还款模式");
            return;
        }
        // The per-day count is sent as the displayed text, which matches its id in both lists.
        String timesDay=txtPerdayNum.getText().toString().trim();
        if (TextUtils.isEmpty(timesDay)){
            ToastUtils.showToast(mContext,"请选择每日还款笔数");
            return;
        }

        // For types without "2", pay_num is sent as an empty string even if the per-time field
        // still shows text.
        String numsTime="";
        if (payTag.contains("2")){
            numsTime=txtPernumTime.getText().toString().trim();
            if (TextUtils.isEmpty(numsTime)){
                ToastUtils.showToast(mContext,"请选择每笔消费次数");
                return;
            }
        }
        RequestParams params=new RequestParams("https://server.example/index.php/Api/DyRepay/preview_money.html");
        params.addParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        params.addParameter("money",money);//总金额
        params.addParameter("start",dateStart);
        params.addParameter("end",dateEnd);
        params.addParameter("type",payTag);
        params.addParameter("repay_num",timesDay);//每天笔数，需选择
        params.addParameter("pay_num",numsTime);//每一笔的消费次数，需选择
        // These are the coordinates from the most recent callback, in the bd09ll type set on the
        // client.
        params.addParameter("longitude",String.valueOf(longitude));
        params.addParameter("latitude",String.valueOf(latitude));
        params.addParameter("province_name",bankProvince);
        params.addParameter("city_name",bankCity);
        params.addParameter("device_id",getIMEI());
        params.addParameter("mcc_class_id",hyTag);
        DyXUtilsUtil xutil=new DyXUtilsUtil(mContext);
        xutil.setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String t) {
                // The response body is not read. The host is notified with 31 and "4" only when a
                // listener is set.
                if (pageClickListener!=null){
                    pageClickListener.operate(31,"4");
                }
            }

            @Override
            public void onLoadState(int index, String t) {
                if (index>2) ToastUtils.showToast(mContext,t);
            }
        });
    }

    /**
     * 校验是不是金额
     * String targetStr = "203430.00";
     * isMoney(targetStr) 为true
     * @param str 需要校验的字符串
     *
     * @return 符合返回为true，不符合返回false
     */
    public static boolean isMoney(String str) {
        // The integer part is either a single 0 or digits without a leading zero, followed by an
        // optional dot and up to two digits. "0.5" and "5." match, while "01" and "1.234" do not.
        final String REGEX = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        Matcher m = Pattern.compile(REGEX).matcher(str);

        return m.matches();
    }

    /**
     * 验证是不是数字
     * String targetStr = "203430.00";
     * isNumeric(targetStr) 为false
     * @param str 需要校验的字符串
     *
     * @return 符合返回为true，不符合返回false
     */
    public static boolean isNumeric(String str) {
        // Empty input is rejected here because "[0-9]*" would otherwise match the empty string.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        final String REGEX = "[0-9]*";
        Matcher m = Pattern.compile(REGEX).matcher(str);
        return m.matches();
    }

    @SuppressLint("MissingPermission")
    public String getIMEI(){
        // This default is returned unchanged when getting the telephony service or the id throws.
        String imei="111111";
        try{
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei =tm.getDeviceId();
        }catch (Exception e){
            // 取不到设备号时保留默认值
        }
        return imei;
    }

    private void initPermissionView6() {
        // Below API 23, permissions are granted at install, so location starts directly. On newer
        // versions a missing permission is requested with code 1000 instead of starting location.
        if (Build.VERSION.SDK_INT >= 23) {
            if(getActivity().checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1000);
            }else {
                initLocation();
            }
        }else{
            initLocation();
        }
    }

    private void initLocation(){
        // Each call creates and starts a new client and registers the same listener instance with
        // it.
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(myListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A span of 0 asks for a single fix per start, which is why the listener calls start again
        // to retry.
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            // Coordinates are stored on every fix, even when no city is available.
            latitude = location.getLatitude();    //获取纬度信息
            longitude = location.getLongitude();    //获取经度信息
            locationC=location.getCity();//城市
            Log.i("定位结果:","latitude="+latitude+",longitude="+longitude);
            // A city with a pending submit triggers the submit. A missing city with a pending
            // submit shows a failure toast. A missing city with nothing pending restarts the
            // client, so retries continue until a city arrives.
            if (locationC!=null && !locationC.isEmpty() && !locationC.contains("null")){
                if (needCommit){
                    needCommit=false;
                    addCardPayPlan();
                }
            }else{
                if (needCommit){
                    needCommit=false;
                    ToastUtils.showToast(mContext,"定位失败，无法新增还款计划...");
                }else{
                    mLocationClient.start();
                }
            }
        }
    }

}
