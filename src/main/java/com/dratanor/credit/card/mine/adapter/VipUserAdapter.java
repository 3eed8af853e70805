/*
 * Lists member records in a RecyclerView, with a single placeholder row when the list is null or
 * empty. Here type 1 is a member row and type 0 the placeholder. onCreateViewHolder and the
 * ViewHolder both test viewType == 1, so any other value gets the empty view. onBindViewHolder
 * turns each MemberInfo into a confirmation tag, name, phone, level and date, and row clicks reach
 * the OnOperateListener through clickItem.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.applib.util.StringSubUtil;
import com.dratanor.credit.card.mine.bean.MemberThreeBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class VipUserAdapter extends RecyclerView.Adapter<VipUserAdapter.ViewHolder> {

    private Context mCtx;
    private List<MemberThreeBean.MemberInfo> mList;
    private OnOperateListener adapterListener;

    /**
     * Read by clickItem at click time, so it may be set after rows are bound.
     */
    public void setOnAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public VipUserAdapter(Context context, List<MemberThreeBean.MemberInfo> list) {
        this.mCtx = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports one item for the placeholder; a list of 4 reports 4.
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
        // A position from 0 to getItemCount()-1 in a non-empty list is a member row (type 1).
        // Null, empty or out-of-range positions give 0, the placeholder, and the catch only logs
        // before falling through to 0.
        try {
            if (mList == null) {
                return 0;
            }
            if (mList.size() == 0) {
                return 0;
            }
            if (getItemCount() > position && position > -1) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        // Only type 1 gets the member layout. 0 and any other value get common_empty_view,
        // matching the ViewHolder's branch.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.mine_vip_user_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 of an empty list fails this test and fills only emptyTxt.
        if (mList != null && mList.size() > position) {
            MemberThreeBean.MemberInfo member = mList.get(position);
            // Only the exact string "1" takes the first label; any other value, including null,
            // takes the second. Both branches set text and color, so a recycled holder never keeps
            // the previous member's color.
            if (TextUtils.equals("1", member.getIs_confirm())) {
                holder.txtTag.setText("（已实名）");
                holder.txtTag.setTextColor(Color.parseColor("#2665c9"));
            } else {
                holder.txtTag.setText("（未实名）");
                holder.txtTag.setTextColor(Color.parseColor("#c9282d"));
            }
            holder.txtName.setText(member.getRealname());
            // The phone goes through StringSubUtil.changStrPass before display.
            holder.txtPhone.setText(StringSubUtil.changStrPass(member.getPhone()));
            // Here any value containing "1" counts, so "1" and "10" both match. getIs_vip() has to
            // be non-null at this point.
            if (member.getIs_vip().contains("1")) {
                holder.txtLevel.setText("VIP会员");
            } else {
                holder.txtLevel.setText("普通会员");
            }
            // add_time must parse as a decimal long, or parseLong throws; the number is passed to
            // DateFormat's format24.
            holder.txtDate.setText(DateFormat.init().format24(Long.parseLong(member.getAdd_time())));
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Fixes a position and tag when the row is bound; onClick sends the index plus the tag twice
     * to operate, and skips the call while no listener is set.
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

    private void setTextStyle(TextView textView, int color, int start) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, color), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), start, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Returns "" for an empty string, for null or for the literal "null", and returns anything
     * else unchanged: "null" gives "", while "abc" gives "abc".
     */
    private String txtNull(String msg) {
        if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
            return "";
        } else {
            return msg;
        }
    }

    /**
     * Only the views of the layout chosen by viewType are looked up; the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtTag, txtPhone, txtLevel, txtDate;
        //空布局
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                txtName = (TextView) itemView.findViewById(R.id.item_txt1);
                txtTag = (TextView) itemView.findViewById(R.id.item_txt2);
                txtPhone = (TextView) itemView.findViewById(R.id.item_txt3);
                txtLevel = (TextView) itemView.findViewById(R.id.item_txt4);
                txtDate = (TextView) itemView.findViewById(R.id.item_txt5);
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }
        }
    }

}
