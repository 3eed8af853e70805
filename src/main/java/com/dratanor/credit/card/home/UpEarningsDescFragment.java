/*
 * Works out a member's expected earnings from what the user types, using reward amounts and share
 * rates loaded from the server. getParamsInfo fills eight nullable Double parameter fields. Each
 * text change in any of the five input fields runs calculatInput. That method returns early until
 * all five inputs are non-empty and all eight parameters are loaded. After that it computes a
 * referral reward total, three share totals, a monthly sum and a yearly sum, and writes them into
 * the result TextViews as formula strings. Parameters that arrive after the user has typed only
 * show up on the next edit.
 */
package com.dratanor.credit.card.home;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.MathDoubleUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益分析
 */
public class UpEarningsDescFragment extends DyBasePager {
    /**
     * Result views, written only at the end of calculatInput, so they keep their last values
     * whenever a calculation returns early.
     */
    private TextView conSumTv, fenrunTv, jiangliTv, shoukuanTv, monthTv, yearTv;
    /**
     * Input fields, each with a watcher that recalculates on every change.
     */
    private EditText zhituiEt, jiantuiEt, payNumEt, shouNumEt, consumNumEt;
    /**
     * Direct and indirect referral counts, parsed as whole numbers.
     */
    private int zhituiNum, jiantuiNum;

    /**
     * Reward amounts as the server sent them, kept so the formula text shows the original wording
     * while the Double copies are used for arithmetic.
     */
    private String zhituiMoneyStr, jiantuiMoneyStr;
    /**
     * Boxed Doubles so that null means "not loaded yet": the first eight parameter fields are set
     * by getParamsInfo and checked in calculatInput; the rest hold the last computed inputs and
     * totals.
     */
    private Double zhituiMoney, jiantuiMoney,zhituiPercent,jiantuiPercent,shouZTPercent,shouJTPercent,consumZTPercent,consumJTPercent,
            payNum,shouNum,consumNum,jingliTotal,fenrunTotal,shouTotal,consumTotal,monthInput,yearInput;
    /**
     * Formula texts built by calculatInput for the four breakdown views.
     */
    private String jiangliStr,fenrunStr,shouStr,consumStr;

    @Override
    protected View titleBarSet(){
        DyTitleText titleBar=new DyTitleText(mContext);
        titleBar.setTxtTitleName("收益分析");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled: if pageClickListener is set it gets operate(0,
                // "0") instead of the activity being finished.
                if(view.getId()==R.id.title_bar_back){//返回
                    if (null != pageClickListener){
                        pageClickListener.operate(0, "0");
                    }else{
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_up_earnings_desc;
    }

    @Override
    protected void onCreateViewContent(View parentView) {
        zhituiEt= (EditText) parentView.findViewById(R.id.zhitui_num_et);
        jiantuiEt= (EditText) parentView.findViewById(R.id.jiantui_num_et);
        payNumEt= (EditText) parentView.findViewById(R.id.month_pay_et);
        shouNumEt= (EditText) parentView.findViewById(R.id.month_shou_et);
        consumNumEt= (EditText) parentView.findViewById(R.id.month_consum_et);

        jiangliTv= (TextView) parentView.findViewById(R.id.jiangli_yongjin_tv);
        fenrunTv= (TextView) parentView.findViewById(R.id.huankuan_fenrun_tv);
        shoukuanTv= (TextView) parentView.findViewById(R.id.shoukuan_fenrun_tv);
        conSumTv= (TextView) parentView.findViewById(R.id.buy_fenrun_tv);
        monthTv= (TextView) parentView.findViewById(R.id.month_input_tv);
        yearTv= (TextView) parentView.findViewById(R.id.year_input_tv);

        // The five watchers are identical; only onTextChanged does work, so the calculation reruns
        // on every keystroke, deletions included.
        zhituiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        jiantuiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        payNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        shouNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        consumNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculatInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /**
     * Counts are stored into fields as soon as they are parsed, so a later early return can leave
     * zhituiNum or jiantuiNum updated while the displayed results stay from the previous run.
     */
    private void calculatInput() {
        String zhituiStr=zhituiEt.getText().toString().trim();
        if(TextUtils.isEmpty(zhituiStr)){
            return;
        }else {
            zhituiNum=Integer.parseInt(zhituiStr);
        }

        String jiantuiStr=jiantuiEt.getText().toString().trim();
        if(TextUtils.isEmpty(jiantuiStr)){
            return;
        }else {
            jiantuiNum=Integer.parseInt(jiantuiStr);
        }

        // The three amount strings are only checked for emptiness here; they are read and parsed
        // again further down.
        String payStr=payNumEt.getText().toString().trim();
        if(TextUtils.isEmpty(payStr)){
            return;
        }
        String shouInputStr=shouNumEt.getText().toString().trim();
        if(TextUtils.isEmpty(shouInputStr)){
            return;
        }
        String consumInputStr=consumNumEt.getText().toString().trim();
        if(TextUtils.isEmpty(consumInputStr)){
            return;
        }
        // 参数接口尚未返回时不计算
        if(zhituiMoney==null||jiantuiMoney==null||zhituiPercent==null||jiantuiPercent==null
                ||shouZTPercent==null||shouJTPercent==null||consumZTPercent==null||consumJTPercent==null){
            return;
        }
        payNum=Double.parseDouble(payNumEt.getText().toString().trim());
        shouNum=Double.parseDouble(shouNumEt.getText().toString().trim());
        consumNum=Double.parseDouble(consumNumEt.getText().toString().trim());

        // Example: direct reward 50, 2 direct referrals, indirect reward 20, 3 indirect referrals
        // gives 50*2 + 20*3 = 160.
        jingliTotal=zhituiMoney*zhituiNum+jiantuiMoney*jiantuiNum;

        // Each rate is weighted by its referral count and then multiplied by one shared monthly
        // amount. Example: rates 5 and 3, counts 2 and 3, payNum 2 gives (5*2 + 3*3)*2 = 38.
        fenrunTotal=(zhituiPercent*zhituiNum
                +jiantuiPercent*jiantuiNum)*payNum;

        shouTotal=(shouZTPercent*zhituiNum
                +shouJTPercent*jiantuiNum)*shouNum;

        consumTotal=(consumZTPercent*zhituiNum
                +consumJTPercent*jiantuiNum)*consumNum;

        // Same value as jingliTotal + fenrunTotal + shouTotal + consumTotal, written out term by
        // term.
        monthInput=zhituiMoney*zhituiNum+jiantuiMoney*jiantuiNum
                +(zhituiPercent*zhituiNum
                +jiantuiPercent*jiantuiNum)*payNum
                +(shouZTPercent*zhituiNum
                +shouJTPercent*jiantuiNum)*shouNum
                +(consumZTPercent*zhituiNum
                +consumJTPercent*jiantuiNum)*consumNum;

        // Unlike the monthly sum, the reward part is multiplied by 12 and each of the three share
        // parts by 78.0.
        yearInput=(zhituiMoney*zhituiNum+jiantuiMoney*jiantuiNum)*12
                +(zhituiPercent*zhituiNum
                +jiantuiPercent*jiantuiNum)*payNum*78.0
                +(shouZTPercent*zhituiNum
                +shouJTPercent*jiantuiNum)*shouNum*78.0
                +(consumZTPercent*zhituiNum
                +consumJTPercent*jiantuiNum)*consumNum*78.0;

        // Uses the raw server strings for the reward amounts, so the text shows them exactly as
        // received rather than reformatted.
        jiangliStr="直接推荐奖励  "+zhituiMoneyStr+"  元  X  直接推荐人数  "+zhituiNum
                + "  人  +  间接推荐奖励  "+jiantuiMoneyStr+"  元  X  间接推荐人数  "+jiantuiNum+"  人  =  "
                + MathDoubleUtil.formatDI(jingliTotal)+ "  元";

        // The rate shown is the stored value divided by 100 (5 shows as 0.05), and each middle
        // term is count times amount (2 referrals * 1.5 = 3).
        fenrunStr="直接推荐分润  "+ (zhituiPercent)/100+"  %  X  直接推荐人每月还款额  "+
                MathDoubleUtil.formatDI(zhituiNum*payNum)
                + "  万元  +  间接推荐分润  "+ (jiantuiPercent)/100+"  %  X  间接推荐人每月还款额  "+
                MathDoubleUtil.formatDI(jiantuiNum*payNum)+"  万元  =  "
                + MathDoubleUtil.formatDI(fenrunTotal)+ "  元";

        shouStr="直接推荐分润  "+ (shouZTPercent)/100+"  %  X  直接推荐人每月收款额  "+
                MathDoubleUtil.formatDI(zhituiNum*shouNum)
                + "  万元  +  间接推荐分润  "+ (shouJTPercent)/100+"  %  X  间接推荐人每月收款额  "+
                MathDoubleUtil.formatDI(jiantuiNum*shouNum)+"  万元  =  "
                + MathDoubleUtil.formatDI(shouTotal)+ "  元";

        consumStr="直接推荐分润  "+ (consumZTPercent)/100+"  %  X  直接推荐人每月消费额  "+
                MathDoubleUtil.formatDI(zhituiNum*consumNum)
                + "  万元  +  间接推荐分润  "+ (consumJTPercent)/100+"  %  X  间接推荐人每月消费额  "+
                MathDoubleUtil.formatDI(jiantuiNum*consumNum)+"  万元  =  "
                + MathDoubleUtil.formatDI(consumTotal)+ "  元";

        // All six views are updated together only after every total has been computed.
        jiangliTv.setText(jiangliStr);
        fenrunTv.setText(fenrunStr);
        shoukuanTv.setText(shouStr);
        conSumTv.setText(consumStr);
        monthTv.setText(MathDoubleUtil.formatDI(monthInput));
        yearTv.setText(MathDoubleUtil.formatDI(yearInput));
    }

    @Override
    protected void fromNetGetData(){
        // Loading this page only fetches the parameters; the results wait for user input.
        getParamsInfo();
    }

    /**
     * Styles styleOne with the black 14 style and styleTwo with the gray 13 style; the second span
     * is end-inclusive, so text appended at the end takes the gray style.
     */
    private void setTextStyle(TextView textView, String styleOne,String styleTwo) {
        SpannableString spanString = new SpannableString(styleOne+styleTwo);
        TextAppearanceSpan span1 = new TextAppearanceSpan(getActivity(), R.style.style_text_black14);
        spanString.setSpan(span1, 0, styleOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(getActivity(), R.style.style_text_gray13);
        spanString.setSpan(span2, styleOne.length(), (styleOne+styleTwo).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanString);
    }
    /**
     * 初始化数据接口
     */
    private void initNetData() {
        HashMap<String, Object> dataParams = new HashMap<String, Object>();
        // GET with no parameters and logging off; the loading indicator is stopped in both
        // callbacks.
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet("https://sys.cardapp.example/index.php/Api//Article/introduce", dataParams, new DyXUtilsListener() {
            @Override
            public void onSuccess(String resultData, String code) {
                showViewLoading(false);//停止加载图标
                try {
                    if (TextUtils.equals("1", code)){
                        JSONObject jsonMessageInfo=new JSONObject(resultData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onLoadState(int loadState, String failMess) {//请求加载状态
                // Only load states above 2 stop the indicator and show failMess as a toast.
                if(loadState>2){
                    showViewLoading(false);//停止加载图标
                    ToastUtils.showToast(mContext,failMess);
                }
            }
        });
    }

    /**
     * 获取参数接口
     */
    private void getParamsInfo() {
        HashMap<String, Object> dataParams = new HashMap<String, Object>();
        // GET with logging on. onSuccess does not check code and parses the body directly.
        DyXUtilsUtil.getInstance(getActivity()).setLog(true).requestGet("https://sys.cardapp.example/index.php/Api/Index/parameter.html", dataParams, new DyXUtilsListener() {
            @Override
            public void onSuccess(String resultData, String code) {
                try {
                    JSONObject jsonMessageInfo=new JSONObject(resultData);
                    // All values are read from the "info" object. If a key is missing, the
                    // JSONException stops the assignments at that point, so the later fields stay
                    // null and calculatInput keeps returning early.
                    zhituiMoneyStr=jsonMessageInfo.getJSONObject("info").getString("vip_use_direct_money");
                    zhituiMoney=Double.parseDouble(zhituiMoneyStr);

                    jiantuiMoneyStr=jsonMessageInfo.getJSONObject("info").getString("vip_use_indirect_money");
                    jiantuiMoney=Double.parseDouble(jiantuiMoneyStr);

                    zhituiPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_direct_rate"));
                    jiantuiPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_indirect_rate"));

                    shouZTPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_direct_rate_sk"));
                    shouJTPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_indirect_rate_sk"));

                    consumZTPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_direct_rate_shop"));
                    consumJTPercent=Double.parseDouble(jsonMessageInfo.getJSONObject("info").
                            getString("vip_vip_indirect_rate_shop"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int loadState, String failMess) {//请求加载状态
                // Failure toast only; this request does not touch the loading indicator.
                if(loadState>2){
                    ToastUtils.showToast(mContext,failMess);
                }
            }
        });
    }

}
