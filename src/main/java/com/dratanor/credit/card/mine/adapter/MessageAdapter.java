/*
 * Feeds a RecyclerView with message rows from a list of MessagesBean.Messages, or with one
 * placeholder row when the list is null or empty. Item count and view type depend only on list
 * emptiness, so onCreateViewHolder inflates the matching layout and onBindViewHolder takes the
 * matching branch. Data rows show title, formatted time, content and a dot for unread entries; the
 * placeholder text shows only when showEmptyView is set. Row clicks go through clickItem to the
 * optional OnOperateListener as a detail action.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.mine.bean.MessagesBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * @Description: 消息Message适配器
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context mCtx;
    private List<MessagesBean.Messages> mList;
    private OnOperateListener adapterListener;
    /**
     * Public and also settable; read on each placeholder bind, so a change shows only after the
     * row is rebound.
     */
    public boolean showEmptyView = false;

    public MessageAdapter(Context context, List<MessagesBean.Messages> dataList) {
        this.mCtx = context;
        this.mList = dataList;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    public void setAdapterListener(OnOperateListener operateListener) {
        this.adapterListener = operateListener;
    }

    @Override
    public int getItemCount() {
        // Null or empty gives a count of 1 so the placeholder row exists; otherwise the list size.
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
        // 2 marks the placeholder and 1 a data row, chosen by list emptiness rather than position.
        if (mList == null) {
            return 2;
        } else if (mList.size() == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        if (viewType == 2) {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.mine_msg_item, parent, false);
        }
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList == null || mList.size() <= position) {
            // Visibility is set in both branches because the placeholder holder may be reused
            // after showEmptyView changes.
            if (showEmptyView) {
                holder.emptyTxt.setVisibility(View.VISIBLE);
                holder.emptyTxt.setText("暂无信息");
            } else {
                holder.emptyTxt.setVisibility(View.GONE);
            }
            return;
        }
        MessagesBean.Messages data = mList.get(position);
        // Two leading spaces separate the title from the left compound drawable set below.
        holder.txtName.setText("  " + data.getTitle());
        // getTime() must hold a decimal long; null or other text makes Long.parseLong throw
        // NumberFormatException.
        holder.txtTime.setText(DateFormat.init().format24(Long.parseLong(data.getTime())));
        holder.txtDesc.setText(data.getContent());
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        // unread messages get a dot before the title
        if (data.getRead().contains("0")) {
            // Reached when getRead() contains the character 0 anywhere, e.g. "0"; getRead() must
            // be non-null.
            Drawable drawable = mCtx.getResources().getDrawable(R.mipmap.point_ic_r1);
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // they are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.txtName.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clearing is needed because a recycled holder may still carry the dot from an earlier
            // unread row.
            holder.txtName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Applies the given style resource to [0, selectLength) and style_text_gray13 to the rest;
     * selectLength must lie within the text length or setSpan throws.
     */
    private void setTextStyle(TextView textView, int style, int selectLength) {
        SpannableString spannableString = new SpannableString(textView.getText());
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(mCtx, style);
        spannableString.setSpan(textAppearanceSpan1, 0, selectLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(mCtx, R.style.style_text_gray13);
        spannableString.setSpan(textAppearanceSpan2, selectLength, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        TextView txtTime, emptyTxt, txtDesc;

        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) view.findViewById(R.id.mine_txt_i1);
                txtTime = (TextView) view.findViewById(R.id.mine_txt_i2);
                txtDesc = (TextView) view.findViewById(R.id.mine_txt_i3);
            }
        }
    }

    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int index, String tag) {
            this.index = index;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (null != adapterListener) {
                // Passes the bound position with the tag as both the second and third arguments.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

}
