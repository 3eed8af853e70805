/*
 * Shows a list of PayPlanYSBBean.InfoBean rows in a RecyclerView, or a single placeholder row when
 * the list is null or empty. getItemCount and getItemViewType choose between two layouts: type 1
 * inflates the plan row and type 0 inflates the empty view. onBindViewHolder writes each row's
 * formatted plan time, a status label and the amount. It also attaches a clickItem that passes the
 * position and the tag "detail" to the listener set through setOnAdapterListener. The constructor
 * keeps the caller's list reference as is.
 */
package com.dratanor.credit.card.raise.adapter;

import android.content.Context;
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
import com.dratanor.credit.card.raise.bean.PayPlanYSBBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 描述:还款计划
 */

public class PlanYSBAdapter extends RecyclerView.Adapter<PlanYSBAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * May be null, and every method below treats null the same as an empty list.
     */
    private List<PayPlanYSBBean.InfoBean> mList;

    /**
     * Optional: clickItem reads it only when a click happens, so it can be set after rows are
     * bound, and while it is null clicks do nothing.
     */
    private OnOperateListener adapterListener;

    public void setOnAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public PlanYSBAdapter(Context mCtx, List<PayPlanYSBBean.InfoBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the placeholder can show, e.g. an empty
        // list gives a count of 1 and position 0 then gets view type 0.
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
        try {
            if (mList == null || mList.size() == 0) {
                return 0;
            } else {
                // With a non-empty list, positions 0 to count-1 get plan-row type 1; the
                // out-of-range branch and the catch fall back to type 0.
                if (getItemCount() > position && position > -1)
                    return 1;
                else return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mCtx);
        ViewHolder mHolder;
        View mView;
        // viewType is passed to ViewHolder so it looks up only the views that exist in the
        // inflated layout.
        if (viewType == 1) {
            mView = mInflater.inflate(R.layout.raise_plan_back_item, parent, false);
            mHolder = new ViewHolder(mView, 1);
        } else {
            mView = mInflater.inflate(R.layout.common_empty_view, parent, false);
            mHolder = new ViewHolder(mView, 0);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The size check sends the placeholder row (null or empty list, position 0) to the else
        // branch, which only sets the empty text.
        if (mList != null && mList.size() > position) {
            PayPlanYSBBean.InfoBean bb = mList.get(position);
            // plan_time must be a decimal long string; Long.parseLong throws NumberFormatException
            // for null, empty or non-numeric text, and nothing here catches it.
            holder.txtTime.setText(DateFormat.init().format24d(Long.parseLong(bb.getPlan_time())));
            // Codes "0" to "3" map to fixed labels; any other value, null included, does not set
            // txtDesc.
            if (TextUtils.equals("0", bb.getPay_status())) {
                holder.txtDesc.setText("等待消费");
            } else if (TextUtils.equals("1", bb.getPay_status())) {
                holder.txtDesc.setText("消费成功");
            } else if (TextUtils.equals("2", bb.getPay_status())) {
                holder.txtDesc.setText("消费失败");
            } else if (TextUtils.equals("3", bb.getPay_status())) {
                holder.txtDesc.setText("过期处理");
            }
            // txtNull blanks null, empty and the literal "null", so such an amount shows only the
            // "¥ " prefix.
            holder.txtMoney.setText("¥ " + txtNull(bb.getAmount()));
            // A new listener is built on each bind so the captured index matches the row now bound
            // to this holder.
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        } else
            holder.emptyTxt.setText("暂无信息");
    }


    /**
     * Holds either the three plan-row text views or emptyTxt, depending on the viewType given at
     * construction; the other set stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTime;
        private TextView txtDesc;
        private TextView txtMoney;

        TextView emptyTxt;

        /**
         * The viewType argument is the view-type flag: 1 for a plan row, anything else for the
         * placeholder.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                this.txtTime = (TextView) itemView.findViewById(R.id.item_txt1);
                this.txtDesc = (TextView) itemView.findViewById(R.id.item_txt2);
                this.txtMoney = (TextView) itemView.findViewById(R.id.item_txt3);

            } else {
                this.emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }
        }
    }

    /**
     * Stores a row index and a tag at bind time and passes them to adapterListener.operate on
     * click, with the tag as both the second and third argument.
     */
    class clickItem implements View.OnClickListener {

        private int index;
        private String tag;

        clickItem(int index, String tag) {
            this.index = index;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) adapterListener.operate(index, tag, tag);
        }
    }


    private String txtNull(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) return "";
        return value;
    }

    /**
     * Copies the view's text into a SpannableString: characters 0 to end get the style resource
     * first, and end to the text length get style_text_gray13. end must lie within the text, or
     * setSpan throws.
     */
    private void setTextStyle(TextView v, int first, int end) {
        SpannableString builder = new SpannableString(v.getText());
        TextAppearanceSpan sp = new TextAppearanceSpan(mCtx, first);
        builder.setSpan(sp, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan sp2 = new TextAppearanceSpan(mCtx, R.style.style_text_gray13);
        builder.setSpan(sp2, end, v.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        v.setText(builder);
    }

}
