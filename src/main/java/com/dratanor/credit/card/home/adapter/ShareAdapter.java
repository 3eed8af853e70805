/*
 * Adapter for the share page rows. Each row is a banner image from a drawable resource id in a
 * ShareBean, and a single placeholder row appears when the list is null or empty. View type 1
 * marks a banner row and 0 the placeholder, and onCreateViewHolder and ViewHolder branch on those
 * same values to inflate and look up the right views. Tapping a banner reports its position with
 * the "advertising" tag to the OnOperateListener.
 */
package com.dratanor.credit.card.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.bean.ShareBean;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 分享
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private Context mCtx;
    private List<ShareBean> mList;
    private OnOperateListener adapterListener;

    public ShareAdapter(Context mCtx, List<ShareBean> list) {
        this.mCtx = mCtx;
        this.mList = list;
    }

    public void setOnAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }


    @Override
    public int getItemCount() {
        // There is always at least one row, so an empty list still shows the placeholder.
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
        // Returns 1 only for a position inside the item count when the list is non-empty. Every
        // other case, including any exception here, falls through to the placeholder type 0.
        try {
            if (mList == null || mList.size() == 0) {
                return 0;
            } else if (getItemCount() > position && position > -1) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 1) {
            v = inflater.inflate(R.layout.main_share_item, parent, false);
        } else {
            v = inflater.inflate(R.layout.common_empty_view, parent, false);
        }
        return new ViewHolder(v, viewType);
    }


    @Override
    public void onBindViewHolder(ShareAdapter.ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            ShareBean model = mList.get(position);
            // Holders are recycled, so the description view is hidden for every banner row.
            holder.txtDesc.setVisibility(View.GONE);
            // The first row goes through ConstantImg.load with an empty address and the resource
            // id as its placeholder, while later rows set the resource directly; both get the same
            // click handler.
            if (position == 0) {
                ConstantImg.load(mCtx, holder.imgBanner, "", model.getDrwId());
                holder.imgBanner.setOnClickListener(new clickItem(position, "advertising"));
            } else {
                holder.imgBanner.setImageResource(model.getDrwId());
                holder.imgBanner.setOnClickListener(new clickItem(position, "advertising"));
            }
        } else {
            // Reached for the placeholder row, the only holder in which emptyTxt was looked up.
            holder.emptyTxt.setText("暂无信息");
        }
    }

    private String txtNull(String s) {
        // Treats null, "" and the literal text "null" alike and maps each to "".
        if (TextUtils.isEmpty(s) || TextUtils.equals("null", s)) {
            return "";
        }
        return s;
    }

    /**
     * 设置字体颜色
     *
     * @param view
     * @param sItem
     * @param spos
     */
    private void setTextStyle(TextView view, int sItem, int spos) {
        // Splits the text at spos: characters before it use the sItem appearance and the rest use
        // the gray 13 style. spos must lie within the text length.
        SpannableString ss = new SpannableString(view.getText());
        ss.setSpan(new TextAppearanceSpan(mCtx, sItem), 0, spos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), spos, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(ss);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView emptyTxt;
        private ImageView imgBanner;
        private TextView txtDesc;

        /**
         * Only the views of the matching layout are found, so the other fields stay null for that
         * holder.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                imgBanner = (ImageView) itemView.findViewById(R.id.item_img);
                txtDesc = (TextView) itemView.findViewById(R.id.item_txt);
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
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
                // Both string arguments carry the tag, e.g. operate(0, "advertising",
                // "advertising") for the first banner; with no listener set, the tap does nothing.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

}
