package com.dratanor.credit.card.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.MainActivity;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.applib.view.TextMarqueeListener;
import com.dratanor.credit.card.applib.view.TextMarqueeVertical;
import com.dratanor.credit.card.home.ActivityHome;
import com.dratanor.credit.card.home.bean.MessageBean;
import com.dratanor.credit.card.login.LoginActivity;
import com.dratanor.credit.card.main.bean.HomebannerBean;
import com.dratanor.credit.card.mine.ActivityMind;
import com.dratanor.credit.card.mine.ActivityMine;
import com.dratanor.credit.card.money.WinTxResultDialog;
import com.dratanor.credit.card.util.GlideImageLoader;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MainFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;

    private SwipeRefreshLayout swipeV4;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    DyTitleText titleBar;
    /**
     * banner展示数据
     **/
    private Banner mBanner;
    /**
     * 公告文字轮询
     **/
    private TextMarqueeVertical marqueeTxt;
    /**
     * 公告名称、公告id
     **/
    private Map<String, String> mapNotice = new HashMap();
    /**
     * 免责声明弹出窗
     **/
    private WinTxResultDialog winHintOpen;
    private String dataUid;//用户id

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (DyTitleText) view.findViewById(R.id.home_title);
        titleBar.setShowIcon(true, true, false);
        titleBar.showStatusBarHeight(false);
        titleBar.setTxtTitleEdtR(R.mipmap.xiaoxi, "");
        titleBar.setTxtTitleBackIconLeft(R.mipmap.yonghu, "");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {//左边图标
                    if (TextUtils.isEmpty(dataUid)) { //未登录---跳转登录
                        OpenStartUtil.start(getActivity(), LoginActivity.class);
                    } else {//已登录---跳转到我的
                        OpenStartUtil.start(getActivity(), ActivityMine.class, "mingInformation");
                    }
                } else if (view.getId() == R.id.title_bar_edt) {//右边图标---消息(未登录---登录页面，已登录--消息)
                    if (TextUtils.isEmpty(dataUid)) { //未登录---跳转登录
                        OpenStartUtil.start(getActivity(), LoginActivity.class);
                    } else {//已登录---跳转到消息
                        OpenStartUtil.start(getActivity(), ActivityMine.class, "mine消息");
                    }
                }
            }
        });
        try {
            swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
            //下拉刷新
            swipeRefresh();
            //banner
            mBanner = (Banner) view.findViewById(R.id.banner);
            /*** 调整Banner的高度 高:宽 = 390:750  ***/
            WindowManager winMgr = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            winMgr.getDefaultDisplay().getMetrics(metrics);
            int phoneWidth = metrics.widthPixels;
            int iHeight = phoneWidth * 390 / 750;
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(mBanner.getLayoutParams());
            margin.setMargins(0, 0, 0, 10);//底部间隙
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            layoutParams.height = iHeight;
            layoutParams.width = phoneWidth;
            mBanner.setLayoutParams(layoutParams);
            //折叠布局
            appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
            collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
            collapsingToolbar.setTitleEnabled(false);//不显示折叠标题
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (verticalOffset < -10) {
                        swipeV4.setRefreshing(false);
                    }
                    if (verticalOffset >= -3) {
                        swipeV4.setEnabled(true);
                    } else {
                        swipeV4.setEnabled(false);
                    }
                    if (verticalOffset == 0) {
                        collapsingToolbar.setTitle("");
                    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        collapsingToolbar.setTitle("");
                    } else {
                        collapsingToolbar.setTitle("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        marqueeTxt = (TextMarqueeVertical) view.findViewById(R.id.marqueeTv);
        //事件
        ((Button) view.findViewById(R.id.home_tab_btn1)).setOnClickListener(this);
        view.findViewById(R.id.home_tab_btn2).setOnClickListener(this);
        view.findViewById(R.id.home_tab_btn3).setOnClickListener(this);

        view.findViewById(R.id.home_btn_sq).setOnClickListener(this);
        view.findViewById(R.id.home_btn_kb).setOnClickListener(this);
        view.findViewById(R.id.home_btn_sc).setOnClickListener(this);
        view.findViewById(R.id.home_btn_zx).setOnClickListener(this);
        view.findViewById(R.id.home_btn_bx).setOnClickListener(this);
        view.findViewById(R.id.home_btn_dk).setOnClickListener(this);
        view.findViewById(R.id.home_btn_sl).setOnClickListener(this);
        view.findViewById(R.id.home_btn_qq).setOnClickListener(this);
        view.findViewById(R.id.home_btn_gd).setOnClickListener(this);
        view.findViewById(R.id.home_btn_vip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_btn1://每日签到
                jumpActivityHome("每日签到");
                break;
            case R.id.home_tab_btn2://升级
                jumpActivityHome("升级");
                break;
            case R.id.home_tab_btn3://分享
                jumpActivityHome("分享");
                break;
            case R.id.home_btn_sq://信用卡申请
                jumpActivityWeb("信用卡申请", "https://pay.partner-portal.example/wxportal/creditCard/bankCards.do?org_id=YOUR_ORG_ID");
                break;
            case R.id.home_btn_kb://多通道选择
                jumpActivityHome("多通道选择");
                break;
            case R.id.home_btn_sc://即将开放
                ToastUtils.showToast(mContext, "即将开放，敬请期待");
                break;
            case R.id.home_btn_zx://平安贷款
                jumpActivityHome("平安贷款");
                break;
            case R.id.home_btn_bx://保险
                jumpActivityHome("保险");
                break;
            case R.id.home_btn_dk://渠道速借
                jumpActivityWeb("渠道速借", "https://pay.partner-portal.example/wxportal/loans/loansList?org_id=YOUR_ORG_ID");
                break;
            case R.id.home_btn_sl://商旅
                showMianZe();
                break;
            case R.id.home_btn_qq://即将开放
                ToastUtils.showToast(mContext, "即将开放，敬请期待");
                break;
            case R.id.home_btn_gd://更多
                jumpActivityHome("更多");
                break;
            case R.id.home_btn_vip://会员裂变
                jumpActivityHome("会员裂变");
                break;
        }

    }

    private void jumpActivityHome(String type) {
        if (jumpEnable()) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", type);
            OpenStartUtil.start(getActivity(), ActivityHome.class, bundle);
        }
    }

    private void jumpActivityWeb(String title, String url) {
        if (jumpEnable()) {
            Bundle bundle = new Bundle();
            bundle.putString("loadUrl", url);
            bundle.putString("titleName", title);
            OpenStartUtil.start(getActivity(), WebAgentActivity.class, bundle);
        }
    }

    private boolean jumpEnable() {
        if (DyApplication.appUserBean == null) {//未登录
            OpenStartUtil.start(getActivity(), LoginActivity.class);
        } else {//已登录
            if (TextUtils.equals(DyApplication.appUserBean.getIs_confirm(), "0")) {//未实名认证
                final WinRealDialog winReal = new WinRealDialog(getActivity());
                winReal.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int requestCode, String command, String result) {
                        if (TextUtils.equals("confirm", command)) {
                            OpenStartUtil.start(getActivity(), ActivityMine.class, "实名认证");
                        }
                    }
                });
                winReal.setShowDesc(1, "您还没有实名认证", "通过实名认证后，才可以绑定<br>信用卡进行下一步操作");
                winReal.show();
            } else {//已实名认证
                if (TextUtils.equals(DyApplication.appUserBean.getIs_pay(), "0")) {//已实名认证----未购买使用权
                    WinConfirmDialog winReal = new WinConfirmDialog(mContext);
                    winReal.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int requestCode, String command, String result) {
                            OpenStartUtil.start(getActivity(), ActivityMine.class, "购买使用权");
                        }
                    });
                    winReal.setInfo(0, 0, "是否前去购买使用权\n我的->购买使用权");
                    winReal.show();
                } else {//已经购买使用权
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 免责声明提示
     **/
    private void showMianZe() {
        if (jumpEnable()) {
            MainActivity.islogin = SharePreferenceUtil.getInstance(mContext).getBoolean("MianZeState", false);
            if (MainActivity.islogin) {
                if (winHintOpen == null) {
                    winHintOpen = new WinTxResultDialog(getActivity(), R.layout.shanglv_mianze_prompt, false);
                    winHintOpen.setNoCanceledOnTouchOutside();
                    winHintOpen.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int requestCode, String command, String result) {
                            jumpActivityWeb("商旅", "https://union.lvmama.com/tnt_cps/cps/newRedirect2" +
                                    ".do?source=YOUR_SOURCE_ID&lvmamakey=YOUR_LVMAMA_KEY&isNew=new");
                        }
                    });
                    winHintOpen.setShowDesc(2, "免责声明", "本服务由卡友通战略合作伙伴驴妈妈旅游网提供，相关服务和责任将由驴妈妈旅游网承担。如有问题请咨询该公司客服。");
                }
                winHintOpen.show();
                MainActivity.islogin = false;
                SharePreferenceUtil.getInstance(mContext).saveToSP("MianZeState", false);
            } else {
                jumpActivityWeb("商旅", "https://union.lvmama.com/tnt_cps/cps/newRedirect2" +
                        ".do?source=YOUR_SOURCE_ID&lvmamakey=YOUR_LVMAMA_KEY&isNew=new");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        initDataNet();
        setDataUid();
    }

    @Override
    public void onDestroy() {
        if (marqueeTxt != null) {
            marqueeTxt.releaseResources();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.red), getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataNet();
                setDataUid();
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                };
                handler.postDelayed(r, 700);
            }
        });
    }

    private void initDataNet() {
        //banner
        getNetData(new RequestParams("https://sys.creditapp.example/index.php/Api/Index/banner.html"), "banner");
        //公告设置
        getNetData(new RequestParams("https://sys.creditapp.example/index.php/Api/Index/news.html"), "notice");
    }

    private void getNetData(RequestParams path, final String type) {
        new DyXUtilsUtil(mContext).setLog(false).requestPost(path, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                if (type.contains("banner")) {
                    setBannerInfo(result);//轮播图
                }
                if (type.contains("notice")) {
                    setNotice(result);//公告
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
            }
        });
    }

    /**
     * 设置公告
     **/
    private void setNotice(String jsonObject) {
        try {
            JSONArray jsonArray = new JSONObject(jsonObject).getJSONArray("info");
            String[] str = new String[jsonArray.length()];
            for (int i = 0; i < str.length; i++) {
                String id = jsonArray.getJSONObject(i).optString("id");
                str[i] = jsonArray.getJSONObject(i).optString("title");
                mapNotice.put(str[i], id);
            }
            marqueeTxt.setTextArrays(str, true, new TextMarqueeListener() {
                @Override
                public void onClick(View textView) {
                    if (textView != null && textView.getTag() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "平台公告");
                        bundle.putString("page", "adver");
                        bundle.putString("id", mapNotice.get(textView.getTag()));
                        OpenStartUtil.start(mContext, ActivityMine.class, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * banner
     **/
    private void setBannerInfo(String result) {
        final List<HomebannerBean.Info> bannerList = com.alibaba.fastjson.JSONObject.parseObject(result, HomebannerBean.class).getInfo();
        if (mBanner != null) {
            //设置图片加载器
            mBanner.setImageLoader(new GlideImageLoader())
                    //设置动画效果
                    .setBannerAnimation(DepthPageTransformer.class)
                    //图片显示方式：圆形指示器，无标题
                    .setBannerStyle(1)
                    //设置指示器的位置：居中
                    .setIndicatorGravity(6)
                    //点击事件
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (position < bannerList.size() && bannerList.get(position).getIs_show().equals("1")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("tab", "图片详情");
                                bundle.putString("messageId", bannerList.get(position).getId());
                                OpenStartUtil.start(getActivity(), ActivityMind.class, bundle);
                            }
                        }
                    })
                    //是否自动轮播
                    .isAutoPlay(true)
                    //设置轮播时间
                    .setDelayTime(4100);
            if (bannerList.size() > 0) {
                //设置图片集合
                List<String> images = new ArrayList<>();
                for (int i = 0; i < bannerList.size(); i++) {
                    images.add(bannerList.get(i).getImage());
                }
                mBanner.setImages(images).start();
            } else {
                List<Integer> images = new ArrayList<>();
                images.add(R.mipmap.zdxx);
                images.add(R.mipmap.bg_plat_h);
                images.add(R.mipmap.hyfx);
                mBanner.setImages(images).start();
            }
        }
    }


    /**
     * 消息如果为空显示原图标，如果不为空显示红点
     **/
    public void initDataNetMsg() {
        RequestParams params = new RequestParams("https://sys.creditapp.example/index.php/Api/Index/message.html");
        params.addParameter("userid", dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                try {
                    int count = Integer.parseInt(com.alibaba.fastjson.JSONObject.parseObject(result, MessageBean.class).getInfo().getCount());
                    if (count > 0) {//有消息---显示红点
                        titleBar.setTxtTitleEdtR(R.mipmap.yxiaox, "");
                    } else {//无消息---显示原图标
                        titleBar.setTxtTitleEdtR(R.mipmap.xiaoxi, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
            }
        });
    }

    /**
     * 判断是否登录------未登录----显示原图标，已经登陆则查询消息
     **/
    public void setDataUid() {
        if (TextUtils.isEmpty(dataUid)) {//未登陆
            titleBar.setTxtTitleEdtR(R.mipmap.xiaoxi, "");
        } else {//已经登陆
            initDataNetMsg();
        }
    }
}
