/*
 * RecyclerView adapter that shows one text row per supported bank, with each row showing only the
 * bank name. It keeps a reference to the caller's list, so any later change to that list appears
 * after the caller notifies the adapter.
 */
package com.dratanor.credit.card.money_sk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.money_sk.bean.BankListBean;

import java.util.List;

/**
 * 支持银行列表
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private Context mCtx;
    /**
     * This is the caller's own list, not a copy, and it may be null.
     */
    private List<BankListBean.InfoBean> mList;

    public BankListAdapter(Context ctx, List<BankListBean.InfoBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows and does not throw.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row its layout params from the
        // RecyclerView and leaves attaching to it.
        return new ViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.item_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only getBank_name is shown; a null name gives an empty row.
        holder.txtName.setText(mList.get(position).getBank_name());
    }

    /**
     * Caches the single text view so that binding does not look it up again on every scroll.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.item_txt);
        }
    }
}
