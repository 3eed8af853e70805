/*
 * Displays exchange records in a RecyclerView, or one empty-view row when the record list is null
 * or empty. The view type depends only on whether data exists, and binding returns early for the
 * reserved empty row. Each data row gets a fixed image address and fixed time text. Its name and
 * score line are built from the row position. A click on the row reports "detail" with its index
 * to the listener set through setAdapterListener.
 */
package com.dratanor.credit.card.score.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.score.bean.LogTradingBean;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class RecordConvertAdapter extends RecyclerView.Adapter<RecordConvertAdapter.ViewHolder> {

    private List<LogTradingBean> list;
    private Context mCtx;
    private OnOperateListener adapterListener;

    public RecordConvertAdapter(Context mCtx, List<LogTradingBean> list) {
        this.mCtx = mCtx;
        this.list = list;
    }
    public void setAdapterListener(OnOperateListener listener){
        this.adapterListener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        return (list == null || list.size() == 0) ? 2 : 1;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflateImp = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            view = inflateImp.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflateImp.inflate(R.layout.score_record_exchange, parent, false);
        }
        ViewHolder vh = new ViewHolder(view, viewType);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list the single position 0 equals the size and returns here; the empty
        // layout's holder has no record views to fill.
        if (list == null || list.size() == position) {
            return;
        }
        LogTradingBean item = list.get(position);

        ConstantImg.load(mCtx, holder.imgGoods,
                "http://img0.imgtn.bdimg.com/it/u=1881776517,987084327&fm=27&gp=0.jpg",
                R.mipmap.lib_default_img);
        holder.txtTime.setText("兑换时间: " + "2017-11-11 11-11");
        // The name ends with the row number, and the score text has the row number appended after
        // 231, so row 3 ends in 2313.
        holder.txtName.setText("商品"+position);
        holder.txtMoney.setText("积分 231"+position);

        // The row itself is the only click target; the listener receives operate(position,
        // "detail", "detail").
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
    }
    @Override
    public int getItemCount() {
        // Null or empty data still yields one row for the empty view.
        if (list == null) {
            return 1;
        }
        return list.size() == 0 ? 1 : list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGoods;
        TextView txtName, txtMoney, txtTime;

        /**
         * The view ids are not in display order: txt3 holds the time, txt1 the name and txt2 the
         * score.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 1) {
                imgGoods = (ImageView) view.findViewById(R.id.time_item_img);
                txtTime = (TextView) view.findViewById(R.id.time_item_txt3);
                txtName = (TextView) view.findViewById(R.id.time_item_txt1);
                txtMoney = (TextView) view.findViewById(R.id.time_item_txt2);
            }
        }
    }
    class clickItem implements View.OnClickListener{
        private int index;
        private String tag;
        clickItem(int index,String tag){
            this.index = index;
            this.tag = tag;
        }
        @Override
        public void onClick(View view) {
            if (RecordConvertAdapter.this.adapterListener != null){
                adapterListener.operate(index,tag,tag);
            }
        }
    }
}
