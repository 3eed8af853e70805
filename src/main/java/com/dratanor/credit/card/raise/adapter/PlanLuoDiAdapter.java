/*
 * Binds a list of PlanLuoDiBean.InfoBean.ListBean items into a RecyclerView, one row per item
 * showing its repayment time as a date, a status label and its amount. getItemCount and
 * getItemViewType turn a null or empty list into one placeholder row built from the empty layout.
 * onBindViewHolder then fills either the data views or the empty text, depending on which kind of
 * holder it was given. A tap on a data row reports its position to the OnOperateListener with the
 * tag "detail".
 */
package com.dratanor.credit.card.raise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.raise.bean.PlanLuoDiBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * Google 推荐新控件 RecyclerView 的评配器 封装 item 点击 事件
 */
public class PlanLuoDiAdapter extends RecyclerView.Adapter<PlanLuoDiAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Held by reference as passed in, so changes the caller makes to this list are seen at the
     * next bind.
     */
    private List<PlanLuoDiBean.InfoBean.ListBean> mList;
    /**
     * View type for a data row; 0 is the type of the placeholder row.
     */
    private final int NORMAL_TYPE = 1;

    private OnOperateListener adapterListener;

    /**
     * May stay null, in which case clickItem ignores taps.
     */
    public void setOnAdapterListener(OnOperateListener listener) {
        adapterListener = listener;
    }


    // The number of itemViews
    @Override
    public int getItemCount() {
        // A null or empty list still counts one item so the placeholder row shows; e.g. size 0
        // gives 1, size 4 gives 4.
        if (null == mList) return 1;
        if (0 == mList.size()) return 1;
        return mList.size();
    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     * The default implementation of this method returns 0,making the assumption of a single
     * view type for the adapter. Unlike ListView adapters,types need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            // Empty data gives type 0, matching the single row from getItemCount, so the empty
            // layout is inflated for it.
            if (null == mList || 0 == mList.size()) return 0;
            if (getItemCount() > position && position > -1) {
                return NORMAL_TYPE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public PlanLuoDiAdapter(Context ctx, List<PlanLuoDiBean.InfoBean.ListBean> data) {
        mCtx = ctx;
        mList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The layout is chosen by view type, and the ViewHolder constructor then looks up only the
        // views of that layout.
        View view = (NORMAL_TYPE == viewType) ?
                inflater.inflate(R.layout.raise_plan_back_item, parent, false)
                : inflater.inflate(R.layout.common_empty_view, parent, false);
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The size check sends the placeholder row to the empty text at the end instead of to the
        // data views.
        if (null != mList && mList.size() > position) {
            PlanLuoDiBean.InfoBean.ListBean bean = mList.get(position);

            // repayment_time must be a decimal long string, because parseLong throws for null or
            // non-numeric text.
            holder.txtTime.setText(DateFormat.init().format24d(Long.parseLong(bean.getRepayment_time())));
            // Status codes are matched as strings from "0" to "15". TextUtils.equals accepts a
            // null status, and a code outside this set leaves txtDesc unchanged.
            if (TextUtils.equals("0",bean.getStatus())){
                holder.txtDesc.setText("待执行");
            }else if (TextUtils.equals("1",bean.getStatus())){
                holder.txtDesc.setText("初始化");
            }else if (TextUtils.equals("2",bean.getStatus())){
                holder.txtDesc.setText("支付中");
            }else if (TextUtils.equals("3",bean.getStatus())){
                holder.txtDesc.setText("支付成功");
            }else if (TextUtils.equals("4",bean.getStatus())){
                holder.txtDesc.setText("支付失败");
            }else if (TextUtils.equals("5",bean.getStatus())){
                holder.txtDesc.setText("转账中");
            }else if (TextUtils.equals("6",bean.getStatus())){
                holder.txtDesc.setText("转账成功");
            }else if (TextUtils.equals("7",bean.getStatus())){
                holder.txtDesc.setText("转账失败");
            }else if (TextUtils.equals("8",bean.getStatus())){
                holder.txtDesc.setText("交易最终失败");
            }else if (TextUtils.equals("9",bean.getStatus())){
                holder.txtDesc.setText("交易成功");
            }else if (TextUtils.equals("10",bean.getStatus())){
                holder.txtDesc.setText("自动终止");
            }else if (TextUtils.equals("11",bean.getStatus())){
                holder.txtDesc.setText("手动终止");
            }else if (TextUtils.equals("12",bean.getStatus())){
                holder.txtDesc.setText("交易结果未知");
            }else if (TextUtils.equals("13",bean.getStatus())){
                holder.txtDesc.setText("重出款中");
            }else if (TextUtils.equals("14",bean.getStatus())){
                holder.txtDesc.setText("重出款成功");
            }else if (TextUtils.equals("15",bean.getStatus())){
                holder.txtDesc.setText("重出款失败");
            }
            // txtNull keeps a missing amount from showing as null, so the row then shows only the
            // sign and a space.
            holder.txtMoney.setText("¥ " + txtNull(bean.getMoney()));

            // The position is captured at bind time and sent with the tag "detail" when the row is
            // tapped.
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));

            return;
        }
        // Reached for the placeholder row, whose holder has only emptyTxt set.
        holder.emptyTxt.setText("暂无信息");
    }

    private String txtNull(String info) {
        // Empty input, null and the literal string "null" all become an empty string.
        if (TextUtils.isEmpty(info) || TextUtils.equals("null", info)) {
            return "";
        } else return info;
    }

    /**
     * | 设置另一中样式
     */
    private void setTextStyle(TextView txt, int textStyle, int indexNum) {
        SpannableString spannableString = new SpannableString(txt.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, textStyle), 0, indexNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), indexNum, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        txt.setText(spannableString);
    }

    /*******************************************************************************
     * | 组块事件
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int position, String str) {
            index = position;
            tag = str;
        }

        @Override
        public void onClick(View v) {
            if (null != adapterListener) {
                // The tag is passed as both the second and the third argument.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

    /*******************************************************************************
     * | View Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only the views of the inflated layout are looked up, so the other type's fields stay
         * null in each holder.
         */
        private TextView txtTime, txtDesc, txtMoney;
        TextView emptyTxt;

        ViewHolder(View view, int viewType) {
            super(view);
            if (NORMAL_TYPE == viewType) {
                txtTime = (TextView) view.findViewById(R.id.item_txt1);
                txtDesc = (TextView) view.findViewById(R.id.item_txt2);
                txtMoney = (TextView) view.findViewById(R.id.item_txt3);
            } else {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            }
        }

    }


}
