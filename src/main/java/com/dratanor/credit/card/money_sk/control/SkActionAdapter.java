/*
 * Shows collection channels from a TongServerBean list as RecyclerView rows and reports taps to
 * one OnOperateListener. Each bind fills the row's text views with fixed label prefixes and
 * attaches two clickItem listeners, one on the bank text and one on the whole row, each carrying
 * the row position and a tag. The list is kept by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.dratanor.credit.card.money_sk.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.money_sk.entity.TongServerBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 收款通道列表: item 点击 "detail"，支持银行 "banklist"
 */
public class SkActionAdapter extends RecyclerView.Adapter<SkActionAdapter.ViewHolder> {
    private Context mCtx;
    private List<TongServerBean> mList;
    private OnOperateListener adapterListener;

    public SkActionAdapter(Context ctx, List<TongServerBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setOnAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.sk_action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TongServerBean bean = mList.get(position);
        holder.txtName.setText(bean.getName());
        holder.txtRate.setText("费率: " + bean.getRate());
        holder.txtTime.setText("到账时间: " + bean.getPaytime());
        holder.txtLimit.setText("限额: " + bean.getLimit_money());
        holder.txtMoney.setText("到账金额: ¥" + bean.getChange_money());
        // The bank text has its own listener, so a tap on it reports "banklist" instead of the
        // row's "detail". The position is captured when the row is bound.
        holder.txtBank.setOnClickListener(new clickItem(position, "banklist"));
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtRate, txtTime, txtLimit, txtMoney, txtBank;

        ViewHolder(View item) {
            super(item);
            txtName = (TextView) item.findViewById(R.id.sk_item_name);
            txtRate = (TextView) item.findViewById(R.id.sk_item_rate);
            txtTime = (TextView) item.findViewById(R.id.sk_item_time);
            txtLimit = (TextView) item.findViewById(R.id.sk_item_limit);
            txtMoney = (TextView) item.findViewById(R.id.sk_item_money);
            txtBank = (TextView) item.findViewById(R.id.sk_item_bank);
        }
    }

    /**
     * Forwards a click as operate(position, tag, tag), with the tag filling both string arguments.
     * If no listener is set, the click does nothing.
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int position, String clickTag) {
            this.index = position;
            this.tag = clickTag;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                adapterListener.operate(index, tag, tag);
            }
        }
    }
}
