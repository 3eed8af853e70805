/*
 * Shows a swipeable pager of the user's credit cards for one repayment channel, chosen by the
 * pipeType argument, with the selected card's amount and dates in a header above it.
 * fromNetGetData and pull-to-refresh fetch the card list for that channel. Each list response
 * replaces cardList and goes through addContaint, which rebuilds the pager and calls setCardInfo
 * to set currentPage, dataCardId and dateHkr. The title-bar menu, the add-plan button and the
 * plan-list button read those fields to delete the card, verify it by SMS or a web authorization
 * page, or open ActivityRaise with a tab name. Authorization results come back through
 * onActivityResult and are submitted with a retry counter.
 */
package com.dratanor.credit.card.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.DyApplication;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.home.bean.BaseBean;
import com.dratanor.credit.card.home.bean.CertifyBean;
import com.dratanor.credit.card.home.bean.LuoDiWebBean;
import com.dratanor.credit.card.main.WebAgentActivity;
import com.dratanor.credit.card.mine.bean.AccountBean;
import com.dratanor.credit.card.mine.bean.CreditCardsBean;
import com.dratanor.credit.card.raise.ActivityRaise;
import com.dratanor.credit.card.raise.WinMenuRaiseDialog;
import com.dratanor.credit.card.raise.transformer.AlphaPageTransformer;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;
import com.dratanor.credit.card.widget.WinConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Overrides the DyBasePager hooks titleBarSet, onCreateViewId, onCreateViewContent and
 * fromNetGetData. The fragment is its own click listener for the add-plan, plan-list and add-card
 * views.
 */
public class RaiseCardFragment extends DyBasePager implements View.OnClickListener{

    private SwipeRefreshLayout swipeV4;
    private AppBarLayout appBarLayout;
    private TextView txtHk1,txtDate1,txtDate2;
    private View btnAddPlan,btnPlan;
    /**
     * Identifier of the card on the current page. For the channel matched by "3" it holds the card
     * token; for the others it holds the card id. It is emptied when the pager lands on an index
     * outside cardList, and the title-bar menu refuses to open while it is empty.
     */
    private String dataCardId;
    /**
     * Repayment day of the current card, copied in setCardInfo. It is passed as "hkr" whenever a
     * new repayment plan screen is opened.
     */
    private String dateHkr;
    private String dataUid;
    /**
     * Replaced wholesale by each list response rather than filled in place. After addContaint it
     * never stays empty: an empty or null result becomes a one-element list holding a blank Info,
     * and the pager draws that element as the add-card page.
     */
    private List<CreditCardsBean.Info> cardList = new ArrayList<>();
    private RelativeLayout cardCertifyRl;
    private TextView phoneTv,getCertifyCode;
    private EditText codeInput;
    /**
     * Apply code returned by the bind-SMS request. commitCertify sends it back as bind_apply_code
     * with the typed SMS code, so a code must be requested before it is submitted.
     */
    private String certifyCode;

    int[] imgRes = {R.mipmap.raise_bg_card2, R.mipmap.raise_bg_card, R.mipmap.raise_bg_card};

    //ViewPager对象
    private ViewPager mViewPager;
    // 自定义的适配器
    private PagerAdapter mAdapter;
    /**
     * Index into cardList of the card shown in the header and acted on by the buttons. setCardInfo
     * and the pager listener change it, and addContaint clamps it when a refreshed list is
     * shorter.
     */
    private int currentPage=0;
    /**
     * Every channel branch checks contains("1") first, then "3", then "4", so a value containing
     * more than one of these digits takes the first matching branch. A value matching none of them
     * does nothing in most branches, but pull-to-refresh falls through to the Ysb list.
     */
    private String pipeType;
    /**
     * Set only when the authorization request returns no page to show. The next list response then
     * opens the plan screen for the current card if it is confirmed, and clears the flag whatever
     * the outcome.
     */
    private boolean autoGO=false;

    /**
     * Retry budget for submitting the authorization result. -1 means idle; onActivityResult sets
     * it to 3, and each failed submit decrements it before deciding whether to try again.
     */
    private int luodiNum=-1;
    /**
     * Holds the last authorization response. commitCertifyLD reads bank_code and card_id from its
     * info, so it must come from a successful getCertifyCodeNumLD call before a submit.
     */
    private LuoDiWebBean luoDiWebBean=new LuoDiWebBean();

    @Override
    protected View titleBarSet() {
        // pipeType is assigned only here, from the fragment arguments, and every other method
        // reads it. The arguments must therefore carry a "pipeType" string.
        pipeType = getArguments().getString("pipeType");
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.showStatusBarHeight(true);
        titleText.setTxtTitleName("卡包");
        titleText.setShowIcon(true,true,true);
        titleText.setTxtTitleEdtR(R.mipmap.gengd,"");
        titleText.setTxtTitleSetR(0,"账单");

        titleText.setClickTitleListener(new DyTitleClick(){
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.title_bar_back){
                    getActivity().finish();
                }else if(view.getId()==R.id.title_bar_edt){
                    // dataCardId is empty when there is no real card on screen, for example when
                    // only the add-card placeholder is shown, so the card menu is blocked with a
                    // toast.
                    if(TextUtils.isEmpty(dataCardId)){
                        ToastUtils.showToast(mContext,"请添加信用卡");
                        return;
                    }
                    WinMenuRaiseDialog dialog = new WinMenuRaiseDialog(mContext);
                    dialog.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int position, String dianame, String did) {
                            // Menu positions 1 and 3 both open ActivityRaise; the tab name is the
                            // menu item's name with pipeType appended, so each channel gets its
                            // own screen variant. Position 2 asks for confirmation before
                            // deleting.
                            if(position==1 || position==3){
                                Bundle bundle=new Bundle();
                                bundle.putString("tab",dianame+pipeType);
                                bundle.putString("cardId",dataCardId);
                                OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                            }else if(position==2){
                                WinConfirmDialog dialog2 = new WinConfirmDialog(mContext);
                                dialog2.setOnOperateListener(new OnOperateListener() {
                                    @Override
                                    public void operate(int position, String dianame, String did) {
                                        // The delete call is chosen by channel. Each delete method
                                        // reloads that channel's list afterwards, whether the
                                        // delete succeeds or fails.
                                        if(pipeType.contains("1")){
                                            initDataNetDel();
                                        }else if(pipeType.contains("3")){
                                            initDataNetDelYSB();
                                        }else if(pipeType.contains("4")){
                                            initDataNetDelLuoDi();
                                        }
                                    }
                                });
                                dialog2.setInfo(0,0,"确定删除此当前信用卡?");
                                dialog2.show();
                            }
                        }
                    });
                    dialog.show();
                }else if(view.getId()==R.id.title_bar_set){
                    Bundle bundle=new Bundle();
                    bundle.putString("tab","账单");
                    bundle.putString("cardId",dataCardId);
                    OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                }
            }
        });
        return titleText;
    }

    @Override
    protected void onCreateViewContent(View parentView) {
        swipeV4 = parentView.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();

        //顶部折叠布局
        appBarLayout = parentView.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the app bar's vertical offset and becomes more negative as the header
                // collapses. At i = -5 the swipe gesture is disabled while a running refresh keeps
                // spinning; below -10 the spinner is also stopped. At 0 to -3 pull-to-refresh
                // works again.
                if(i<-10){
                    swipeV4.setRefreshing(false);
                }
                if(i<-3){
                    swipeV4.setEnabled(false);
                }else{
                    swipeV4.setEnabled(true);
                }
            }
        });


        txtHk1 = parentView.findViewById(R.id.raise_txt_hk);
        txtDate1 = parentView.findViewById(R.id.raise_txt_date1);
        txtDate2 = parentView.findViewById(R.id.raise_txt_date2);

        //信用卡认证
        cardCertifyRl = parentView.findViewById(R.id.card_certify_rl);
        initPopCertify(parentView);

        btnAddPlan = parentView.findViewById(R.id.home_btn_bx);
        btnAddPlan.setOnClickListener(this);
        btnPlan = parentView.findViewById(R.id.raise_btn_re);
        btnPlan.setOnClickListener(this);
        // Both plan buttons stay hidden until addContaint finds at least one real card, so their
        // click handlers can read cardList.get(currentPage) as an actual card.
        btnAddPlan.setVisibility(View.INVISIBLE);
        btnPlan.setVisibility(View.INVISIBLE);

        parentView.findViewById(R.id.raise_img_add).setOnClickListener(this);

        mViewPager = parentView.findViewById(R.id.id_viewpager);
        // Keeping up to three pages alive on each side avoids re-inflating card views during
        // swipes. The 40-pixel margin separates neighbouring cards.
        mViewPager.setPageMargin(40);
        mViewPager.setOffscreenPageLimit(3);

        // 设置卡内Item切换的动画
        mViewPager.setPageTransformer(true, new AlphaPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selected index inside the list updates the header and current card. Any other
                // index clears dataCardId so that card actions are refused.
                if(position>=0 && position<cardList.size()){
                    setCardInfo(position);
                }else{
                    dataCardId="";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds label and value in one TextView: str1 gets the small gray style and str2 the larger
     * black style.
     */
    private void setTextStyle(TextView view, String str1, String str2){
        String str=str1+str2;
        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: str1 "还款日\n" has 4 characters, so characters 0 to 3 are gray and 4 onward
        // black. The end is inclusive, so text appended at the end would also be black.
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), str1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(styledText);
    }


    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.home_btn_bx:
                // The checks differ by channel. For "1" and "3" an unfinished plan is flagged by
                // is_plant, and for "4" by repayment_status. Only when no plan is running does
                // confirmation decide between opening the plan screen and starting card
                // verification.
                if(pipeType.contains("1")){
                    if(cardList.get(currentPage).getIs_plant().contains("1")){
                        ToastUtils.showToast(mContext,"您有未执行完的计划，暂时无法新增！");
                    }else if(cardList.get(currentPage).getIs_confirm().contains("1")){
                        bundle=new Bundle();
                        bundle.putString("tab","newBackPlan");
                        bundle.putString("cardId",dataCardId);
                        bundle.putString("pipeType",pipeType);
                        bundle.putString("hkr",dateHkr);
                        OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                    }else{
                        // Unconfirmed cards on this channel are verified inline: the overlay shows
                        // the card's phone number and waits for the SMS code flow wired in
                        // initPopCertify.
                        cardCertifyRl.setVisibility(View.VISIBLE);
                        phoneTv.setText(cardList.get(currentPage).getPhone());
                    }
                }else if(pipeType.contains("3")){
                    if(cardList.get(currentPage).getIs_plant().contains("1")){
                        ToastUtils.showToast(mContext,"您有未执行完的计划，暂时无法新增！");
                    }else{
                        // Confirmation is not checked locally here; getCardState asks the server
                        // whether authorization exists and then chooses between the first-time
                        // dialog and the plan screen.
                        getCardState();
                    }
                }else if(pipeType.contains("4")){
                    if(cardList.get(currentPage).getRepayment_status().contains("1")){
                        ToastUtils.showToast(mContext,"您有未执行完的计划，暂时无法新增！");
                    }else if(cardList.get(currentPage).getIs_confirm().contains("1")){
                        bundle=new Bundle();
                        bundle.putString("tab","newBackPlanLuoDi");
                        bundle.putString("cardId",dataCardId);
                        bundle.putString("pipeType",pipeType);
                        bundle.putString("hkr",dateHkr);
                        OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                    }else{
                        // Unconfirmed cards on this channel go through the server authorization
                        // request. It may return a web page to open, or none, in which case the
                        // list is reloaded and the plan screen opens automatically.
                        getCertifyCodeNumLD();
                    }
                }
                break;
            case R.id.raise_btn_re:
                bundle=new Bundle();
                // The tab name for the plan-list screen has pipeType appended, like the menu
                // entries, so the target screen can tell channels apart.
                bundle.putString("tab","还款计划列表"+pipeType);
                bundle.putString("pipeType",pipeType);
                bundle.putString("cardId",dataCardId);
                OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                break;
            case R.id.raise_img_add:
                initBindCard();
                break;
        }
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.main_card_raise;
    }

    @Override
    protected void fromNetGetData() {
        // The user id is re-read from shared preferences on every load, so a user change made
        // elsewhere is picked up the next time data loads.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        if(pipeType.contains("1")){
            getCreditCardsInfo();
        }else if(pipeType.contains("3")){
            getCreditCardsYSB();
        }else if(pipeType.contains("4")){
            // For this channel the account info is fetched as well, because initBindCard decides
            // between starting authorization and opening the add-card screen by the user number in
            // that global account object. Both requests run at the same time.
            initDataUserIndex();
            getCreditCardsLuoDi();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.red),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses the same channel order as the initial load, except that any type
                // without "1" or "4" reloads the Ysb list. Every type other than "1" also queries
                // real-name state.
                if(pipeType.contains("1")){
                    getCreditCardsInfo();
                }else{
                    if(pipeType.contains("4")){
                        getCreditCardsLuoDi();
                    }else{
                        getCreditCardsYSB();
                    }
                    getRealNameState();
                }
            }
        });
    }

    //信用卡列表
    private void getCreditCardsInfo() {
        // Loads the card list for the channel matched by "1". On failure, state 4 empties the list
        // and rebuilds the pager with the placeholder; other failure states only show the message
        // and leave the current cards on screen.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/index.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                swipeV4.setRefreshing(false);
                cardList.clear();
                CreditCardsBean cardsInfo = JSONObject.parseObject(result,CreditCardsBean.class);
                // The parsed list replaces cardList, so the clear above affects only the old list
                // object. A null info is handled later by addContaint.
                cardList=cardsInfo.getInfo();
                addContaint();
            }

            @Override
            public void onLoadState(int state, String des) {
                // In every listener in this class, states above 2 are treated as the end of a
                // failed request: the loading view is hidden and the message is shown. Lower
                // states are ignored.
                if(state>2){
                    showViewLoading(false);
                    swipeV4.setRefreshing(false);
                    ToastUtils.showToast(mContext, des);
                    if(state==4){
                        cardList.clear();
                        addContaint();
                    }
                }
            }
        });
    }

    //获取Ysb通道信用卡列表
    private void getCreditCardsYSB(){
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Ysb/cardlist.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                swipeV4.setRefreshing(false);
                cardList.clear();
                CreditCardsBean cardsInfo = JSONObject.parseObject(result,CreditCardsBean.class);
                cardList=cardsInfo.getInfo();
                addContaint();
            }

            @Override
            public void onLoadState(int state, String des) {
                // Unlike the channel "1" list, any failure state here empties the list and shows
                // the placeholder page.
                if(state>2){
                    swipeV4.setRefreshing(false);
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,des);
                    cardList.clear();
                    addContaint();
                }
            }
        });
    }

    //洛地信用卡列表
    private void getCreditCardsLuoDi(){
        // Loads the card list for the channel matched by "4". Besides the plain refresh, it is
        // also where the automatic continuation to the plan screen happens after authorization,
        // driven by autoGO.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/DyRepay/cardlist.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                swipeV4.setRefreshing(false);
                cardList.clear();
                CreditCardsBean cardsInfo = JSONObject.parseObject(result,CreditCardsBean.class);
                cardList=cardsInfo.getInfo();
                addContaint();
                // Runs after addContaint, so currentPage and dataCardId already describe the
                // refreshed card. If the card is still unconfirmed, nothing opens and the user has
                // to tap add-plan again.
                if(autoGO){
                    if(cardList.get(currentPage).getIs_confirm().contains("1")){
                        Bundle bundle=new Bundle();
                        bundle.putString("tab","newBackPlanLuoDi");
                        bundle.putString("cardId",dataCardId);
                        bundle.putString("pipeType",pipeType);
                        bundle.putString("hkr",dateHkr);
                        OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                    }
                }
                autoGO=false;
            }

            @Override
            public void onLoadState(int state, String des) {
                if(state>2){
                    swipeV4.setRefreshing(false);
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,des);
                    cardList.clear();
                    addContaint();
                }
            }
        });
    }

    /**
     * Rebuilds the pager from cardList on every call, creating a new adapter each time, and then
     * shows currentPage again. With real cards it refreshes the header and shows the buttons. With
     * none it blanks the header, hides the buttons and adds the empty placeholder card.
     */
    private void addContaint() {
        if(cardList!=null && cardList.size()>0){
            // Example: with currentPage 2 and a refreshed list of 2 cards, the index is clamped to
            // 1 so setCardInfo reads a card that exists.
            if(currentPage>=cardList.size()){
                currentPage=cardList.size()-1;
            }
            setCardInfo(currentPage);
            btnAddPlan.setVisibility(View.VISIBLE);
            btnPlan.setVisibility(View.VISIBLE);
        }else {
            txtHk1.setText("");
            txtDate1.setText("");
            txtDate2.setText("");
            CreditCardsBean.Info info=new CreditCardsBean.Info();
            // A failed parse or a missing info field leaves cardList null, so a new list is
            // created before the placeholder is added. The adapter's getCount reads cardList
            // directly and would fail on null.
            if(cardList==null){
                cardList=new ArrayList<>();
            }
            cardList.add(info);
            btnAddPlan.setVisibility(View.INVISIBLE);
            btnPlan.setVisibility(View.INVISIBLE);
        }
        // Each page inflates its own card view and removes it again in destroyItem.
        // isViewFromObject works because instantiateItem returns the same view it adds.
        mViewPager.setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.raise_bank_card,null);
                try{
                    CreditCardsBean.Info info=cardList.get(position);
                    //添加信用卡
                    if(TextUtils.isEmpty(info.getId())){
                        view.findViewById(R.id.raise_lay_info).setVisibility(View.GONE);
                        View viewAdd = view.findViewById(R.id.raise_lay_add);
                        viewAdd.setVisibility(View.VISIBLE);
                        viewAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initBindCard();
                            }
                        });
                    }else{
                        view.findViewById(R.id.raise_lay_info).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.raise_lay_add).setVisibility(View.GONE);
                        TextView bankNameTv = view.findViewById(R.id.bank_name_tv);
                        bankNameTv.setText(info.getBank_name());
                        TextView bankNumTv = view.findViewById(R.id.bank_number_tv);

                        // Only the last four digits are shown. Example: "12345678" gives "****
                        // **** **** 5678", while a number shorter than four digits, such as "12",
                        // is shown whole.
                        String stringNum = "";
                        int length = info.getBank_num().length();
                        if(length>=4){
                            stringNum = info.getBank_num().substring(length-4);
                        }else{
                            stringNum = info.getBank_num();
                        }
                        bankNumTv.setText("**** **** **** "+stringNum);

                        TextView bankTimeTv = view.findViewById(R.id.bank_time_tv);
                        String stringTime = info.getValidity();
                        // Validity is stored with the month first and the year second. Example:
                        // "0826" becomes "26/08". Values of three characters or fewer are shown as
                        // they are.
                        if(!TextUtils.isEmpty(stringTime) && stringTime.length()>3){
                            stringTime = stringTime.substring(2,4)+"/"+stringTime.substring(0,2);
                        }
                        bankTimeTv.setText(stringTime);
                        TextView bankRealNameTv = view.findViewById(R.id.bank_realname_tv);
                        bankRealNameTv.setText(info.getRealname());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Exceptions from missing card fields are caught above, so the view is still
                // added, possibly only partly filled.
                parent.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return cardList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Selecting the page after setAdapter keeps the pager in step with the header, which was
        // already filled from the same index.
        mViewPager.setCurrentItem(currentPage);
    }

    private void initBindCard(){
        if(pipeType.contains("1")){
            Bundle bundle=new Bundle();
            bundle.putString("tab","添加信用卡");
            bundle.putString("pipeType",pipeType);
            OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
        }else if(pipeType.contains("3")){
            bindCardYSB();
        }else if(pipeType.contains("4")){
            // A missing or empty user number from the account info means the channel account is
            // not yet set up, so authorization is requested first. Its success handler opens the
            // same add-card screen as the else branch.
            if(DyApplication.appUserBean.getDy_userno()==null || DyApplication.appUserBean.getDy_userno().isEmpty()){
                loginInNetLuoDi();
            }else{
                Bundle bundle=new Bundle();
                bundle.putString("tab","添加信用卡");
                bundle.putString("pipeType",pipeType);
                OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
            }
        }
    }

    //签约  绑定信用卡
    public void bindCardYSB(){
        // The user id goes both into the query string and the body. The server's reply only
        // decides whether the in-app web page for binding is opened.
        String url = "https://api.cardwallet.example/index.php/Api/Ysb/h5Bind.html"+"?userid="+dataUid;
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showViewLoading(false);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // A status containing "9999" opens the bind page. Any other status shows the
                    // server message, with an empty or literal "null" message replaced by a
                    // generic timeout text.
                    if(jsonObject.getString("status").contains("9999")){
                        String url = "https://api.cardwallet.example/index.php/Api/Ysb/h5Bind.html"+"?userid="+dataUid;
                        Bundle bundle=new Bundle();
                        bundle.putString("loadUrl",url);
                        bundle.putString("titleName","信用卡绑定");
                        OpenStartUtil.start(getActivity(),WebAgentActivity.class,bundle);
                    }else{
                        String info = jsonObject.optString("message");
                        if(TextUtils.isEmpty(info) || TextUtils.equals("null",info)){
                            ToastUtils.showToast(mContext, "连接超时!请稍后");
                        }else{
                            ToastUtils.showToast(mContext, info);
                        }
                    }
                }catch (Exception e){
                    // If the reply cannot be parsed as JSON or has no status, the bind page is
                    // opened anyway, just as for the success status.
                    e.printStackTrace();
                    String url = "https://api.cardwallet.example/index.php/Api/Ysb/h5Bind.html"+"?userid="+dataUid;
                    Bundle bundle=new Bundle();
                    bundle.putString("loadUrl",url);
                    bundle.putString("titleName","信用卡绑定");
                    OpenStartUtil.start(getActivity(),WebAgentActivity.class,bundle);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showViewLoading(false);
                ToastUtils.showToast(mContext, "连接超时!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                showViewLoading(false);
                ToastUtils.showToast(mContext, "连接超时");
            }

            // xUtils calls onFinished after success, error or cancel, so the loading view is
            // hidden on every path, even where a branch above already hid it.
            @Override
            public void onFinished() {
                showViewLoading(false);
            }
        });
    }


    //获取用户信息
    public void initDataUserIndex() {
        // Without a user id there is nothing to query, and the global account object keeps its
        // previous value.
        if(TextUtils.isEmpty(dataUid)){
            return;
        }
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Account/index");
        params.addParameter("userid",dataUid);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String other) {
                // Replaces the application-wide account object, which initBindCard reads for the
                // user number. Failures are ignored, so the old object stays in place.
                DyApplication.appUserBean  = JSONObject.parseObject(result,AccountBean.class).getInfo();
            }
            @Override
            public void onLoadState(int state, String message) {

            }
        });
    }

    //进入授权
    public void loginInNetLuoDi() {
        // Requests channel authorization for the user. Once it succeeds the add-card screen opens;
        // the loading view is hidden here only on failure.
        if(TextUtils.isEmpty(dataUid)){
            return;
        }
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/DyRepay/card_info");
        params.addParameter("userid",dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String other) {
                Bundle bundle=new Bundle();
                bundle.putString("tab","添加信用卡");
                bundle.putString("pipeType",pipeType);
                OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,message);
                }
            }
        });
    }

    /**
     * Asks the server for card authorization. If the reply carries a page, it is opened for a
     * result with request code 10001, which onActivityResult matches. If it carries none,
     * authorization is taken as done and the list is reloaded with autoGO set.
     */
    private void getCertifyCodeNumLD() {
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/DyRepay/auth");
        params.addParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String other) {
                luoDiWebBean = JSONObject.parseObject(result,LuoDiWebBean.class);
                // Any missing level (no info, no page data or an empty page) counts as no page
                // needed. The response is kept in luoDiWebBean either way, for commitCertifyLD.
                if(luoDiWebBean.getInfo()==null  || luoDiWebBean.getInfo().getHtmlPageData()==null || luoDiWebBean.getInfo().getHtmlPageData().isEmpty()){
                    autoGO=true;
                    getCreditCardsLuoDi();
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putString("loadUrl",luoDiWebBean.getInfo().getHtmlPageData());
                    bundle.putString("titleName","短信授权");
                    OpenStartUtil.forResult(getActivity(),bundle,WebAgentActivity.class,10001);
                }
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    // A server message saying the card is already bound is replaced by a "waiting
                    // for channel authorization, retry later" toast; other messages are shown as
                    // sent.
                    if(message.contains("此卡已绑定")){
                        ToastUtils.showToast(mContext, "正在等待通道授权，请稍后重试...");
                    }else{
                        ToastUtils.showToast(mContext, message);
                    }
                }
            }
        });
    }


    /**
     * When it receives message code 100, this handler repeats the authorization request.
     */
    private Handler certiHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== 100) {
                getCertifyCodeNumLD();
            }
        }
    };
    /**
     * Submits the authorization result using bank_code and card_id from the stored auth response.
     * Each failure uses up one unit of luodiNum. Example starting from 3: failures leave 2, 1, 0
     * and -1, so the request runs four times before the error toast. A success resets the counter
     * and reloads the list.
     */
    private void commitCertifyLD() {
        // Without a user id the retry budget is reset to idle and nothing is sent.
        if(TextUtils.isEmpty(dataUid)){
            luodiNum=-1;
            return;
        }
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/DyRepay/accredit_success");
        params.addParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        params.addParameter("bank_code",luoDiWebBean.getInfo().getBank_code());
        params.addParameter("card_id",luoDiWebBean.getInfo().getCard_id());
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String other) {
                BaseBean data = JSONObject.parseObject(result,BaseBean.class);
                luodiNum=-1;
                ToastUtils.showToast(mContext, data.getMessage());
                getCreditCardsLuoDi();
            }

            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    luodiNum--;
                    if(luodiNum<0){
                        showViewLoading(false);
                        ToastUtils.showToast(mContext, message);
                    }else{
                        commitCertifyLD();
                    }
                }
            }
        });
    }

    //设置顶部卡片信息
    private void setCardInfo(int currentPage){
        // Stores the index so that later button clicks act on the card shown in the header.
        this.currentPage=currentPage;
        // The channel matched by "3" identifies cards by token; the delete, state query and
        // authorization URL for that channel all send this value.
        if(pipeType.contains("3")){
            dataCardId=cardList.get(currentPage).getToken();
        }else{
            dataCardId=cardList.get(currentPage).getId();
        }
        dateHkr=cardList.get(currentPage).getRepayment_date();

        //1 正常钱包通道  3：Ysb  4：洛地
        if(pipeType.contains("1")){
            txtHk1.setText("还款金额\n"+"¥ "+cardList.get(currentPage).getMoney());
            setTextStyle(txtDate2,"还款日\n","每月"+ dateHkr+"日");
            setTextStyle(txtDate1,"账单日\n","每月"+cardList.get(currentPage).getStatement_date()+"日");
        }else if(pipeType.contains("3")){
            // This channel shows only the amount, in txtDate1, and hides the other two header
            // fields. Once hidden, they are not made visible again anywhere in this class.
            txtHk1.setVisibility(View.GONE);
            txtDate1.setText("还款金额\n"+"¥ "+cardList.get(currentPage).getMoney());
            txtDate2.setVisibility(View.GONE);
        } else if(pipeType.contains("4")){
            txtHk1.setText("还款金额\n"+" "+cardList.get(currentPage).getMoney());
            setTextStyle(txtDate2,"还款日\n","每月"+ dateHkr+"日");
            setTextStyle(txtDate1,"账单日\n","每月"+cardList.get(currentPage).getStatement_date()+"日");
        }
    }

    //获取信用卡详情
    private void initDataNetDetail(final int pos) {
        // Fetches one card's details and writes only its validity back into cardList at pos, then
        // asks the adapter to refresh. The money value is read but not kept.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/info.html");
        params.addBodyParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                try {
                    org.json.JSONObject jsonObject=new org.json.JSONObject(result);
                    org.json.JSONObject data = jsonObject.getJSONObject("info");
                    String validity = data.optString("validity");
                    data.optString("money");

                    cardList.get(pos).setValidity(validity);
                    // mAdapter is the adapter most recently created by addContaint, so this must
                    // run after at least one list has been shown.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String des) {
                if(state>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, des);
                }
            }
        });
    }

    //空串或"null"统一返回空串
    private String txtNull(String info){
        // Collapses the literal text "null", which optString can return for a JSON null, to an
        // empty string, as well as empty input.
        if(TextUtils.isEmpty(info) || TextUtils.equals("null",info)){
            return "";
        }
        return info;
    }

    //点击确定按钮进行卡包信息删除
    private void initDataNetDel(){
        // Deletes the current card on channel "1". Success and failure both reload the list, so
        // the pager matches the server afterwards.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/dodel.html");
        params.addBodyParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                try {
                    ToastUtils.showToast(mContext, "删除成功");
                    getCreditCardsInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, message);
                    getCreditCardsInfo();
                }
            }
        });
    }

    //Ysb通道信用卡删除
    private void initDataNetDelYSB(){
        // This channel's delete identifies the user as member_id and the card by the token held in
        // dataCardId.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Ysb/unbindCard.html");
        params.addBodyParameter("member_id",dataUid);
        params.addParameter("token",dataCardId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                try {
                    ToastUtils.showToast(mContext, "删除成功");
                    getCreditCardsYSB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    ToastUtils.showToast(mContext, message);
                    showViewLoading(false);
                    getCreditCardsYSB();
                }
            }
        });
    }

    //洛地信用卡删除
    private void initDataNetDelLuoDi(){
        // Deletes the current card on channel "4" and reloads that list whether the call succeeds
        // or fails.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/DyRepay/unbindcard.html");
        params.addBodyParameter("userid",dataUid);
        params.addParameter("cardid",dataCardId);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                try {
                    ToastUtils.showToast(mContext, "删除成功");
                    getCreditCardsLuoDi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    ToastUtils.showToast(mContext, message);
                    showViewLoading(false);
                    getCreditCardsLuoDi();
                }
            }
        });
    }



    //初始化信用卡认证弹框
    private void initPopCertify(View parentView) {
        phoneTv = parentView.findViewById(R.id.user_phone_tv);
        codeInput = parentView.findViewById(R.id.etphone_code);
        getCertifyCode = parentView.findViewById(R.id.get_phonecode_tv);
        TextView tvCancel = parentView.findViewById(R.id.tvCancel);
        TextView tvOk = parentView.findViewById(R.id.tvOk);
        // These three listeners drive the inline verification overlay: request the SMS code,
        // cancel by hiding the overlay and reloading the list, or submit the typed code.
        getCertifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCertifyCodeNum();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardCertifyRl.setVisibility(View.GONE);
                getCreditCardsInfo();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitCertify();
            }
        });
    }

    /**
     * 60-second countdown in one-second steps for the SMS button. Integer division shows whole
     * seconds, so 59500 ms displays "59秒". When it finishes, the button is enabled again and its
     * label restored.
     */
    CountDownTimer mTimer = new CountDownTimer(60000,1000){
        @Override
        public void onTick(long l) {
            getCertifyCode.setText((l/1000)+"秒");
        }
        @Override
        public void onFinish() {
            getCertifyCode.setEnabled(true);
            getCertifyCode.setText("获取验证码");
        }
    };

    //获取信用卡验证码
    private void getCertifyCodeNum() {
        // Sends the id of the card at currentPage, not dataCardId. The button is disabled before
        // sending, and only a failure state or the end of the countdown enables it again.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/bind_sms.html");
        params.addBodyParameter("userid",dataUid);
        params.addBodyParameter("cardid",cardList.get(currentPage).getId());
        getCertifyCode.setEnabled(false);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                CertifyBean data = JSONObject.parseObject(result,CertifyBean.class);
                // The apply code is kept for commitCertify, and the countdown starts only after
                // the server accepts the request.
                certifyCode = data.getBind_apply_code();

                ToastUtils.showToast(mContext, "短信验证码已发送，请注意查收");
                mTimer.start();
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    getCertifyCode.setEnabled(true);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    //提交信用卡认证
    private void commitCertify() {
        // An empty code is refused before anything is sent. Otherwise the overlay hides at once,
        // so errors appear as toasts and the user must tap add-plan again to retry.
        String smsCode = codeInput.getText().toString().trim();
        if(TextUtils.isEmpty(smsCode)){
            ToastUtils.showToast(mContext, "请输入短信验证码！");
            return;
        }
        cardCertifyRl.setVisibility(View.GONE);
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/bind_sub.html");
        params.addBodyParameter("userid",dataUid);
        params.addBodyParameter("cardid",cardList.get(currentPage).getId());
        params.addBodyParameter("bind_apply_code",certifyCode);
        params.addBodyParameter("sms_code",smsCode);
        Log.i("cardwallet","dataUid="+dataUid);
        Log.i("cardwallet","cardid="+cardList.get(currentPage).getId() );
        getCertifyCode.setEnabled(false);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                BaseBean data = JSONObject.parseObject(result,BaseBean.class);
                ToastUtils.showToast(mContext, data.getMessage());
                getCreditCardsInfo();
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    getCertifyCode.setEnabled(true);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    //初始化Ysb通道用户信息
    private void initDataNetUser() {
        // Reads real name and ID number for the user, collapses empty or "null" values to empty
        // strings, and then passes them to realYSBCommit to register the channel account.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/CreditCard/member.html");
        params.addBodyParameter("userid",dataUid);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                try{
                    org.json.JSONObject jsonObject=new org.json.JSONObject(result);
                    org.json.JSONObject data = jsonObject.getJSONObject("info");
                    realName = txtNull(data.optString("realname"));
                    idCard = txtNull(data.optString("idcard"));
                    realYSBCommit();
                }catch (Exception e) {
                    showViewLoading(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String des) {
                if(state>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, des);
                }
            }
        });
    }

    //Ysb通道用户是否认证了实名
    private void getRealNameState(){
        // Queries the Ysb channel's real-name state for the user. Only success changes anything:
        // it sets isRealName to "1" without reading the response body.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Ysb/queryInfo.html");
        params.addBodyParameter("member_id",dataUid);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                isRealName = "1";
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }
    //Ysb通道实名认证提交
    private String realName,idCard,isRealName="0";
    /**
     * Registers the user on the Ysb channel with the realName and idCard fields filled by
     * initDataNetUser, which must run first. Success sets isRealName to "1" and opens the bind
     * page, here with the user id passed as user_id.
     */
    private void realYSBCommit(){
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Ysb/registerAccount.html");
        params.addBodyParameter("user_id",dataUid);
        params.addBodyParameter("realname",realName);
        params.addBodyParameter("idcard",idCard);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                isRealName = "1";

                String url="https://api.cardwallet.example/index.php/Api/Ysb/h5Bind.html"+"?user_id="+dataUid;
                Bundle bundle=new Bundle();
                bundle.putString("loadUrl",url);
                bundle.putString("titleName","信用卡绑定");
                OpenStartUtil.start(getActivity(),WebAgentActivity.class,bundle);
            }
            @Override
            public void onLoadState(int state, String message) {
                if(state>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, message);
                }
            }
        });
    }

    //判断是否进行了授权 扣款号与还款号
    private void getCardState(){
        // Asks whether the current card already has authorization, sending its token as both the
        // deduct card and the repay card. Depending on the answer it shows the first-time dialog
        // or opens the plan screen.
        RequestParams params=new RequestParams("https://api.cardwallet.example/index.php/Api/Ysb/queryBatch.html");
        params.addBodyParameter("member_id",dataUid);
        params.addBodyParameter("deductcardtoken",dataCardId);
        params.addBodyParameter("repaycardtoken",dataCardId);
        showViewLoading(true);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String des) {
                showViewLoading(false);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String msg = jsonObject.optString("message");
                    msg = txtNull(msg);
                    // No message, or a message containing "无", is read as no authorization yet.
                    // Any other message is read as authorized, and the plan screen opens.
                    if(msg==null || msg.isEmpty() || msg.contains("无")){
                        showFirstDialog();
                    }else{
                        Bundle bundle=new Bundle();
                        bundle.putString("tab","newBackPlan");
                        bundle.putString("cardId",dataCardId);
                        bundle.putString("pipeType",pipeType);
                        bundle.putString("hkr",dateHkr);
                        OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                    }
                }catch (Exception e){
                    showViewLoading(false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int state, String message) {
                // State 5 is not shown as an error. Its message is judged by the same rule as a
                // successful reply. Other states above 2 only show the message, and every state
                // above 2 hides the loading view.
                if(state==5){
                    if(message==null || message.isEmpty() || message.contains("无")){
                        showFirstDialog();
                    }else{
                        Bundle bundle=new Bundle();
                        bundle.putString("tab","newBackPlan");
                        bundle.putString("cardId",dataCardId);
                        bundle.putString("pipeType",pipeType);
                        bundle.putString("hkr",dateHkr);
                        OpenStartUtil.start(getActivity(),ActivityRaise.class,bundle);
                    }
                }else if(state>2){
                    ToastUtils.showToast(mContext, message);
                }
                if(state>2){
                    showViewLoading(false);
                }
            }
        });
    }

    //提示框告知客户添加还款计划需要先执行一次授权也是计划执行
    private void showFirstDialog() {
        // Confirming opens the channel's web authorization page. Its URL carries the user id and
        // the current card token as both the deduct and repay card.
        WinConfirmDialog dialog = new WinConfirmDialog(mContext);
        dialog.setOnOperateListener(new OnOperateListener() {
            @Override
            public void operate(int position, String dianame, String did) {
                String url = "https://api.cardwallet.example/index.php/Api/Ysb/h5AppPayOne.html"+"?userid="+dataUid+"&deductcardtoken="+dataCardId+"&repaycardtoken="+dataCardId;
                Bundle bundle=new Bundle();
                bundle.putString("loadUrl",url);
                bundle.putString("titleName","信用卡授权");
                OpenStartUtil.start(getActivity(),WebAgentActivity.class,bundle);
            }
        });
        dialog.setInfo(0,0,"首次添加计划需要执行一次小额的通道还款认证，以确保您的卡正常使用。且此次认证计为一次还款计划。我们会在几分钟内执行完此次计划！是否去执行？");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("test","requestCode="+requestCode+",resultCode="+resultCode);
        // Request code 10001 is the one used when getCertifyCodeNumLD opens the SMS authorization
        // page. A result code of 1 counts as completed in the page; anything else only tells the
        // user to tap add again.
        if(requestCode==10001){
            if(resultCode==1){
                //提交授权结果，失败时最多重试3次
                luodiNum=3;
                // The budget set just above allows three retries after the first attempt, four
                // submits in all, before the error is shown.
                commitCertifyLD();
            }else{
                ToastUtils.showToast(mContext, "如您已完成通道授权，请点击新增重试！");
            }
        }
    }
}
