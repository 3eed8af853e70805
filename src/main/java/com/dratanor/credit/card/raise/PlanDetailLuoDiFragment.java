/*
 * Shows the details of one plan, made of up to three spending steps and one repayment step, each
 * as a section that can be expanded or collapsed. The base pager builds the title bar, inflates
 * the layout and binds the views, then calls fromNetGetData, which gathers user and plan ids and
 * starts one POST request. On success the first list entry of the parsed reply fills the sections,
 * and the second and third spending sections are shown only when the raw reply mentions their
 * money fields. Small helpers give placeholders for missing values, format timestamps and style
 * the amount lines.
 */
package com.dratanor.credit.card.raise;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.dratanor.credit.card.raise.bean.PlanDetailLuoDiBean;

import org.xutils.http.RequestParams;

/**
 * Detail pager. The view fields are bound once in onCreateViewContent and filled later from the
 * network callback, so that callback relies on the bindings already being done.
 */
public class PlanDetailLuoDiFragment extends DyBasePager {

    private TextView firstMoneyTv;
    private TextView firstOrderTv;
    private TextView firstNoTv;
    private TextView firstFeeTv;
    private TextView firstTimeTv;
    private TextView firstResultTv;
    private TextView secondMoneyTv;
    private TextView secondOrderTv;
    private TextView secondNoTv;
    private TextView secondFeeTv;
    private TextView secondTimeTv;
    private TextView secondResultTv;
    private TextView thirdMoneyTv;
    private TextView thirdOrderTv;
    private TextView thirdNoTv;
    private TextView thirdFeeTv;
    private TextView thirdTimeTv;
    private TextView thirdResultTv;
    private TextView payMoneyTv;
    private TextView payOrderTv;
    private TextView payNoTv;
    private TextView payFeeTv;
    private TextView payTimeTv;
    private TextView payResultTv;
    /**
     * Request inputs: the user id comes from shared preferences and the other three from the
     * fragment arguments, all set in fromNetGetData before the request is built.
     */
    private String dataUid;
    private String dataCardId;
    private String dataPid;
    private String dataWid;
    private LinearLayout firstLl;
    private LinearLayout secondLl;
    private LinearLayout thirdLl;
    private TextView firstTitleTv;
    private TextView secondTitleTv;
    private TextView thirdTitleTv;
    private TextView payTitleTv;
    /**
     * Arrow shown on a section title while its panel is hidden; drwSelect is shown while it is
     * open.
     */
    private Drawable drwDefault;
    private Drawable drwSelect;
    private LinearLayout firstInfoLl;
    private LinearLayout secondInfoLl;
    private LinearLayout thirdInfoLl;
    private LinearLayout payInfoLl;
    private LinearLayout payLl;
    /**
     * Endpoint path taken from the arguments and appended to the fixed base URL in initDataNet.
     */
    private String dataUrl;

    @Override
    protected View titleBarSet() {
        // Title bar with a back button; other ids reaching the click handler are ignored.
        DyTitleText mDyTitleText = new DyTitleText(mContext);
        mDyTitleText.setTxtTitleName("计划详情");
        mDyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back:
                        // If a host has set the inherited pageClickListener, back is passed to it
                        // as operate(0, "index") instead of closing the activity.
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "index");
                        } else {
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
        return mDyTitleText;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        firstLl = (LinearLayout) rootView.findViewById(R.id.first_consum_ll);
        secondLl = (LinearLayout) rootView.findViewById(R.id.second_consum_ll);
        thirdLl = (LinearLayout) rootView.findViewById(R.id.third_consum_ll);
        payLl = (LinearLayout) rootView.findViewById(R.id.hk_ll);
        firstInfoLl = (LinearLayout) rootView.findViewById(R.id.raise_item_lay1);
        secondInfoLl = (LinearLayout) rootView.findViewById(R.id.raise_item_lay2);
        thirdInfoLl = (LinearLayout) rootView.findViewById(R.id.raise_item_lay3);
        payInfoLl = (LinearLayout) rootView.findViewById(R.id.raise_item_layh2);

        firstTitleTv = (TextView) rootView.findViewById(R.id.first_title_tv);
        firstMoneyTv = (TextView) rootView.findViewById(R.id.raise_item_txt11);
        firstOrderTv = (TextView) rootView.findViewById(R.id.raise_item_txt12);
        firstNoTv = (TextView) rootView.findViewById(R.id.raise_item_txt13);
        firstFeeTv = (TextView) rootView.findViewById(R.id.raise_item_txt14);
        firstTimeTv = (TextView) rootView.findViewById(R.id.raise_item_txt15);
        firstResultTv = (TextView) rootView.findViewById(R.id.raise_item_txt16);

        secondTitleTv = (TextView) rootView.findViewById(R.id.second_title_tv);
        secondMoneyTv = (TextView) rootView.findViewById(R.id.raise_item_txt21);
        secondOrderTv = (TextView) rootView.findViewById(R.id.raise_item_txt22);
        secondNoTv = (TextView) rootView.findViewById(R.id.raise_item_txt23);
        secondFeeTv = (TextView) rootView.findViewById(R.id.raise_item_txt24);
        secondTimeTv = (TextView) rootView.findViewById(R.id.raise_item_txt25);
        secondResultTv = (TextView) rootView.findViewById(R.id.raise_item_txt26);

        thirdTitleTv = (TextView) rootView.findViewById(R.id.third_title_tv);
        thirdMoneyTv = (TextView) rootView.findViewById(R.id.raise_item_txt31);
        thirdOrderTv = (TextView) rootView.findViewById(R.id.raise_item_txt32);
        thirdNoTv = (TextView) rootView.findViewById(R.id.raise_item_txt33);
        thirdFeeTv = (TextView) rootView.findViewById(R.id.raise_item_txt34);
        thirdTimeTv = (TextView) rootView.findViewById(R.id.raise_item_txt35);
        thirdResultTv = (TextView) rootView.findViewById(R.id.raise_item_txt36);

        payTitleTv = (TextView) rootView.findViewById(R.id.raise_item_txthk2);
        payMoneyTv = (TextView) rootView.findViewById(R.id.raise_item_txth211);
        payOrderTv = (TextView) rootView.findViewById(R.id.raise_item_txth22);
        payNoTv = (TextView) rootView.findViewById(R.id.raise_item_txth23);
        payFeeTv = (TextView) rootView.findViewById(R.id.raise_item_txth24);
        payTimeTv = (TextView) rootView.findViewById(R.id.raise_item_txth25);
        payResultTv = (TextView) rootView.findViewById(R.id.raise_item_txth26);

        // The arrows are loaded once and reused by all four title listeners. Bounds must be set
        // because setCompoundDrawables draws a drawable at its current bounds, and with empty
        // bounds the arrow would not appear.
        if (drwDefault == null) {
            drwDefault = getContext().getResources().getDrawable(R.mipmap.jt);
            drwDefault.setBounds(0, 0, drwDefault.getMinimumWidth(), drwDefault.getMinimumHeight());
        }
        if (drwSelect == null) {
            drwSelect = getContext().getResources().getDrawable(R.mipmap.sjt);
            drwSelect.setBounds(0, 0, drwSelect.getMinimumWidth(), drwSelect.getMinimumHeight());
        }

        // The four listeners below work the same way: a click on a title flips its info panel
        // between VISIBLE and GONE and swaps the right-hand arrow to match, so arrow and panel
        // stay in step only while nothing else changes that panel's visibility.
        firstTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstInfoLl.getVisibility() == View.VISIBLE) {
                    firstInfoLl.setVisibility(View.GONE);
                    firstTitleTv.setCompoundDrawables(null, null, drwDefault, null);
                } else {
                    firstInfoLl.setVisibility(View.VISIBLE);
                    firstTitleTv.setCompoundDrawables(null, null, drwSelect, null);
                }
            }
        });
        secondTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondInfoLl.getVisibility() == View.VISIBLE) {
                    secondInfoLl.setVisibility(View.GONE);
                    secondTitleTv.setCompoundDrawables(null, null, drwDefault, null);
                } else {
                    secondInfoLl.setVisibility(View.VISIBLE);
                    secondTitleTv.setCompoundDrawables(null, null, drwSelect, null);
                }
            }
        });
        thirdTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thirdInfoLl.getVisibility() == View.VISIBLE) {
                    thirdInfoLl.setVisibility(View.GONE);
                    thirdTitleTv.setCompoundDrawables(null, null, drwDefault, null);
                } else {
                    thirdInfoLl.setVisibility(View.VISIBLE);
                    thirdTitleTv.setCompoundDrawables(null, null, drwSelect, null);
                }
            }
        });
        payTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payInfoLl.getVisibility() == View.VISIBLE) {
                    payInfoLl.setVisibility(View.GONE);
                    payTitleTv.setCompoundDrawables(null, null, drwDefault, null);
                } else {
                    payInfoLl.setVisibility(View.VISIBLE);
                    payTitleTv.setCompoundDrawables(null, null, drwSelect, null);
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // All four ids and the path must be stored before initDataNet runs, because it reads them
        // from the fields. getArguments() has to be non-null here.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        dataCardId = getArguments().getString("cardId");
        dataPid = getArguments().getString("codeId");
        dataWid = getArguments().getString("wId");
        dataUrl = getArguments().getString("url");
        initDataNet();
    }

    private void initDataNet() {
        // The request URL is this base plus dataUrl, so the arguments pick the endpoint while the
        // host stays fixed.
        String baseURL = "https://sys.credit.example/index.php/Api/";
        String url = baseURL + dataUrl;
        RequestParams params = new RequestParams(url);
        // userid is sent as a body parameter, and the card, plan and wid ids through addParameter.
        params.addBodyParameter("userid", dataUid);
        params.addParameter("cardid", dataCardId);
        params.addParameter("id", dataPid);
        params.addParameter("wid", dataWid);

        DyXUtilsUtil mDyXUtilsUtil = new DyXUtilsUtil(mContext).setLog(true);
        mDyXUtilsUtil.requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String resultStr, String type) {
                // Only the first list entry is displayed, so the reply must hold a non-null info
                // with a list of at least one entry.
                PlanDetailLuoDiBean mPlanDetailLuoDiBean = JSONObject.parseObject(resultStr, PlanDetailLuoDiBean.class);
                PlanDetailLuoDiBean.InfoBean.ListBean mBean = mPlanDetailLuoDiBean
                        .getInfo().getList().get(0);

                // A missing amount shows as "¥0" through txtNull. The symbol-plus-amount length is
                // passed on so setTextStyle knows where the amount ends and the label begins.
                String firstMoneyStr = "¥" + txtNull(mBean.getFirst_money());
                String firstMoneyInfo = firstMoneyStr + "\n消费金额";
                setTextStyle(firstMoneyTv, firstMoneyInfo, firstMoneyStr.length());
                firstOrderTv.setText(getDescrobe(mBean.getFirst_order_no(), 1));
                firstNoTv.setText(getDescrobe(mBean.getFirst_loanno(), 1));
                // The fee is prefixed with "¥" before getDescrobe, so an empty fee becomes the
                // bare "¥", which getDescrobe turns into the spending placeholder.
                firstFeeTv.setText(getDescrobe("¥" + mBean.getFirst_fee_money(), 1));
                // A missing time makes timeText return null, which getDescrobe also turns into the
                // placeholder.
                firstTimeTv.setText(getDescrobe(timeText(mBean.getFirst_time()), 1));
                firstResultTv.setText(getDescrobe(mBean.getFirst_deal_info(), 1));


                // Whether to show the second step depends on the key text appearing anywhere in
                // the raw reply, not on the parsed bean's value.
                if (resultStr.contains("second_money")) {
                    secondLl.setVisibility(View.VISIBLE);
                    String secondMoneyStr = "¥" + txtNull(mBean.getSecond_money());
                    String secondMoneyInfo = secondMoneyStr + "\n消费金额";
                    setTextStyle(secondMoneyTv, secondMoneyInfo, secondMoneyStr.length());
                    secondOrderTv.setText(getDescrobe(mBean.getSecond_order_no(), 1));
                    secondNoTv.setText(getDescrobe(mBean.getSecond_loanno(), 1));
                    secondFeeTv.setText(getDescrobe("¥" + mBean.getSecond_fee_money(), 1));
                    secondTimeTv.setText(getDescrobe(timeText(mBean.getSecond_time()), 1));
                    secondResultTv.setText(getDescrobe(mBean.getSecond_deal_info(), 1));
                } else {
                    // With only one spending step, the first section's title is changed to a
                    // general spending-details label.
                    firstTitleTv.setText("消费详情");
                    secondLl.setVisibility(View.GONE);
                }

                // The third step is checked separately from the second, so it can show even when
                // the second section is hidden.
                if (resultStr.contains("third_money")) {
                    thirdLl.setVisibility(View.VISIBLE);
                    String thirdMoneyStr = "¥" + txtNull(mBean.getThird_money());
                    String thirdMoneyInfo = thirdMoneyStr + "\n消费金额";
                    setTextStyle(thirdMoneyTv, thirdMoneyInfo, thirdMoneyStr.length());
                    thirdOrderTv.setText(getDescrobe(mBean.getThird_order_no(), 1));
                    thirdNoTv.setText(getDescrobe(mBean.getThird_loanno(), 1));
                    thirdFeeTv.setText(getDescrobe("¥" + mBean.getThird_fee_money(), 1));
                    thirdTimeTv.setText(getDescrobe(timeText(mBean.getThird_time()), 1));
                    thirdResultTv.setText(getDescrobe(mBean.getThird_deal_info(), 1));
                } else {
                    thirdLl.setVisibility(View.GONE);
                }

                // The repayment section is always filled and uses type 2, so its empty fields show
                // the repayment placeholder instead of the spending one.
                String payMoneyStr = "¥" + txtNull(mBean.getRepayment_money());
                String payMoneyInfo = payMoneyStr + "\n还款金额";
                setTextStyle(payMoneyTv, payMoneyInfo, payMoneyStr.length());
                payOrderTv.setText(getDescrobe(mBean.getRepayment_order_no(), 2));
                payNoTv.setText(getDescrobe(mBean.getRepayment_no(), 2));
                payFeeTv.setText(getDescrobe("¥" + mBean.getRepayment_fee_money(), 2));
                payTimeTv.setText(getDescrobe(timeText(mBean.getRepayment_time()), 2));
                payResultTv.setText(getDescrobe(mBean.getRepayment_deal_info(), 2));
            }

            @Override
            public void onLoadState(int level, String string) {
                if (level > 2) {
                    showViewLoading(false);
                    ToastUtils.showToast(mContext, string);
                }
            }
        });
    }

    /**
     * Turns an empty string, null or the literal text "null" into "0", so amounts show as "¥0"
     * rather than blank.
     */
    private String txtNull(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            str = "0";
        }
        return str;
    }

    /**
     * Gives the same "0" fallback as txtNull.
     */
    private String txtZero(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            str = "0";
        }
        return str;
    }

    /**
     * Turns a timestamp string into a display time by parsing it as a long and passing it to
     * DateFormat's format24. Empty or "null" input gives null, which lets getDescrobe show a
     * placeholder. Non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    private String timeText(String time) {
        if (TextUtils.isEmpty(time) || TextUtils.equals("null", time)) {
            return null;
        }
        return DateFormat.init().format24(Long.parseLong(time));
    }

    /**
     * 设置文本样式
     */
    private void setTextStyle(TextView mTextView, String text2, int lenth) {
        // Three spans split the text at index 1 and at lenth. For "¥120\n消费金额", lenth is 4, so 0–1
        // styles the "¥", 1–4 styles "120", and 4–9 styles the newline and label. The last span is
        // exclusive-inclusive, so text added at its end takes the gray style. lenth must be
        // between 1 and the text length.
        SpannableString ss1 = new SpannableString(text2);
        ss1.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_black14),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_black21),
                1, lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new TextAppearanceSpan(getContext(), R.style.style_text_gray13),
                lenth, text2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextView.setText(ss1);
    }

    /**
     * 返回描述
     *
     * @param type 1 消费，2 还款
     */
    private String getDescrobe(String str, int type) {
        // The bare "¥" counts as empty because fee fields are prefixed with "¥" before this call.
        // Any type other than 1 falls through to the repayment placeholder.
        if (str == null || str.isEmpty() || str.equals("¥")) {
            if (type == 1) {
                str = "待消费";
            } else {
                str = "待还款";
            }
        }
        return str;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.plan_detail_luodi;
    }
}
