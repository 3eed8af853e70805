/*
 * Feeds a RecyclerView with rows built from a list of VouchersBean, or with one placeholder row
 * when the list is null or empty. Count and view type are decided by list emptiness alone, so
 * onCreateViewHolder and onBindViewHolder pick matching layouts and fields. A data row shows the
 * bean's description and its time text as given, and reports a click through clickItem to the
 * optional OnOperateListener as a detail action.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.bean.VouchersBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class PlatUserAdapter extends RecyclerView.Adapter<PlatUserAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Held by reference; after changing it the caller must notify the adapter for the count to be
     * recomputed.
     */
    private List<VouchersBean> mList;
    private boolean dataDelete;
    private OnOperateListener adapterListener;

    public PlatUserAdapter(Context context, List<VouchersBean> dataList) {
        this.mCtx = context;
        this.mList = dataList;
    }

    public void setDataDelete(boolean dataDelete) {
        this.dataDelete = dataDelete;
    }

    public void setAdapterListener(OnOperateListener operateListener) {
        this.adapterListener = operateListener;
    }

    @Override
    public int getItemCount() {
        // Null or empty gives one row, so an empty list shows a single placeholder; otherwise one
        // row per bean.
        if (mList == null) {
            return 1;
        } else {
            if (mList.size() == 0) {
                return 1;
            } else {
                return mList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 2 is the placeholder type and 1 the data type; every position gets the same type.
        if (mList == null) {
            return 2;
        } else {
            if (mList.size() == 0) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        if (viewType == 2) {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.mine_plat_user_item, parent, false);
        }
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder branch; only a type 2 holder has emptyTxt looked up.
        if (mList == null || mList.size() <= position) {
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        VouchersBean mineBean = mList.get(position);
        holder.txtName.setText(mineBean.getDesc());
        // The time text is shown as stored, without parsing or formatting.
        holder.txtTime.setText(mineBean.getTime());
        // The listener captures the position at bind time.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
    }

    /**
     * Applies the given style to [0, selectLength) and style_text_gray13 to the rest; selectLength
     * must not exceed the text length or setSpan throws.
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
        TextView txtTime, emptyTxt;

        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                // findViewById returns null if the inflated layout lacks an id, and binding would
                // then throw on that field.
                txtName = (TextView) view.findViewById(R.id.mine_txt_i1);
                txtTime = (TextView) view.findViewById(R.id.mine_txt_i2);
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
                // Forwards the captured index with the tag as both the second and third arguments.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

}
