/*
 * Binds a list of news article beans to a RecyclerView, with a single placeholder row when the
 * list is null or empty. getItemCount and getItemViewType agree on that case: the count becomes 1
 * and the type 2, so onCreateViewHolder inflates the empty layout and ViewHolder looks up only its
 * message view. With data every row is type 1 and shows title, formatted time and description. A
 * tap sends the row position with the tag "detail" to the listener given through
 * setAdapterListener.
 */
package com.dratanor.credit.card.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.home.bean.NewsArtBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 最新资讯
 */

public class NewsNowAdapter extends RecyclerView.Adapter<NewsNowAdapter.ViewHolder> {
    private Context mCtx;
    private List<NewsArtBean> mList;

    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private OnOperateListener adapterListener;

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * The list is kept by reference, so the owner's later changes show up after it calls a notify
     * method.
     */
    public NewsNowAdapter(Context mCtx, List<NewsArtBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    /**
     * Returns 1 rather than 0 for a null or empty list so the placeholder row still appears; e.g.
     * 5 beans give 5 rows, 0 beans give 1 row.
     */
    @Override
    public int getItemCount() {
        if (mList == null){
            return 1;
        }
        if (mList.size() == 0){
            return 1;
        }
        return mList.size();
    }

    /**
     * Type 2 marks the placeholder row; onCreateViewHolder and ViewHolder switch layouts on these
     * same two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() != 0){
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2){
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view,parent,false);
        }else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mine_msg_item, parent, false);
        }
        return new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The size check covers the placeholder case, where position 0 exists but the list has no
        // element.
        if (mList != null && mList.size() > position){
            NewsArtBean itemBean = mList.get(position);
            holder.txtName.setText(itemBean.getTitle());
            // The time string is parsed as a long and formatted; a non-numeric value throws, is
            // printed, and leaves whatever text the recycled holder already had.
            try {
                holder.txtTime.setText(DateFormat.init().format24(Long.parseLong(itemBean.getTime())));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.txtDesc.setText(itemBean.getDescription());
            // The bind-time position is passed back to the listener, which uses it as an index
            // into the owner's list.
            holder.itemView.setOnClickListener(new clickItem(position,"detail"));

            // An id of "0" gets a leading icon; setCompoundDrawables draws nothing without
            // explicit bounds, so they are set from the drawable's minimum size.
            if(TextUtils.equals("0",itemBean.getId())){
                Drawable drawable= mCtx.getResources().getDrawable(R.mipmap.point_ic_r1);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.txtName.setCompoundDrawables(drawable,null,null,null);
            }else{
                // Holders are recycled, so the icon must be cleared or it would remain from an
                // earlier row.
                holder.txtName.setCompoundDrawables(null,null,null,null);

            }

        }else {
            // Only the empty layout has emptyTxt; the item fields are null in this holder.
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * 设置字体的样式
     */
    private void setTextStyle(TextView textView,int colorId,int num){
        // Applies the style resource colorId to characters 0 to num and a gray style to the rest;
        // num must not exceed the text length or setSpan throws.
        SpannableString s = new SpannableString(textView.getText());
        s.setSpan(new TextAppearanceSpan(mCtx, colorId), 0, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), num, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(s);
    }

    /**
     * Carries a row index and tag to the listener, sending the tag as both the tag and the type
     * argument.
     */
    class clickItem implements View.OnClickListener{
        private int index;
        private String tag;
        clickItem(int index,String tag){
            this.index = index;
            this.tag = tag;
        }
        @Override
        public void onClick(View v) {
            if (adapterListener != null){
                adapterListener.operate(index,tag,tag);
            }
        }
    }

    /**
     * Looks up only the views that exist in the layout chosen by type, so the other fields stay
     * null.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtName,txtDesc;
         TextView txtTime;
         TextView emptyTxt;
        ViewHolder(View view,int type) {
            super(view);
            if (type == 2){
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            }else {
                txtName = (TextView) view.findViewById(R.id.mine_txt_i1);
                txtTime = (TextView) view.findViewById(R.id.mine_txt_i2);
                txtDesc = (TextView) view.findViewById(R.id.mine_txt_i3);
            }
        }
    }
}
