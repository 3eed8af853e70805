/*
 * Shows the user's account page: a header with balance, vouchers, points, nickname and avatar sits
 * above a one-column menu list, inside a pull-to-refresh layout whose title bar fades in as the
 * list scrolls. onCreateViewContent wires the views, then fromNetGetData reads the stored user id
 * and, if one is present, fetches account data and member data. Account data goes into
 * DyApplication.appUserBean and is drawn by setUserData. dataUid is the state the methods share:
 * each request sends it, and navigation goes to LoginActivity instead of ActivityMine while it is
 * empty.
 */
package com.dratanor.credit.card.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.applib.widget.SweetAlertDialogDy;
import com.dratanor.credit.card.applib.widget.SweetClickListener;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.home.bean.MessageBean;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.main.adapter.MineAdapter;
import com.dratanor.credit.card.main.bean.ModelBean;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.mine.bean.AccountBean;
import com.dratanor.credit.card.util.OnAdapterClickListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Description:我的
 */

public class MineFragment extends DyBasePager implements View.OnClickListener {

    private TextView txtAccount,txtUName,txtVip,txtDjq,txtJifen,txtDongjie;
    private ImageView imgHead,msgView;
    private SwipeRefreshLayout swipeV4;
    /**
     * Menu entries in a fixed order; setUserData replaces entries by index, so positions 5 and 6
     * must stay the real-name and purchase entries.
     */
    private List<ModelBean> listData = new ArrayList<>();
    protected IRecyclerView mRecycler;
    private MineAdapter mAdapter;
    /**
     * Stored user id, read in fromNetGetData; it stays null until then, so requests and navigation
     * before that point act as if logged out.
     */
    private String dataUid;
    private View viewSys,viewTitle;
    /**
     * Both counters add up the vertical scroll deltas of the same list, one for the title fade and
     * one for the refresh gesture; neither is ever reset.
     */
    private int mRecyclerY = 0,recyclerScrollH = 0;

    @Override
    protected void onCreateViewContent(View contentView) {
        viewTitle = contentView.findViewById(R.id.mine_title);
        contentView.findViewById(R.id.mine_img_set).setOnClickListener(this);
        msgView = (ImageView) contentView.findViewById(R.id.mine_img_msg);
        msgView.setOnClickListener(this);
        swipeV4 = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();
        mRecycler = (IRecyclerView) contentView.findViewById(R.id.mine_ir);
        // The header is attached before initRecycler sets the adapter, so it is in place when the
        // list first lays out.
        mRecycler.addHeaderView(initViewHead());
        initRecycler(mRecycler);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRecyclerY += dy;
                // Passes the running total rather than the single delta, so the fade depends on
                // the absolute scroll position.
                titleAnim(dy, mRecyclerY);
            }
        });
    }

    /**
     * 标题栏变化
     */
    private void titleAnim(int dy, int recyclerY) {
        // Opacity follows the scroll offset: transparent up to 30 px, then alpha = 255 * y / 250
        // up to 250 px, then fully opaque. For example, y = 125 gives 127, and y = 31 already
        // gives 31, so the bar jumps from clear to partly visible at the threshold.
        if(recyclerY<=30){
            viewTitle.setBackgroundColor(Color.argb(0, 227, 29, 26));
        }else if(recyclerY>30&&recyclerY<=250){
            viewTitle.setBackgroundColor(Color.argb((int)((255)*(recyclerY/250.0f)),227, 29, 26));
        }else viewTitle.setBackgroundColor(Color.argb(255,227,29,26));
    }

    /**
     * 创建列表数据初始化设置
     */
    private void initRecycler(IRecyclerView recyclerView) {
        // A grid with one column, so the entries stack like a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        listData.clear();
        listData.add(newModel("账户详情",R.mipmap.zhxq,"Nn"));
        listData.add(newModel("我的卡片",R.mipmap.kapian,"Nn"));
        listData.add(newModel("我的费率",R.mipmap.wdfl,"Nn"));
        listData.add(newModel("资金流水",R.mipmap.zjls,"Nn"));
        listData.add(newModel("会员管理",R.mipmap.hygl,"Nn"));
        listData.add(newModel("实名认证",R.mipmap.smrz,"Nn"));
        listData.add(newModel("购买使用权",R.mipmap.gmsyq,"Nn"));
        listData.add(newModel("平台公告",R.mipmap.ptgg,"Nn"));
        listData.add(newModel("关于我们",R.mipmap.gywm,"Nn"));
        // The version entry is the only one given the type "platform"; the others start as "Nn"
        // until setUserData rewrites entries 5 and 6 with their status.
        listData.add(newModel("版本信息",R.mipmap.banb,"platform"));
        listData.add(newModel("安全退出",R.mipmap.sz,"Nn"));
        mAdapter = new MineAdapter(getActivity(),listData);
        mAdapter.setAdapterListener(new OnAdapterClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are told apart by the tag on the clicked view, which is compared with
                // the Chinese labels used above; any other tag goes straight to jumpActivityPage.
                if(view.getTag()!=null){
                    if(TextUtils.equals("安全退出",view.getTag().toString())) {
                        try {
                            new SweetAlertDialogDy(mContext, 3)
                                    .setTitleText("退出账号")
                                    .setContentText("确定要退出该账号？")
                                    .setCancelText("取消")
                                    .setConfirmText(" 确定 ")
                                    .showCancelButton(true)
                                    .setClickListener(new SweetClickListener() {
                                        @Override
                                        public void onClick(Dialog mDialog, String mType) {
                                            // The dialog is closed for both buttons; only the
                                            // confirm type "ok" goes on to log out.
                                            mDialog.dismiss();
                                            if(TextUtils.equals("ok",mType)){
                                                // Logout clears the global user object and the
                                                // stored id, push alias, phone and password,
                                                // broadcasts the local "exitApp" action, then opens
                                                // LoginActivity on its login page.
                                                DyApplication.appUserBean = null;
                                                SharePreferenceUtil.getInstance(mContext).remove("uId");
                                                SharePreferenceUtil.getInstance(mContext).remove("pushAlias");
                                                SharePreferenceUtil.getInstance(mContext).remove("uPhone");
                                                SharePreferenceUtil.getInstance(mContext).remove("uPass");
                                                LocalBroadcastManager lbm1 = LocalBroadcastManager.getInstance(mContext);
                                                Intent intent = new Intent();
                                                intent.setAction("exitApp");
                                                intent.putExtra("goWhere",1001);
                                                lbm1.sendBroadcast(intent);
                                                Intent intentL = new Intent(mContext, LoginActivity.class);
                                                intentL.putExtra("page","login");
                                                startActivity(intentL);
                                            }
                                        }
                                    })
                                    .show();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(TextUtils.equals("实名认证",view.getTag().toString())){
                        // With no loaded account (appUserBean null), taps on the real-name and
                        // purchase entries do nothing at all, not even the login redirect.
                        if(DyApplication.appUserBean!=null) {
                            // Only the exact string "1" counts as verified here, whereas
                            // setUserData treats any positive number as verified.
                            if (TextUtils.equals("1", DyApplication.appUserBean.getIs_confirm())) {
                                ToastUtils.showToast(mContext, "已实名");
                            } else jumpActivityPage(view.getTag().toString());
                        }
                    }else if(TextUtils.equals("购买使用权",view.getTag().toString())){
                        if(DyApplication.appUserBean!=null) {
                            if (TextUtils.equals("1", DyApplication.appUserBean.getIs_pay())) {
                                ToastUtils.showToast(mContext, "已购买");
                            } else jumpActivityPage(view.getTag().toString());
                        }
                    }else jumpActivityPage(view.getTag().toString());
                }
            }
        });
        recyclerView.setIAdapter(mAdapter);
        // Lets the list accept the load-more action.
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // recyclerScrollH tracks how far the list is scrolled from its top.
                // Pull-to-refresh is enabled only below 20 px, and a running refresh is stopped
                // once it passes 20 px. At exactly 20 px the gesture is disabled, but a running
                // spinner is left alone.
                recyclerScrollH += dy;
                if(recyclerScrollH>20) swipeV4.setRefreshing(false);
                if(recyclerScrollH<20) swipeV4.setEnabled(true);
                else swipeV4.setEnabled(false);
            }
        });

    }

    /**
     * 刷新
     */
    private void swipeRefresh() {
        // Spinner colours come from the activity's resources, so this must run while the fragment
        // is attached.
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.red),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 700 ms whether or not the account request
                // has finished or succeeded.
                initDataUserIndex();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    /**
     * 初始化我的列表头部
     */
    private View initViewHead() {
        // Inflated without a parent, so the header's root layout parameters come from the list it
        // is added to.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_mine_head, null);

        txtAccount = (TextView) view.findViewById(R.id.account_money_tx);//账户余额
        txtAccount.setOnClickListener(this);
        view.findViewById(R.id.mine_txt_t1).setOnClickListener(this);
        txtDjq = (TextView) view.findViewById(R.id.mine_txt_t2);//代金券
        txtDjq.setOnClickListener(this);
        txtJifen = (TextView) view.findViewById(R.id.mine_txt_t3);//积分
        txtJifen.setOnClickListener(this);
        txtDongjie = (TextView) view.findViewById(R.id.mine_txt_t4);//冻结
        txtDongjie.setOnClickListener(this);

        //用户信息
        imgHead = (ImageView) view.findViewById(R.id.mine_img_head);
        txtUName = (TextView) view.findViewById(R.id.mine_txt_name);//昵称
        txtUName.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        txtVip = (TextView) view.findViewById(R.id.mine_txt_dj);//等级

        return view;
    }

    @Override
    public void onClick(View view) {
        // Header and title-bar taps map to page labels by view id; every label goes through
        // jumpActivityPage, so it is subject to the same login check.
        switch (view.getId()) {
            case R.id.mine_img_set:
                jumpActivityPage("设置");
                break;
            case R.id.mine_img_msg:
                jumpActivityPage("mine消息");
                break;
            case R.id.account_money_tx:
                jumpActivityPage("账户余额");
                break;
            case R.id.mine_img_head:
            case R.id.mine_txt_name:
                jumpActivityPage("mingInformation");
                break;
            case R.id.mine_txt_t1:
                jumpActivityPage("我的分润");
                break;
            case R.id.mine_txt_t2:
                jumpActivityPage("我的代金券");
                break;
            case R.id.mine_txt_t3:
                jumpActivityPage("我的积分");
                break;
            case R.id.mine_txt_t4:
                jumpActivityPage("我的积分");
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // If the stored id is empty, nothing is fetched and the message icon is set to the plain
        // image; otherwise both the account and member requests start.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if(TextUtils.isEmpty(dataUid)){
            msgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xiaoxi));
        }else{
            initDataUserIndex();
            getMemberData();
        }

    }

    /**
     * 获取会员信息
     */
    public void getMemberData() {
        RequestParams params = new RequestParams();
        // Posts the user id as a body parameter. The response must hold an "info" object whose
        // is_vip and avatar fields fill the header.
        params.setUri("https://sys.example/index.php/Api/Spread/myfriend.html");
        params.addBodyParameter("userid", dataUid);
        new DyXUtilsUtil(mContext) .setLog(false) .requestPost(params,
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String info) {
                        try {
                            JSONObject jsonInfo = new JSONObject(result).getJSONObject("info");
                            // txtNull maps an empty value, "null" and "0" to "", so an is_vip of
                            // "0" or a missing one both show the ordinary-member text.
                            String isvip = txtNull(jsonInfo.optString("is_vip"));
                            String avatar = txtNull(jsonInfo.optString("avatar"));

                            if(TextUtils.equals("1",isvip)){
                                txtVip.setText("VIP会员");
                            }else txtVip.setText("普通会员");

                            // The avatar is loaded with Glide, cropped to a circle and cached on
                            // disk. The placeholder image is also shown when the URL is empty or
                            // the load fails.
                            Glide.with(mContext).load(avatar)
                                    .bitmapTransform(new GlideCircleImageView(mContext))
                                    .placeholder(R.mipmap.tx)
                                    .error(R.mipmap.tx)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(900,900)
                                    .into(imgHead);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override public void onLoadState(int state, String result) { } });
    }
    /**
     * 获取数据
     */
    public void initDataUserIndex() {
        // Without a user id, no request is made, so a pull-to-refresh before login only shows the
        // spinner briefly.
        if(TextUtils.isEmpty(dataUid)) return;
        RequestParams params = new RequestParams("https://sys.example/index.php/Api/Account/index");
        params.addParameter("userid",dataUid);
        new DyXUtilsUtil(mContext) .setLog(false) .requestPost(params,
                new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String info) {
                        // The parsed "info" part replaces the global user object that the logout
                        // dialog and the real-name and purchase checks read, and setUserData then
                        // redraws the header from it.
                        DyApplication.appUserBean = com.alibaba.fastjson.JSONObject.parseObject(result, AccountBean.class).getInfo();
                        setUserData();
                    }
                    @Override
                    public void onLoadState(int state, String result) { }
                });
    }
    /**
     * 跳转
     */
    private void jumpActivityPage(String type){
        // The label string goes to OpenStartUtil together with ActivityMine, and the target page
        // is chosen from it; with no user id, the login screen opens instead.
        if(TextUtils.isEmpty(dataUid)) OpenStartUtil.start(getActivity(),LoginActivity.class);
        else OpenStartUtil.start(getActivity(), ActivityMine.class ,type);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Builds one menu entry from its display name, icon resource and type text; the adapter
     * renders these.
     */
    private ModelBean newModel(String name, int drwid, String type) {
        ModelBean mb = new ModelBean();
        mb.setName(name);
        mb.setDrwId(drwid);
        mb.setType(type);
        return mb;
    }
    /**
     * Treats empty text, the literal "null" and "0" as no value, returning "" for each so they are
     * never shown in the UI.
     */
    private String txtNull(String arg) {
        if(TextUtils.isEmpty(arg)) return "";
        if(TextUtils.equals("null",arg)) return "";
        if(TextUtils.equals("0",arg)) return "";
        else return arg;
    }
    /**
     * 初始化消息
     */
    public void initDataNetMsg() {
        RequestParams params = new RequestParams("https://sys.example/index.php/Api/Index/message.html");
        params.addParameter("userid",dataUid);
        new DyXUtilsUtil(mContext) .setLog(false) .requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String info) {
                //获取消息
                MessageBean dataBean = com.alibaba.fastjson.JSONObject.parseObject(result, MessageBean.class);
                // The icon switches to the unread image when the returned count is above zero;
                // Integer.parseInt throws if the count is missing or not numeric.
                if(Integer.parseInt(dataBean.getInfo().getCount())>0){
                    msgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yxiaox));
                }else msgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xiaoxi));
            }
            @Override
            public void onLoadState(int state, String result) {

            }
        });
    }
    /**
     * 设置个人信息
     */
    public void setUserData(){
        // Nothing is drawn until initDataUserIndex has stored an account.
        if(DyApplication.appUserBean==null) return;
        try {
            // Each Integer.parseInt here throws on a null or non-numeric field. The catch below
            // then skips every update after that point, including the list refresh.
            if(Integer.parseInt(DyApplication.appUserBean.getNew_msg())>0){
                msgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yxiaox));
            }else msgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xiaoxi));
            txtAccount.setText("账户余额 ¥ "+DyApplication.appUserBean.getAccount_money());
            txtDjq.setText("代金券 "+DyApplication.appUserBean.getCoupon_money());
            txtJifen.setText("可用积分 "+DyApplication.appUserBean.getPoints());
            txtDongjie.setText("冻结积分 "+DyApplication.appUserBean.getFreeze_award_points());

            String phone = StringSubUtil.changStrPass(DyApplication.appUserBean.getPhone());
            // The nickname and the processed phone number share the name view on two lines; a
            // missing nickname leaves the first line empty.
            String uName = txtNull(DyApplication.appUserBean.getNickname())+"\n"+phone;
            txtUName.setText(uName);

            // Indexes 5 and 6 are the real-name and purchase entries set up in initRecycler. The
            // new type text carries their status for the adapter, and any value above zero counts
            // as done.
            if(Integer.parseInt(DyApplication.appUserBean.getIs_confirm())>0){
                listData.set(5,newModel("实名认证",R.mipmap.smrz,"已认证"));
            }else listData.set(5,newModel("实名认证",R.mipmap.smrz,"未认证"));
            if(Integer.parseInt(DyApplication.appUserBean.getIs_pay())>0){
                listData.set(6,newModel("购买使用权",R.mipmap.gmsyq,"已购买"));
            }else listData.set(6,newModel("购买使用权",R.mipmap.gmsyq,"未购买"));

            // A full refresh is needed because entries were replaced in place rather than inserted
            // or removed.
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.main_mine;
    }


}
