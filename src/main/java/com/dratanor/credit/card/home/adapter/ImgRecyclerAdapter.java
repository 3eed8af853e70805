/*
 * Grid of image thumbnails loaded from a list of URL strings and padded with default-image slots.
 * dataType sets how many placeholder slots are added when the list is short or empty. A tap on any
 * cell goes to the OnAdapterListener if one is set. Otherwise, when a list is present, the whole
 * list opens in a WinPreviewPhoto viewer.
 */
package com.dratanor.credit.card.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.WinPreviewPhoto;
import com.dratanor.credit.card.util.ConstantImg;

import java.util.List;

/**
 * 显示图片,
 */
public class ImgRecyclerAdapter extends RecyclerView.Adapter<ImgRecyclerAdapter.ViewHolder> {

    private Context mCtx;
    private List<String> mList;
    private OnAdapterListener adapterClick;
    private int dataType;

    public ImgRecyclerAdapter(Context mCtx, List<String> list, int dt) {
        this.mCtx = mCtx;
        this.mList = list;
        this.dataType = dt;
    }

    @Override
    public int getItemCount() {
        // Worked count with dataType 1: an empty list gives 1 cell, 3 URLs give 4 cells (the last
        // is a placeholder), and 5 or more URLs give exactly their count with no extra cell.
        if (mList == null) {
            return dataType;
        } else if (mList.size() == 0) {
            return dataType;
        } else {
            int listSize = mList.size();
            if (listSize < 5)
                return listSize + dataType;
            else
                return listSize;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is returned only when the list is missing or empty. Both types inflate the same
        // layout and look up the same ImageView, so the type does not change the view.
        if (mList == null || mList.size() == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public ImgRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 2) {
            v = LayoutInflater.from(mCtx).inflate(R.layout.home_img_recycler_item, parent, false);
        } else {
            v = LayoutInflater.from(mCtx).inflate(R.layout.home_img_recycler_item, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    public void setAdapterClick(OnAdapterListener adapterClick) {
        this.adapterClick = adapterClick;
    }

    @Override
    public void onBindViewHolder(ImgRecyclerAdapter.ViewHolder holder, int position) {
        // Positions past the end of the list are the padded slots: they show the default image and
        // report an empty string as their type when tapped.
        if (mList != null && mList.size() > position) {
            String s = mList.get(position);
            holder.itemView.setOnClickListener(new clickItem(s, position));
            // lib_default_img is passed as the placeholder while the image at URL s loads.
            ConstantImg.load(mCtx, holder.imgG, s, R.mipmap.lib_default_img);
        } else {
            String s = "";
            holder.imgG.setImageResource(R.mipmap.lib_default_img);
            holder.itemView.setOnClickListener(new clickItem(s, position));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgG;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                imgG = (ImageView) itemView.findViewById(R.id.item_img);
            } else {
                imgG = (ImageView) itemView.findViewById(R.id.item_img);
            }
        }
    }
    // item 整体点击效果

    class clickItem implements View.OnClickListener {

        String type;
        int index;

        clickItem(String s, int position) {
            this.index = position;
            this.type = s;
        }

        @Override
        public void onClick(View v) {
            // A registered listener receives the view, the position and the URL, or "" for a
            // padded slot.
            if (adapterClick != null)
                adapterClick.click(v, index, type);
            else {
                if (mList != null) {
                    // mCtx is cast to Activity here, so without a listener the adapter must have
                    // been built with an Activity context.
                    WinPreviewPhoto mPreview = new WinPreviewPhoto(mCtx, (Activity) mCtx);
                    // The whole list is handed over, whichever cell was tapped.
                    mPreview.setDataPicture(mList);
                    mPreview.show(true);
                }
            }
        }
    }

    public interface OnAdapterListener {

        void click(View v, int index, String type);

    }

}
