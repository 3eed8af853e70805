/*
 * Binds PlanBackBean plan entries into RecyclerView rows, or a single placeholder row when the
 * list is null or empty. getItemCount keeps the count at least 1. getItemViewType returns 1 (the
 * plan item layout) only when the list has entries, and otherwise 0 (the shared empty layout).
 * ViewHolder looks up only the views of its own layout, so onBindViewHolder fills plan fields for
 * type 1 and only the empty text for type 0. Row taps reach the listener set by
 * setOnAdapterListener through clickItem, with the position and "detail".
 */
package com.dratanor.credit.card.raise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.raise.bean.PlanBackBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 描述：添加计划中界面展示adapter
 */

public class AddPlan2Adapter extends RecyclerView.Adapter<AddPlan2Adapter.ViewHolder> {
    private Context mCtx;
    /**
     * Kept by reference and read on every count and bind, so changes to the list appear only after
     * the adapter is notified.
     */
    private List<PlanBackBean> mList;

    public AddPlan2Adapter(Context mCtx, List<PlanBackBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    private OnOperateListener adapterListener;

    public void setOnAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    /**
     * Returns 1 for a null or empty list so the placeholder row is drawn. For example, an empty
     * list gives 1 and a list of three entries gives 3.
     */
    @Override
    public int getItemCount() {
        if (mList == null) {
            return 1;
        } else {
            if (mList.size() == 0) {
                return 1;
            }
            return mList.size();
        }

    }

    /**
     * With a non-empty list, each position from 0 to count − 1 is type 1. A position outside that
     * range falls through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (mList == null || mList.size() == 0) {
                return 0;
            } else {
                if (getItemCount() > position && position > -1) {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View itemView = null;
        // The holder is given viewType so that it looks up only the ids present in the layout
        // inflated here.
        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.raise_plan_add_item, parent,
                    false);
        } else {
            itemView = inflater.inflate(R.layout.common_empty_view, parent,
                    false);
        }
        ViewHolder viewHolder = new ViewHolder(itemView, viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The size check sends the placeholder position (0 when the list is empty) to the else
        // branch, because only emptyTxt exists in that holder.
        if (mList != null && mList.size() > position) {
            PlanBackBean backBean = mList.get(position);

            //1 计划总额
            String str1 = "计划总额: ¥" + txtNull(backBean.getMoney());
            // Passes the label length (5 here), so the label is styled gray13 and the "¥" amount
            // after it black14.
            setTextStyle(holder.txtJh, str1, "计划总额:".length());

            //2 还款总额
            String str2 = "还款总额: ¥" + txtNull(backBean.getRepayment_money());
            setTextStyle(holder.txtHk, str2, "还款总额:".length());
            // The checks use contains and run in order, so a pipe_type holding several of these
            // digits takes the first branch that matches.
            if (backBean.getPipe_type().contains("1")) {//初次消费、二次消费
                holder.txtDate.setText(txtNull(backBean.getTime()));

                //1 初次消费
                holder.txtCc.setText("初次消费: ¥" + txtNull(backBean.getFirst_money()));
                //2 二次消费
                holder.txtEc.setText("二次消费: ¥" + txtNull(backBean.getSecond_money()));
                holder.llFirst.setVisibility(View.VISIBLE);
                holder.llSecond.setVisibility(View.GONE);
            } else if (backBean.getPipe_type().contains("3")) {//初次还款、二次还款
                holder.txtDate.setText(txtNull(backBean.getTime()));

                //1 初次还款
                holder.txtCc.setText("初次还款: ¥" + txtNull(backBean.getFirst_money()));
                //2 二次还款
                holder.txtEc.setText("二次还款: ¥" + txtNull(backBean.getSecond_money()));
                holder.llFirst.setVisibility(View.VISIBLE);
                holder.llSecond.setVisibility(View.GONE);
            } else if (backBean.getPipe_type().contains("4")) {
                // Branch "4" shows the repayment time instead of time. The "1" and "3" branches
                // show llFirst and hide llSecond, so a recycled holder does not keep the visibility
                // an earlier "4" row left behind.
                holder.txtDate.setText(txtNull(backBean.getRepayment_time()));
                // pipe_num 1 hides both extra rows, 2 shows the first row with two amounts, and 3
                // shows both rows with three amounts. txtThird is written only for 3.
                if (backBean.getPipe_num() == 1) {
                    holder.llFirst.setVisibility(View.GONE);
                    holder.llSecond.setVisibility(View.GONE);
                } else if (backBean.getPipe_num() == 2) {//2、二次消费
                    holder.txtCc.setText("初次消费: ¥" + txtNull(backBean.getFirst_money()));
                    holder.txtEc.setText("二次消费: ¥" + txtNull(backBean.getSecond_money()));
                    holder.llFirst.setVisibility(View.VISIBLE);
                    holder.llSecond.setVisibility(View.GONE);
                } else if (backBean.getPipe_num() == 3) {//3、三次消费
                    holder.txtCc.setText("初次消费: ¥" + txtNull(backBean.getFirst_money()));
                    holder.txtEc.setText("二次消费: ¥" + txtNull(backBean.getSecond_money()));
                    holder.txtThird.setText("三次消费: ¥" + txtNull(backBean.getThree_money()));
                    holder.llFirst.setVisibility(View.VISIBLE);
                    holder.llSecond.setVisibility(View.VISIBLE);
                }
            }


            //3 手续费
            holder.txtSx.setText("手续费用: ¥" + txtNull(backBean.getFee_money()));
            // The fee and the listener are set for every data row, whatever its pipe_type. A new
            // listener captures this row's position at bind time.
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));

        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Treats null, empty and the literal text "null" alike and returns "", so the label is shown
     * with no value after it.
     */
    private String txtNull(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? "" : str;
    }

    /**
     * Reports the captured position, with tag passed as both the second and the third argument of
     * operate.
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
     * Styles a label and value given as text. Characters 0 to length take gray13 with an exclusive
     * end. The rest takes black14 with an inclusive end, so text added at the end would also be
     * black14.
     */
    private void setTextStyle(TextView txtView, String description, int length) {

        SpannableString sp = new SpannableString(description);
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), length, description.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtView.setText(sp);

    }

    /**
     * The fields of a type-1 holder stay null in a type-0 holder, and emptyTxt stays null in a
     * type-1 holder, so binding depends on the view type matching the list state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate;
        private TextView txtJh;
        private TextView txtHk;
        private TextView txtCc;
        private TextView txtEc;
        private TextView txtSx;
        private TextView txtThird;

        private LinearLayout llFirst;
        private LinearLayout llSecond;
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                txtDate = (TextView) itemView.findViewById(R.id.raise_item_txt1);
                txtJh = (TextView) itemView.findViewById(R.id.raise_item_txt2);
                txtHk = (TextView) itemView.findViewById(R.id.raise_item_txt3);
                txtCc = (TextView) itemView.findViewById(R.id.raise_item_txt4);
                txtEc = (TextView) itemView.findViewById(R.id.raise_item_txt5);
                txtSx = (TextView) itemView.findViewById(R.id.raise_item_txt6);
                txtThird = (TextView) itemView.findViewById(R.id.raise_item_txtl3);
                llFirst = (LinearLayout) itemView.findViewById(R.id.consum_first_ll);//多次消费展示
                llSecond = (LinearLayout) itemView.findViewById(R.id.consum_second_ll);//多次消费展示
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }

        }
    }
}
