/*
 * Feeds a RecyclerView with score-rule rows, falling back to one placeholder row of type 2 when
 * the list is null or empty. getItemCount and getItemViewType share that null/empty test,
 * onCreateViewHolder picks the layout from the type, and the ViewHolder looks up only the views
 * that layout has. Each rule row gets the OnAdapterClickListener as its click listener, so clicks
 * reach it directly.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.mine.bean.ScoreRuleBean;
import com.dratanor.credit.card.util.OnAdapterClickListener;

import java.util.List;

public class ScoreDetailAdapter extends RecyclerView.Adapter<ScoreDetailAdapter.ViewHolder> {
    private Context mCtx;
    private List<ScoreRuleBean> mList;
    private Drawable drwRight;
    /**
     * Installed as each row's View.OnClickListener during binding, so it must be set before rows
     * are bound; rows bound while it is null get no listener until they are bound again.
     */
    private OnAdapterClickListener adapterListener;

    public void setAdapterListener(OnAdapterClickListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public ScoreDetailAdapter(Context ctx, List<ScoreRuleBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder has a position; otherwise there is
        // one position per rule.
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
        // Must stay in step with getItemCount: both treat null and empty alike, giving type 2 for
        // the sole placeholder position.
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
        // The placeholder inflates common_empty_view, a rule row mine_item_score_rule.
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mine_item_score_rule, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Fails at the placeholder position, which then writes only emptyTxt, the one view its
        // holder looked up.
        if (mList != null && mList.size() > position) {
            ScoreRuleBean ruleBean = mList.get(position);
            holder.txtModel.setText("访问别人空间");
            // The listener receives this itemView in onClick, so the tag set here is what it can
            // read back from the view.
            holder.itemView.setTag("发标日志");
            holder.itemView.setOnClickListener(adapterListener);
            holder.txtScore.setText("+" + position);
            holder.txtDate.setText("2018-11-11 11:!1");
            // Clearing the count and showing the line on every bind replaces whatever a recycled
            // holder kept from an earlier position.
            holder.txtCount.setText("");
            holder.vLine1.setVisibility(View.VISIBLE);
        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Passes color to TextAppearanceSpan as a style resource for [0, start) and uses
     * style_text_gray13 for [start, end) of the view's current text. start must not exceed the
     * text length.
     */
    private void setTextStyle(TextView textView, int color, int start) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, color), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), start, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtModel, txtScore;
        TextView txtCount, txtDate;
        View vLine1;
        //空布局
        TextView emptyTxt;

        /**
         * Type 2 looks up its text view, a rule row the fields bound in onBindViewHolder.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                txtModel = (TextView) itemView.findViewById(R.id.item_txt0);
                txtScore = (TextView) itemView.findViewById(R.id.item_txt1);
                txtDate = (TextView) itemView.findViewById(R.id.item_txt2);
                txtCount = (TextView) itemView.findViewById(R.id.item_txt3);
                vLine1 = itemView.findViewById(R.id.item_line);
            }
        }
    }

}
