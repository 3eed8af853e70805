/*
 * Lists consumption and repayment records from PlanBackBean entries in RecyclerView rows, with one
 * placeholder row when the list is null or empty. getItemCount never returns less than 1.
 * getItemViewType picks the record layout (1) or the empty layout (0), and ViewHolder looks up
 * only that layout's views. onBindViewHolder reads a record's uid to mark it as consumption or
 * repayment, with a matching label, colour and icon. It then fills the amount, the card text and
 * the formatted time. Taps go through clickItem to the listener with the position, "detail" and
 * the record's id.
 */
package com.dratanor.credit.card.raise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.raise.bean.PlanBackBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 描述：消费、还款清单列表展示adapter
 */

public class OrderMoneyAdapter extends RecyclerView.Adapter<OrderMoneyAdapter.ViewHolder> {
    private Context mCtx;
    private List<PlanBackBean> mList;

    public OrderMoneyAdapter(Context mCtx, List<PlanBackBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    private OnOperateListener adapterListener;

    public void setOnAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    /**
     * Returns 1 for a null or empty list so the placeholder row appears. Otherwise it returns the
     * list size.
     */
    @Override
    public int getItemCount() {
        if (mList == null) {
            return 1;
        } else {
            if (mList.size()==0) {
                return 1;
            }
            return mList.size();
        }

    }

    /**
     * Positions 0 to count − 1 of a non-empty list are type 1, and anything else is 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (mList == null || mList.size() == 0) {
                return 0;
            }else{
                if (getItemCount() > position && position > -1) {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View itemView = null;
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.raise_order_money_item, parent,
                    false);
        }else{
            itemView = inflater.inflate(R.layout.common_empty_view, parent,
                    false);
        }
        ViewHolder viewHolder = new ViewHolder(itemView, viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list, the placeholder position fails this size check and only the empty
        // text is set.
        if (mList != null&&mList.size()> position) {
            PlanBackBean detailBean = mList.get(position);
            //1 time
            holder.txtDate.setVisibility(View.GONE);
            // The date view was hidden just above and is shown again only when first_money is
            // non-empty, so a recycled holder does not keep the previous row's date.
            if (!TextUtils.isEmpty(detailBean.getFirst_money())) {
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(detailBean.getFirst_money());
            }

            //2 img
            // 状态  1 为消费  其他为还款
            if (TextUtils.equals("1", detailBean.getUid())) {//消费
                // Only a uid equal to "1" takes the consumption branch. Any other value, null
                // included, gets the repayment label, red amount colour and icon.
                holder.txtDesc.setText("消费");
                holder.txtMoney.setTextColor(Color.parseColor("#2665c9"));
                holder.imgIcon.setImageResource(R.mipmap.xiaf);
            } else {//还款
                holder.txtDesc.setText("还款");
                holder.txtMoney.setTextColor(Color.parseColor("#c9282d"));
                holder.imgIcon.setImageResource(R.mipmap.hk);
            }

            //3 金额
            holder.txtMoney.setText("¥" + txtNull(detailBean.getMoney()));


            //4 尾号
            String card4 = txtNull(detailBean.getCardid());
            // The card text is shown as given, with null or "null" turned into an empty string.
            holder.txtCard.setText(card4);

            try {
                // getTime() is parsed as a long for the formatter. A null or non-numeric value
                // throws, the exception is caught and printed, and txtTime keeps whatever text it
                // already had.
                holder.txtTime.setText(DateFormat.init().format24m(Long.parseLong(detailBean.getTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the plan list, the third argument is the record id, so the listener can tell
            // which record was tapped.
            holder.itemView.setOnClickListener(new clickItem(position, "detail", detailBean.getId()));
        }else{
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Maps null, empty and the literal text "null" to "", so amounts and card text never show
     * those values.
     */
    private String txtNull(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? "" : str;
    }

    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;
        private String dId;

        clickItem(int index, String tag, String dId) {
            this.index = index;
            this.tag = tag;
            this.dId = dId;
        }

        @Override
        public void onClick(View view) {
            if (adapterListener != null) {
                adapterListener.operate(index, tag, dId);
            }
        }
    }


    /**
     * Applies the given style to characters 0 to length and gray13 from there to the end of the
     * view's current text. length must not exceed that text's length.
     */
    private void setTextStyle(TextView txtView, int style, int length) {

        SpannableString sp = new SpannableString(txtView.getText());
        sp.setSpan(new TextAppearanceSpan(mCtx, style), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), length, txtView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(sp);

    }

    /**
     * A type-1 holder fills only the record views and a type-0 holder only emptyTxt. The others
     * stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate;//日期
        private ImageView imgIcon;//图标
        private TextView txtDesc;//描述
        private TextView txtCard;//银行卡描述
        private TextView txtMoney;//金额
        private TextView txtTime;//消费时间描述
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                txtDate = (TextView) itemView.findViewById(R.id.item_txt_time);
                imgIcon = (ImageView) itemView.findViewById(R.id.item_img_icon);
                txtDesc = (TextView) itemView.findViewById(R.id.item_txt1);
                txtCard = (TextView) itemView.findViewById(R.id.item_txt2);
                txtMoney = (TextView) itemView.findViewById(R.id.item_txt3);
                txtTime = (TextView) itemView.findViewById(R.id.item_txt4);
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }

        }
    }
}
