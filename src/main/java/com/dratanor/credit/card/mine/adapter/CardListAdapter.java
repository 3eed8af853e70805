/*
 * Lists bank cards in a RecyclerView and shows a single empty-state row when the list is null or
 * empty. Here view type 1 is a card row and 0 is the empty row. Each card row shows the bank name
 * and the card number as formatted by StringSubUtil.bankPass. It also shows either the
 * getDateBack() value for credit cards or a savings-card marker for any other type. Tapping a row
 * reports its position with the tag "detail" to the listener set through setOnAdapterListener.
 */
package com.dratanor.credit.card.mine.adapter;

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
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.mine.bean.CardBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> {
    private Context mCtx;
    private List<CardBean> mList;
    private OnOperateListener adapterListener;

    public CardListAdapter(Context ctx, List<CardBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setOnAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null or empty data still yields one row so that the empty-state layout is drawn.
        if (mList == null) {
            return 1;
        }
        if (mList.size() == 0) {
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (the empty row) is returned for null or empty data and for any position outside 0
        // to getItemCount()-1. With three cards, positions 0–2 give 1 and anything else gives 0.
        // Exceptions are printed and also fall through to 0.
        try {
            if (mList == null || mList.size() == 0) {
                return 0;
            }
            if (position > -1 && getItemCount() > position) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 1) {
            v = inflater.inflate(R.layout.mine_card_item, parent, false);
        } else {
            v = inflater.inflate(R.layout.common_empty_view, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the empty-state holder should reach this branch; its emptyTxt is the only field set
        // for view type 0.
        if (mList == null || mList.size() <= position) {
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        CardBean bean = mList.get(position);
        holder.txtBank.setText(bean.getBank());
        // The type must equal "信用卡" exactly. Any other value, null included, counts as a savings
        // card, so the date is blanked and "(储蓄卡）" is shown instead.
        if(TextUtils.equals("信用卡" , bean.getType())){
            holder.txtDate.setText(txtNull(bean.getDateBack()));
            holder.txtCxk.setText("");
        }else{
            holder.txtDate.setText("");
            holder.txtCxk.setText("(储蓄卡）");
        }
        holder.txtNumber.setText(StringSubUtil.bankPass(bean.getBankNo()));

        // The listener captures the position at bind time, so rebinding is needed after the list
        // changes.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
    }
    /**
     * Maps null, empty and the literal text "null" to an empty string, so a missing date never
     * shows as the word null.
     */
    private String txtNull(String info){
        if(TextUtils.isEmpty(info) || TextUtils.equals("null" , info)){
            return "";
        }
        return info;
    }

    /**
     * The start argument is a style resource for characters 0 to end-1, and the gray 13 style
     * covers the remaining text up to its length.
     */
    private void setTextStyle(TextView view, int start, int end) {
        SpannableString spannableString = new SpannableString(view.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, start), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), end, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Holds either the four card-row text views or the empty-state text view, depending on
     * viewType; the other set stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtBank;
        private TextView txtDate;
        private TextView txtNumber;
        private TextView txtCxk;
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                txtBank = (TextView) itemView.findViewById(R.id.item_txt1);
                txtCxk = (TextView) itemView.findViewById(R.id.item_txt2);
                txtDate = (TextView) itemView.findViewById(R.id.item_txt3);
                txtNumber = (TextView) itemView.findViewById(R.id.item_txt4);
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }
        }
    }

    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int position, String flg) {
            index = position;
            tag = flg;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                // Sends the tag as both the second and third argument of operate.
                adapterListener.operate(index, tag, tag);
            }
        }
    }
}
