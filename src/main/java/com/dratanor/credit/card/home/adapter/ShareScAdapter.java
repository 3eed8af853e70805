/*
 * Feeds a RecyclerView with shared-content cards, or with a single placeholder row when the list
 * is null or empty. Each card shows a title, a formatted time, text and a nested strip or grid of
 * images. getItemCount and getItemViewType agree on the placeholder case. onCreateViewHolder
 * inflates the matching layout, and ViewHolder looks up only that layout's views. Taps on a card
 * and on its two buttons go to one OnOperateListener as the position plus an action tag.
 */
package com.dratanor.credit.card.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class ShareScAdapter extends RecyclerView.Adapter<ShareScAdapter.ViewHolder> {
    private List<ShareScBean> mList;
    private Context mCtx;
    /**
     * View type constants; typeViewError marks the lone placeholder row, typeViewNormal every real
     * card.
     */
    private static final int typeViewNormal = 1;//正常
    private static final int typeViewError = 2;//空内容

    public ShareScAdapter(Context context, List<ShareScBean> list) {
        mCtx = context;
        mList = list;
    }

    /**
     * Optional receiver for card actions; while it is null, taps on cards and buttons do nothing.
     */
    private OnOperateListener adapterListener;

    public void setAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one item so the placeholder row can appear; an empty
        // list gives count 1, and getItemViewType returns typeViewError for position 0.
        if (mList == null) {
            return 1;
        } else if (mList.size() == 0) {
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null) {
            return typeViewError;
        } else if (mList.size() == 0) {
            return typeViewError;
        }
        return typeViewNormal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeViewError) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.home_share_sc, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A placeholder holder only has emptyTxt, so binding must stop here before touching the
        // card views, which are null in that holder.
        if (mList == null || mList.size() <= position) {
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        ShareScBean bean = mList.get(position);


        holder.txtTitle.setText(bean.getTitle());
        try {
            // The time arrives as a numeric string; a null or non-numeric value makes parseLong
            // throw, which is caught and leaves txtTime's text unchanged.
            holder.txtTime.setText(DateFormat.init().format24(Long.parseLong(bean.getTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtDesc.setText(bean.getContent());

        // Each listener captures the bound position: "detail" for the whole card, "savePic" and
        // "saveTxt" for the two buttons.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        holder.btnOk1.setOnClickListener(new clickItem(position, "savePic"));
        holder.btnOk2.setOnClickListener(new clickItem(position, "saveTxt"));

        // 创建RecyclerView管理器
        if (null != bean.getImgs() && bean.getImgs().size() > 0) {
            holder.recycler.setVisibility(View.VISIBLE);
            ImgRecyclerAdapter imgRecyclerAdapter = new ImgRecyclerAdapter(mCtx, bean.getImgs(), 0);

            // More than three images scroll in one horizontal row, and one to three fill a
            // three-column grid; 5 images get a LinearLayoutManager, while 2 images sit in the
            // first row of the grid.
            if (bean.getImgs().size() > 3) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(mCtx, 3);
                holder.recycler.setLayoutManager(layoutManager);
            }
            holder.recycler.setAdapter(imgRecyclerAdapter);

            // The nested list is made non-focusable so it does not take focus inside the outer
            // card.
            holder.recycler.setFocusable(false);
            holder.recycler.setFocusableInTouchMode(false);
        } else {
            // Switching to GONE when there are no images keeps a recycled holder from showing a
            // previous card's images, and collapses the space.
            holder.recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Click listener fixed to one position and action tag; the tag is passed as both the second
     * and third operate arguments.
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int i, String str) {
            this.index = i;
            this.tag = str;
        }

        @Override
        public void onClick(View view) {
            if (adapterListener != null) {
                adapterListener.operate(index, tag, tag);
            }
        }
    }

    /**
     * @param start 哪一个字符开始 用文字块模式（0~start)
     */
    private void setTextStyle(TextView txtView, int style, int start) {
        // Styles characters 0..start with style and start..end with the gray 13 style; for text of
        // 10 characters and start 4, characters 0-3 get style and 4-9 get gray, and
        // EXCLUSIVE_INCLUSIVE also extends the gray span to text inserted at the end.
        SpannableString spanString = new SpannableString(txtView.getText());
        spanString.setSpan(new TextAppearanceSpan(mCtx, style), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字块0-start
        spanString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), start, txtView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置文字start-length
        txtView.setText(spanString);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtDesc;
        TextView txtTime;
        TextView emptyTxt;
        Button btnOk1;
        Button btnOk2;
        private RecyclerView recycler;

        /**
         * Only the inflated layout's views are looked up, so every card field stays null in a
         * placeholder holder, and emptyTxt stays null in a card holder.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == typeViewError) {
                emptyTxt = view.findViewById(R.id.text_info);
            } else {
                btnOk1 = view.findViewById(R.id.share_btn_i1);
                btnOk2 = view.findViewById(R.id.share_btn_i2);
                recycler = (RecyclerView) view.findViewById(R.id.item_recycler_view);
                txtTitle = view.findViewById(R.id.share_txt_i1);
                txtTime = view.findViewById(R.id.share_txt_time);
                txtDesc = view.findViewById(R.id.share_txt_i2);
            }
        }
    }
}
