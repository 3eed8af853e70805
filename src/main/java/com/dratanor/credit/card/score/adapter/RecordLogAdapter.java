/*
 * Renders a score log in a RecyclerView, one row per ScoreLogBean, or a single empty-view row when
 * the list is null or empty. Each data row shows the entry's time, type, info and three integral
 * values. For those values txtNull turns empty or literal "null" values into blank text after the
 * label. No click handling is attached to the rows.
 */
package com.dratanor.credit.card.score.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.score.bean.ScoreLogBean;

import java.util.List;

public class RecordLogAdapter extends RecyclerView.Adapter<RecordLogAdapter.ViewHolder> {

    private String sH53 = "<font color='#333333'>";
    private String sH59 = "<font color='#999999'>";
    private String sH5End = "</font>";
    private List<ScoreLogBean> list;
    private Context mContext;

    public RecordLogAdapter(Context mContext, List<ScoreLogBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether any log entries exist, matching the single reserved row
        // from getItemCount.
        return (list == null || list.size() == 0) ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflate = LayoutInflater.from(mContext);
        if (viewType == 2) {
            view = inflate.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflate.inflate(R.layout.score_record_log_item, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Uses <= so any position past the data, including the reserved row 0 of an empty list, is
        // skipped; the empty layout's holder has null text fields.
        if (list == null || list.size() <= position) {
            return;
        }
        ScoreLogBean item = list.get(position);

        holder.txt0.setText(item.getAdd_time());

        // Type and info fall back to an empty string when null or empty, so those TextViews are
        // never given null.
        String typeStr = "";
        if (!TextUtils.isEmpty(item.getType())) {
            typeStr = item.getType();
        }
        String info = "";
        if (!TextUtils.isEmpty(item.getInfo())) {
            info = item.getInfo();
        }
        holder.txt1.setText(typeStr);


        // Each label is kept and only the value is blanked: an affect value of "null" shows the
        // label alone, while "15" appends 15.
        holder.txt2.setText("影响积分:" + txtNull(item.getAffect_integral(), ""));
        holder.txt3.setText("总积分:" + txtNull(item.getAccount_integral(), ""));
        holder.txt4.setText(info);
        holder.txt5.setText("可用积分:" + txtNull(item.getActive_integral(), ""));

    }


    /**
     * Returns tip when str is null, empty or exactly the text "null"; otherwise returns str
     * unchanged.
     */
    private String txtNull(String str, String tip) {
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return tip;
        }
        return str;
    }

    @Override
    public int getItemCount() {
        // At least one row is reported so the empty view can show.
        if (list == null) {
            return 1;
        }
        return list.size() == 0 ? 1 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt0, txt1, txt2, txt3, txt4, txt5;

        public ViewHolder(View view, int viewType) {
            super(view);
            // Only the log item layout has these six ids; for type 2 all six fields stay null.
            if (viewType == 1) {
                txt0 = (TextView) view.findViewById(R.id.item_txt0);
                txt1 = (TextView) view.findViewById(R.id.item_txt1);
                txt2 = (TextView) view.findViewById(R.id.item_txt2);
                txt3 = (TextView) view.findViewById(R.id.item_txt3);
                txt4 = (TextView) view.findViewById(R.id.item_txt4);
                txt5 = (TextView) view.findViewById(R.id.item_txt5);
            }
        }
    }
}
