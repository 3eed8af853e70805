/*
 * Shows one goods item and decides whether its exchange button can be used. The layout is first
 * filled with placeholder text. The user's points reach txtMineScore's text and tag through
 * fromNetGetData or setDataGoods. initDataNetGoods requests the item and stores its cost in
 * txtScore's tag. Each of these paths calls updateExchangeState, which compares the two tags, so
 * the button ends up right whichever value arrives last. The exchange button opens
 * WinExchangeDialog and passes a confirm on to pageClickListener. The address line opens
 * ActivityScore for a result.
 */
package com.dratanor.credit.card.score;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.util.SharePreferenceUtil;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.applib.widget.SweetAlertDialog;
import com.dratanor.credit.card.dybase.DyBasePager;
import com.dratanor.credit.card.util.OnOperateListener;
import com.dratanor.credit.card.util.OpenStartUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 显示商品的详情页面
 */
public class GoodsDetailFragment extends DyBasePager implements View.OnClickListener {
    DyTitleText titleBar;

    private TextView txtName,//商品名称
                     txtDesc,//商品备注
                     txtCount,//剩余商品信息
                     txtAdr,//兑换地址
                     txtMineScore,//我的积分信息
                     txtScore;//商品所需积分

    private Button btnExchange;//兑换商品

    /**
     * Captured before any gray override, so updateExchangeState can put the button's own colors
     * back once the points suffice.
     */
    private ColorStateList exchangeTextColors;

    /**
     * Set by setDataGoods before the detail request starts.
     */
    private String dataGoodsId;

    public GoodsDetailFragment(){
    }

    @Override
    protected int onCreateViewId() {
        Bundle datas = getArguments();
        return R.layout.score_goods_details;
    }
    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("商品详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // When the host installed a pageClickListener, back is handed to it as operate
                    // id 0; otherwise the page simply finishes its activity.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    /** 创建控件内容 */
    @Override
    protected void onCreateViewContent(View view) {
        txtName = (TextView) view.findViewById(R.id.score_txt_name);
        txtScore = (TextView) view.findViewById(R.id.txt_goods_score);
        txtCount = (TextView) view.findViewById(R.id.txt_goods_count);
        txtAdr = (TextView) view.findViewById(R.id.txt_goods_adr);
        txtDesc = (TextView) view.findViewById(R.id.score_txt_desc);
        // Address taps go to this class's onClick, which matches the view id txt_goods_adr.
        txtAdr.setOnClickListener(this);

        txtMineScore = (TextView) view.findViewById(R.id.score_txt_mine);
        btnExchange = (Button) view.findViewById(R.id.score_btn_exchange);
        // Must run before the else branch below, which may overwrite the text color with gray.
        exchangeTextColors = btnExchange.getTextColors();

        //显示积分不同场景
        if (txtMineScore != null) {
            // The button starts enabled whenever the score_txt_mine view exists in the layout;
            // updateExchangeState compares the user's points with the cost once both are known.
            btnExchange.setEnabled(true);
            btnExchange.setText("马上兑换");
            btnExchange.setOnClickListener(this);
        } else {
            // Without the score_txt_mine view the button starts disabled and gray, and no click
            // listener is attached here.
            btnExchange.setEnabled(false);
            btnExchange.setText("积分不足");
            btnExchange.setTextColor(Color.parseColor("#999999"));
        }

        /** 积分数值与单位分别设置样式 */
        String scoreStr = "1800" + "积分";
        SpannableString ss = new SpannableString(scoreStr);//定义spanAnnableString
        // The span bounds come from the number's length: with "1800" the blue style covers
        // characters 0 to 4 and the gray style covers 4 to 6, the two-character unit.
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_blue_21),0,"1800".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13),"1800".length(), scoreStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtScore.setText(ss);

        String str = "卡通靠枕，亲夫舒适，柔软透气，可用于腰枕或靠枕，能够有效缓解压力。可用于腰枕或靠枕，能够有效缓解压力。\n尺寸：20*25cm";
        txtDesc.setText(str);
        // Replaced by the server's name once the detail request succeeds.
        txtName.setText("可爱娃娃靠枕 图片是轮播图吗？？");
    }

    @Override
    protected void fromNetGetData() {
            /** 标签与积分数值分别设置样式 */
            String scoreStr = "我的积分:1800";
            SpannableString ss = new SpannableString(scoreStr);
            // Index 4 ends the four-character label; the ASCII colon at index 4 falls into the
            // black span with the number, for example ":1800", characters 4 to 9.
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray12),0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14),4, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            txtMineScore.setText(ss);
            // An Integer tag; updateExchangeState reads it through String.valueOf, so Integer and
            // String tags compare the same way.
            txtMineScore.setTag(1800);
            updateExchangeState();
    }
    /**
     * 设置数据   显示界面设置
     * @param goodsId 商品id
     */
    public void setDataGoods(String goodsId) {
        dataGoodsId = goodsId;
        // The detail request starts first; its result arrives later through the listener and calls
        // updateExchangeState itself.
        initDataNetGoods(goodsId);
        String jiFenS = SharePreferenceUtil.getInstance(mContext).getString("jifen");//我的积分
        // When no "jifen" value is cached, the points text and tag keep whatever fromNetGetData
        // set.
        if (!TextUtils.isEmpty(jiFenS)) {
            String scoreStr = "我的积分:" + jiFenS;
            SpannableString ss = new SpannableString(scoreStr);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray12),0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14),4, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            txtMineScore.setText(ss);
            txtMineScore.setTag(jiFenS);
            updateExchangeState();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.score_btn_exchange:
                /** 弹框 - 确认兑换积分.中奖地址 */
                WinExchangeDialog dialog = new WinExchangeDialog(mContext);
                dialog.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int operateId, String dataStr1, String dataStr2) {
                        // Only a "confirm" in dataStr1 moves on; any other dialog result is
                        // ignored and the user stays on this page.
                        if (TextUtils.equals("confirm", dataStr1)) {
                            //兑换成功页
                            if (pageClickListener != null) {
                                pageClickListener.operate(1001,dataStr1);
                            }
                        }
                    }
                });

                dialog.setOrderNo(1,"100");
                /** 带入该笔订单的信息 */
                dialog.show();
                break;
            case R.id.txt_goods_adr:
                Bundle mBundle = new Bundle();
                mBundle.putString("tab","兑换地址");
                // Request code 3112 is the one onActivityResult matches to update the address
                // line.
                OpenStartUtil.forResult(getActivity(),mBundle,ActivityScore.class, 3112);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code 1231 must match; any other return, such as a
        // cancelled pick, leaves the address text unchanged.
        if (requestCode == 3112  && resultCode == 1231) {
            if (txtAdr != null) {
                txtAdr.setText("上动手济南市");
            }
        }
    }
    /** 提示信息弹框 */
    private void hintDialogInfo(String tiltle, String content) {
        // Dialog type 1 with a single confirm button that only dismisses it.
        new SweetAlertDialog(mContext, 1)
                .setTitleText(tiltle)
                .setContentText(content)
                .setConfirmText(" 确定 ")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
    }

    private void initDataNetGoods(String goodsId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("id", goodsId);

        DyXUtilsUtil mDyXUtilsUtil = DyXUtilsUtil.getInstance(getActivity());
        // The loading callback hides the loading view first, shows it again only for state 1, and
        // shows a toast for states above 2.
        mDyXUtilsUtil.setLog(false).requestGet("https://sys.cardapp.example/index.php/Api//market/detail", params, new DyXUtilsListener() {
            @Override
            public void onLoadState(int loadState, String msg) {
                // Same loading pattern as the other pages: hide first, show only on state 1, toast
                // on states above 2.
                showViewLoading(false);
                if (loadState == 1) {
                    showViewLoading(true);
                } else if (loadState > 2) {
                    ToastUtils.showToast(mContext, msg);
                }
            }
            @Override
            public void onSuccess(String str, String errorNo) {
                try {
                    if (TextUtils.equals("1", errorNo)) {
                        // A non-null tag on txtName is what pageShowState treats as loaded data;
                        // it is set to 1 here and then replaced by the item id below.
                        txtName.setTag(1);
                        JSONObject jsonGoods = new JSONObject(str);
                        txtName.setText(jsonGoods.optString("name"));
                        txtName.setTag(jsonGoods.optString("id"));

                        // The raw cost replaces the styled placeholder span, so the number appears
                        // without the blue/gray styling.
                        txtScore.setText(jsonGoods.optString("cost"));
                        txtScore.setTag(jsonGoods.optString("cost"));//商品所需积分
                        // The cost tag must be stored before this call, otherwise the comparison
                        // would use the old or missing value.
                        updateExchangeState();

                        // The remaining count is kept only as a tag; txtCount's visible text is
                        // not changed.
                        txtCount.setTag(jsonGoods.optString("number"));//商品剩余
                    } else {
                        // A server error code passes the response body to pageShowState as the
                        // message.
                        pageShowState(str);
                    }
                } catch (Exception e) {
                    // Any exception in parsing or updating the views ends here with a fixed
                    // network-fault message.
                    pageShowState("网络故障101");
                }
            }
        });
    }

    private void updateExchangeState() {
        // Returns without change until both the user's points and the item cost are known; either
        // can arrive first.
        Object mine = txtMineScore == null ? null : txtMineScore.getTag();
        Object cost = txtScore.getTag();
        if (mine == null || cost == null) {
            return;
        }
        try {
            // Equal values count as enough: with mine "1800" and cost "1800" the button is enabled
            // with the exchange text, while cost "2000" disables it, shows the shortage text and
            // turns it gray.
            boolean enough = Double.parseDouble(String.valueOf(mine).trim())
                    >= Double.parseDouble(String.valueOf(cost).trim());
            btnExchange.setEnabled(enough);
            btnExchange.setText(enough ? "马上兑换" : "积分不足");
            if (enough) {
                btnExchange.setTextColor(exchangeTextColors);
            } else {
                btnExchange.setTextColor(Color.parseColor("#999999"));
            }
        } catch (NumberFormatException e) {
            // 积分或所需积分不是数字时保持当前状态
        }
    }

    private void pageShowState(String msgStr) {
        // Once one detail request has succeeded, later failures keep the content visible; before
        // that, the empty view shows the given message.
        if (txtName.getTag() != null)
        {//数据正常
            showEmptyView(false);
        } else {
            showEmptyView(true,msgStr);
        }
    }

}
