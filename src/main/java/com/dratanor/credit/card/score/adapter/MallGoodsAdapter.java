/*
 * Lists score-mall goods in a RecyclerView, falling back to one empty-view row when the list is
 * null or empty. The view type depends only on whether the list has data, not on the position.
 * Binding loads each item's image through ConstantImg with a default picture, writes a fixed name
 * and a price in two text styles, and makes both the row and its button report a "detail"
 * operation to the listener set with setAdapterListener. A divider view is shown on even rows
 * only.
 */
package com.dratanor.credit.card.score.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.score.bean.ScoreGoodsBean;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class MallGoodsAdapter extends RecyclerView.Adapter<MallGoodsAdapter.ViewHolder> {
    private List<ScoreGoodsBean> list;
    private Context mCtx;
    private OnOperateListener adapterListener;

    public MallGoodsAdapter(Context mCtx, List<ScoreGoodsBean> list) {
        this.mCtx = mCtx;
        this.list = list;
    }
    public void setAdapterListener(OnOperateListener listener){
        this.adapterListener = listener;
    }
    @Override
    public int getItemCount() {
        if (list == null) {
            return 1;
        }
        return list.size() == 0 ? 1 : list.size();
    }
    @Override
    public int getItemViewType(int position) {
        return (list == null || list.size() == 0) ? 2 : 1;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.score_item_goods, parent, false);
        }
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips the reserved empty row, since for an empty list the only position 0 equals size 0;
        // a type-2 holder has none of the goods views, so binding it would reach null fields.
        if (list == null || list.size() == position) {
            return;
        }
        ScoreGoodsBean item = list.get(position);
        // The default mipmap is passed as the fallback image for the load.
        ConstantImg.load(mCtx, holder.imgGoods, item.getImg(), R.mipmap.lib_default_img);
        holder.txtName.setText("小米充电宝");

        // The number and the unit get separate styles; with the number "1" the first span covers
        // [0, 1) and the second covers [1, price.length()).
        String price = 1 + "积分";
        SpannableString ssString = new SpannableString(price);
        ssString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue_21), 0, String.valueOf(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE lets text added at the end of the price take on the unit style.
        ssString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), String.valueOf(1).length(), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.txtScore.setText(ssString);


        // Row and button get the same index and tag, so the listener receives identical calls from
        // either.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        holder.btnOk.setOnClickListener(new clickItem(position, "detail"));
        // Positions 0, 2, 4 show the line and odd positions hide it; both branches set visibility
        // because holders are reused across rows.
        if (position % 2 == 0) {
            holder.vLine.setVisibility(View.VISIBLE);
        }else {
            holder.vLine.setVisibility(View.GONE);
        }

    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGoods;
        TextView txtName, txtScore;
        Button btnOk;
        View vLine;

        ViewHolder(View view, int viewType) {
            super(view);

            // Only the goods layout has these ids; for the empty layout all five fields stay null.
            if (viewType != 2) {
                txtName = (TextView) view.findViewById(R.id.item_txt_name);
                txtScore = (TextView) view.findViewById(R.id.item_txt_score);
                btnOk = (Button) view.findViewById(R.id.item_btn);
                imgGoods = (ImageView) view.findViewById(R.id.item_img);
                vLine = view.findViewById(R.id.score_item_line);
            }
        }
    }
    /**
     * Forwards a tap as operate(index, tag, tag) when a listener is set.
     */
    class clickItem implements View.OnClickListener{
        private int index;
        private String tag;
        clickItem(int index,String tag){
            this.index = index;
            this.tag = tag;
        }
        @Override
        public void onClick(View view) {
            if (MallGoodsAdapter.this.adapterListener != null){
                adapterListener.operate(index,tag,tag);
            }
        }
    }
}
