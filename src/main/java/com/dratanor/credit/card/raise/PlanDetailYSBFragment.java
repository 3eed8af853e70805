/*
 * Shows one plan's details as a consumption entry and up to two repayment entries, each under a
 * title that expands or collapses its section. onCreateViewContent binds the views and wires those
 * toggles. fromNetGetData then reads the user id from shared preferences and the plan id from the
 * "codeId" argument, and initDataNet posts both and fills the views from the parsed
 * PlanDetailYSBBean. The second repayment container is shown only when the response carries a
 * second_info object; otherwise it is hidden. Empty or "null" strings fall back to "0" through
 * txtNull and txtZero, so amounts, ids and timestamps still render something.
 */
package com.dratanor.credit.card.raise;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.raise.bean.PlanDetailYSBBean;

import org.xutils.http.RequestParams;

/**
 * Description: 计划详情（消费及还款明细）
 */

public class PlanDetailYSBFragment extends DyBasePager {

    /**
     * Both ids are filled in fromNetGetData just before the request and sent as member_id and
     * ysb_pay_id.
     */
    private String dataUid;
    private String dataPlanId;

    private TextView consumTitleTv;
    private LinearLayout consumLl;
    private TextView consumOrderTv;
    private TextView consumNoTv;
    private TextView consumFeeTv;
    private TextView consumTimeTv;
    private TextView consumResultTv;
    private TextView consumMoneyTv;
    private TextView payTitleTv1;
    private LinearLayout payLl1;
    private TextView payOrderTv1;
    private TextView payNoTv1;
    private TextView payFeeTv1;
    private TextView payTimeTv1;
    private TextView payResultTv1;
    private TextView payMoneyTv1;
    private TextView payTitleTv2;
    private LinearLayout payLl2;
    private TextView payOrderTv2;
    private TextView payNoTv2;
    private TextView payFeeTv2;
    private TextView payTimeTv2;
    private TextView payResultTv2;
    private TextView payMoneyTv2;

    private LinearLayout payMainLl2;

    /**
     * Arrow icons at the right end of each section title: drwDefault marks a collapsed section and
     * drwSelect an expanded one.
     */
    private Drawable drwDefault,drwSelect;

    @Override
    protected View titleBarSet() {
        // Back goes to the host's pageClickListener as operation 0 with "index" when one is set;
        // otherwise it closes the activity.
        DyTitleText dytitle = new DyTitleText(mContext);
        dytitle.setTxtTitleName("计划详情");
        dytitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (null!=pageClickListener){
                        pageClickListener.operate(0,"index");
                    }else{
                        getActivity().finish();
                    }
                }
            }
        });

        return dytitle;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Views come in triples per field (consumption, first repayment, second repayment), so
        // each field of the response has a matching view in all three blocks.
        consumTitleTv = (TextView) view.findViewById(R.id.raise_item_txt1);
        payTitleTv1 = (TextView) view.findViewById(R.id.raise_item_txthk1);
        payTitleTv2 = (TextView) view.findViewById(R.id.raise_item_txthk2);

        consumMoneyTv = (TextView) view.findViewById(R.id.raise_item_txt11);
        payMoneyTv1= (TextView) view.findViewById(R.id.raise_item_txth11);
        payMoneyTv2= (TextView) view.findViewById(R.id.raise_item_txth211);

        consumOrderTv = (TextView) view.findViewById(R.id.raise_item_txt2);
        payOrderTv1 = (TextView) view.findViewById(R.id.raise_item_txth2);
        payOrderTv2 = (TextView) view.findViewById(R.id.raise_item_txth22);

        consumNoTv = (TextView) view.findViewById(R.id.raise_item_txt3);
        payNoTv1 = (TextView) view.findViewById(R.id.raise_item_txth3);
        payNoTv2 = (TextView) view.findViewById(R.id.raise_item_txth23);

        consumFeeTv = (TextView) view.findViewById(R.id.raise_item_txt4);
        payFeeTv1 = (TextView) view.findViewById(R.id.raise_item_txth4);
        payFeeTv2 = (TextView) view.findViewById(R.id.raise_item_txth24);

        consumTimeTv = (TextView) view.findViewById(R.id.raise_item_txt5);
        payTimeTv1 = (TextView) view.findViewById(R.id.raise_item_txth5);
        payTimeTv2 = (TextView) view.findViewById(R.id.raise_item_txth25);

        consumResultTv = (TextView) view.findViewById(R.id.raise_item_txt6);
        payResultTv1 = (TextView) view.findViewById(R.id.raise_item_txth6);
        payResultTv2 = (TextView) view.findViewById(R.id.raise_item_txth26);

        consumLl = (LinearLayout) view.findViewById(R.id.raise_item_lay);
        payLl1 = (LinearLayout) view.findViewById(R.id.raise_item_layh1);
        payLl2 = (LinearLayout) view.findViewById(R.id.raise_item_layh2);

        payMainLl2 = (LinearLayout) view.findViewById(R.id.hk2_ll);

        // Loaded only once, so a re-created view reuses the same drawables. Bounds are set from
        // the minimum size because setCompoundDrawables draws with the bounds it is given.
        if (drwDefault==null){
            drwDefault =getContext().getResources().getDrawable(R.mipmap.jt);
            drwDefault.setBounds(0,0,drwDefault.getMinimumWidth(),drwDefault.getMinimumHeight());
        }
        if (drwSelect==null){
            drwSelect = getContext().getResources().getDrawable(R.mipmap.sjt);
            drwSelect.setBounds(0,0,drwSelect.getMinimumWidth(),drwSelect.getMinimumHeight());
        }
        // The current visibility of the section is the toggle state, so the starting state and
        // arrow come from the layout file. GONE removes the section from layout rather than just
        // hiding it.
        consumTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable track;
                if (consumLl.getVisibility()==View.VISIBLE) {
                    consumLl.setVisibility(View.GONE);
                    track = drwDefault;
                }else{
                    consumLl.setVisibility(View.VISIBLE);
                    track =drwSelect;
                }
                consumTitleTv.setCompoundDrawables(null, null, track, null);
            }
        });

        payTitleTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable track;
                if (payLl1.getVisibility()==View.VISIBLE) {
                    payLl1.setVisibility(View.GONE);
                    track = drwDefault;
                }else{
                    payLl1.setVisibility(View.VISIBLE);
                    track =drwSelect;
                }
                payTitleTv1.setCompoundDrawables(null, null, track, null);
            }
        });
        payTitleTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable track;
                if (payLl2.getVisibility()==View.VISIBLE) {
                    payLl2.setVisibility(View.GONE);
                    track = drwDefault;
                }else{
                    payLl2.setVisibility(View.VISIBLE);
                    track =drwSelect;
                }
                payTitleTv2.setCompoundDrawables(null, null, track, null);
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // The fragment arguments must already hold "codeId" here, because getArguments() is used
        // without a null check.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        dataPlanId = getArguments().getString("codeId");
        initDataNet();
    }

    /**
     * 获取计划详情数据
     */
    private void initDataNet() {
        // The POST sends member_id as a body field and ysb_pay_id through addParameter. The
        // response is handled on the listener below.
        String url = "https://api.example/index.php/Api/Ysb/ysbRepayList.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", dataUid);
        params.addParameter("ysb_pay_id", dataPlanId);
        new DyXUtilsUtil(mContext).setLog(true).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // Parsing with fastjson; the lines below assume info, pay_info and first_info are
                // all present in the result.
                PlanDetailYSBBean planDetailYSBBean = JSONObject.parseObject(result, PlanDetailYSBBean.class);

                // The amount text is built as prefix plus label so setTextStyle can split it. For
                // example, "100.00" gives txtS1 "¥100.00" of length 7, so the spans cover "¥" at
                // 0, "100.00" at 1 to 7, and the newline plus "消费金额" from 7 on.
                String txtS1 = "¥" + txtNull(planDetailYSBBean.getInfo().getPay_info().getAmount());
                String txtS = txtS1+"\n消费金额";
                setTextStyle(consumMoneyTv,txtS,txtS1.length());

                String txtS2 = "¥"+txtNull(planDetailYSBBean.getInfo().getFirst_info().getRepayamount());
                String txtH = txtS2+"\n还款金额";
                setTextStyle(payMoneyTv1,txtH,txtS2.length());

                consumOrderTv.setText(txtNull(planDetailYSBBean.getInfo().getPay_info().getOrderno()));
                payOrderTv1.setText(txtNull(planDetailYSBBean.getInfo().getFirst_info().getRepayorderno()));

                consumNoTv.setText(txtNull(planDetailYSBBean.getInfo().getPay_info().getId()));
                payNoTv1.setText(txtNull(planDetailYSBBean.getInfo().getFirst_info().getId()));

                // The consumption fee is always shown as zero; only repayments show the fee from
                // the response.
                consumFeeTv.setText("￥0.00");
                payFeeTv1.setText("￥"+txtNull(planDetailYSBBean.getInfo().getFirst_info().getFee()));

                // plan_time arrives as a numeric string. txtZero turns empty or "null" into "0" so
                // that Long.parseLong receives digits before format24 turns the value into display
                // text.
                consumTimeTv.setText(DateFormat.init().format24(Long.parseLong(txtZero(planDetailYSBBean.getInfo().getPay_info().getPlan_time()))));
                payTimeTv1.setText(DateFormat.init().format24(Long.parseLong(txtZero(planDetailYSBBean.getInfo().getFirst_info().getRepaytime()))));

                // The result message is set only when present, so a missing one keeps the layout's
                // default text.
                if(planDetailYSBBean.getInfo().getPay_info().getResult_msg()!=null)
                consumResultTv.setText(txtNull(planDetailYSBBean.getInfo().getPay_info().getResult_msg()));

                if(planDetailYSBBean.getInfo().getFirst_info().getResult_msg()!=null)
                payResultTv1.setText(txtNull(planDetailYSBBean.getInfo().getFirst_info().getResult_msg()));

                // second_info is treated as absent both when it is a Java null and when its
                // toString() yields the text "null". In either case the whole second repayment
                // container is hidden.
                if(planDetailYSBBean.getInfo().getSecond_info()!=null && !planDetailYSBBean.getInfo().getSecond_info().toString().equals("null")) {
                    payMainLl2.setVisibility(View.VISIBLE);
                    String txtS3 = "¥" + txtNull(planDetailYSBBean.getInfo().getSecond_info().getRepayamount());
                    String txtH2 = txtS3 + "\n还款金额";
                    setTextStyle(payMoneyTv2, txtH2, txtS3.length());

                    payOrderTv2.setText(txtNull(planDetailYSBBean.getInfo().getSecond_info().getRepayorderno()));
                    payNoTv2.setText(txtNull(planDetailYSBBean.getInfo().getSecond_info().getId()));
                    payFeeTv2.setText("￥" + txtNull(planDetailYSBBean.getInfo().getSecond_info().getFee()));
                    payTimeTv2.setText(DateFormat.init().format24(Long.parseLong(txtZero(planDetailYSBBean.getInfo().getSecond_info().getRepaytime()))));
                    if(planDetailYSBBean.getInfo().getSecond_info().getResult_msg()!=null)
                        payResultTv2.setText(txtNull(planDetailYSBBean.getInfo().getSecond_info().getResult_msg()));
                }else{
                    payMainLl2.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadState(int state, String error) {
                // State values above 2 are handled as failure. The loading view is hidden and the
                // error text is shown as a toast.
                if (state > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, error);
                }
            }
        });

    }

    /**
     * 防止数据为空
     * @param txt
     * @return
     */
    private String txtNull(String txt){
        // Both an empty string and the literal text "null" become "0", so amounts read "¥0" and
        // ids read "0" instead of "null".
        if (TextUtils.isEmpty(txt)||TextUtils.equals("null",txt)){
            txt   ="0";
        }
        return txt;
    }
    /**
     * Same check as txtNull, used where the value goes into Long.parseLong as a timestamp.
     */
    private String txtZero(String txt){
        if (TextUtils.isEmpty(txt)||TextUtils.equals("null",txt)){
            txt   ="0";
        }
        return txt;
    }

    /**
     * 多种文字样式
     * @param txt
     */
    private void setTextStyle(TextView txt,String txt1,int m){
        // Splits txt1 into three styled spans: index 0 (the currency sign) in small black, 1 to m
        // (the amount) in large black, and m to the end (newline and label) in small gray. m must
        // lie between 1 and the text length. The last span is EXCLUSIVE_INCLUSIVE, so any text
        // appended at the end would take the gray style.
        SpannableString style = new SpannableString(txt1);
        style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_black14), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_black21), 1, m, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_gray13), m, txt1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(style);
    }


    @Override
    protected int onCreateViewId() {
        return R.layout.plan_detail_ysb;
    }


}
