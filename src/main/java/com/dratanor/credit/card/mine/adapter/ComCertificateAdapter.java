/*
 * Shows a list of image URLs in a RecyclerView, one image per row, with a single empty-state row
 * when the list is null or empty. View type 2 selects the common empty layout and type 1 the
 * certificate image layout. The holder looks up only the view belonging to its own layout. Images
 * load through Glide with a placeholder while loading and the app logo on failure. Tapping a row
 * reports its position and "detail" to the listener from setAdapterListener.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class ComCertificateAdapter extends RecyclerView.Adapter<ComCertificateAdapter.ViewHolder> {
    private Context mCtx;
    private List<String> mList;
    private OnOperateListener adapterListener;

    public ComCertificateAdapter(Context ctx, List<String> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for null or empty data so that the empty-state row appears; otherwise there is
        // one row per URL.
        if(mList == null){
            return 1;
        }
        if(mList.size() == 0){
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the empty-state case, and every real URL row is type 1.
        if (mList == null || mList.size() == 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v ;
        if(viewType == 2){
            v= LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        }else{
            v= LayoutInflater.from(mCtx).inflate(R.layout.mine_company_certificate, parent, false);
        }
        return new ViewHolder(v , viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reached only by the empty-state holder, whose emptyTxt is its one non-null field; a
        // normal holder has no emptyTxt.
        if(mList == null || mList.size() <= position){
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        String url = mList.get(position);

        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
        // scrolling back or revisiting reuses cached files instead of downloading again.
        Glide.with(mCtx).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.lib_default_img).error(R.mipmap.app_logo).into(holder.imgIcon);

        // The captured position is fixed at bind time, so the list needs rebinding after changes
        // for the reported index to stay correct.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
    }

    /**
     * Styles characters 0 to end-1 with the resource passed as start and the rest with the gray 13
     * style.
     */
    private void setTextStyle(TextView view, int start, int end) {
        SpannableString spannableString = new SpannableString(view.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, start), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), end, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Only one of imgIcon and emptyTxt is set, matching the layout chosen by viewType.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        TextView emptyTxt;
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == 2){
                emptyTxt = (TextView)itemView.findViewById(R.id.text_info);
            }else{
                imgIcon = (ImageView) itemView.findViewById(R.id.mine_item_img);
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
                // Passes the action tag as both string arguments, alongside the row index.
                adapterListener.operate(index, tag, tag);
            }
        }
    }
}
