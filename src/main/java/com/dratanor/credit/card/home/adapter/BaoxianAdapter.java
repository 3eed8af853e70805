/*
 * RecyclerView adapter that lists insurance products by name and falls back to a single "no
 * information" row when the list is null or empty. The item count and the view type test the list
 * the same way, so the empty layout and its holder fields match. Tapping a product row reports its
 * position with the "detail" tag to the registered OnOperateListener.
 */
package com.dratanor.credit.card.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.home.bean.BaoxianBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 保险产品
 */
public class BaoxianAdapter extends RecyclerView.Adapter<BaoxianAdapter.ViewHolder> {

    private Context mCtx;
    private List<BaoxianBean> mList;
    private OnOperateListener adapterListener;

    public BaoxianAdapter(Context mCtx, List<BaoxianBean> list) {
        this.mCtx = mCtx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }


    @Override
    public int getItemCount() {
        // Never returns 0: a missing or empty list still yields one row, which becomes the empty
        // placeholder.
        if (mList == null) {
            return 1;
        } else if (mList.size() == 0) {
            return 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the placeholder row and type 1 a product row; onCreateViewHolder and
        // ViewHolder rely on these same two values.
        if (mList == null || mList.size() == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public BaoxianAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 2) {
            v = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            v = LayoutInflater.from(mCtx).inflate(R.layout.baoxian_item, parent, false);
        }
        return new ViewHolder(v, viewType);
    }


    @Override
    public void onBindViewHolder(BaoxianAdapter.ViewHolder holder, int position) {
        // The size check sends the placeholder position (0 for an empty list) to the else branch,
        // where only emptyTxt exists in the holder.
        if (mList != null && mList.size() > position) {
            BaoxianBean model = mList.get(position);
            holder.txtName.setText(model.getName());
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        TextView emptyTxt;

        /**
         * Only the view matching the type is looked up, so txtName is null in placeholder holders
         * and emptyTxt is null in product holders.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) itemView.findViewById(R.id.baoxian_name_tv);
            }

        }
    }

    class clickItem implements View.OnClickListener {     // item 整体点击效果

        private String tag;
        private int index;

        clickItem(int position, String tag) {
            this.index = position;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                // The tag is passed as both string arguments, e.g. operate(2, "detail", "detail")
                // for the third row; with no listener set, the tap does nothing.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

}
