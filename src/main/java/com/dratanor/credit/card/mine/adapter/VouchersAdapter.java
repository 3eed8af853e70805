/*
 * Shows voucher entries in a RecyclerView, or one placeholder row of type 2 when the list is null
 * or empty. getItemCount and getItemViewType apply the same null/empty test, so the extra position
 * and its type agree. onCreateViewHolder and the ViewHolder branch on that type to pick the layout
 * and the views. Each bound row shows a voucher's description, time and name, and reports clicks
 * to the OnOperateListener through clickItem.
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
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.StringCheckUtil;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class VouchersAdapter extends RecyclerView.Adapter<VouchersAdapter.ViewHolder> {
    private Context mCtx;
    private List<VouchersBean> mList;
    private OnOperateListener adapterListener;
    private boolean dataDelete;

    public void setDataDelete(boolean dataDelete) {
        this.dataDelete = dataDelete;
    }

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public VouchersAdapter(Context ctx, List<VouchersBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // One item for a null or empty list so the placeholder shows; otherwise one per voucher.
        if (mList == null) {
            return 1;
        }
        if (mList.size() == 0) {
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Kept in step with getItemCount: type 2 only for the placeholder position of a null or
        // empty list.
        if (mList == null) {
            return 2;
        }
        if (mList.size() == 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mine_vouchers_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // False only at the placeholder position, where emptyTxt is the only view the holder has.
        if (mList != null && mList.size() > position) {
            VouchersBean bean = mList.get(position);
            holder.txtName.setText(bean.getDesc());

            // The time is parsed only when StringCheckUtil.isNumeric accepts it. Otherwise a
            // single space is written, which also replaces any date a recycled holder still shows.
            if (StringCheckUtil.isNumeric(bean.getTime())) {
                holder.txtTime.setText(DateFormat.init().format24(Long.parseLong(bean.getTime())));
            } else {
                holder.txtTime.setText(" ");
            }
            // The voucher name goes into the view looked up as mine_txt_i4.
            holder.txtState.setText(bean.getName());
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Fixes the bound position and a tag; onClick sends the index and the tag twice to operate,
     * and does nothing while adapterListener is null.
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int index, String tag) {
            this.index = index;
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            if (adapterListener != null) {
                adapterListener.operate(index, tag, tag);
            }
        }
    }

    /**
     * Styles [0, start) of the view's current text with the style resource passed as color and
     * [start, end) with style_text_gray13. For a 6-character text and start 2, the spans are 0–2
     * and 2–6; start beyond the length makes setSpan throw.
     */
    private void setTextStyle(TextView textView, int color, int start) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, color), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), start, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Built per view type: a type 2 holder has only emptyTxt, and any other type has only the four
     * voucher views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        TextView txtTime, txtDesc, txtState;
        //空布局
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) itemView.findViewById(R.id.mine_txt_i1);
                txtTime = (TextView) itemView.findViewById(R.id.mine_txt_i2);
                txtDesc = (TextView) itemView.findViewById(R.id.mine_txt_i3);
                txtState = (TextView) itemView.findViewById(R.id.mine_txt_i4);
            }
        }
    }
}
