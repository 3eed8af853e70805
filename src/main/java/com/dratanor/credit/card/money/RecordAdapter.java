/*
 * Turns a list of VouchersBean records into RecyclerView rows, or a single placeholder row when
 * the list is null or empty. getItemCount and getItemViewType share one rule: no data gives one
 * row of type 2, otherwise each record gets a row of type 1. onCreateViewHolder inflates the
 * layout for that type, and ViewHolder looks up the matching views. onBindViewHolder fills a row
 * from the record's name, time and space-separated desc. A row click reaches the listener set
 * through setAdapterListener. The constructor keeps the caller's list reference, so the owner
 * changes that list and calls notifyDataSetChanged.
 */
package com.dratanor.credit.card.money;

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

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
    private Context mCtx;
    private List<VouchersBean> mList;
    private OnOperateListener adapterListener;
    private boolean dataDelete;
    public RecordAdapter(Context context, List<VouchersBean> lists) {
        mCtx = context;
        mList = lists;
    }

    public void setDataDelete(boolean deleteMode) {
        this.dataDelete = deleteMode;
    }

    /**
     * Only the views for the given viewType are looked up and the rest stay null, so
     * onBindViewHolder must use the same data test to decide which fields to touch.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView emptyTxt;
        private TextView txtName;
        TextView txtTime;
        TextView txtDesc;
        TextView txtState;

        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) view.findViewById(R.id.mine_txt_i1);
                txtTime = (TextView) view.findViewById(R.id.mine_txt_i2);
                txtDesc = (TextView) view.findViewById(R.id.mine_txt_i3);
                txtState = (TextView) view.findViewById(R.id.mine_txt_i4);
            }
        }
    }

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 instead of 0 for a null or empty list so the placeholder row is drawn; for
        // example 3 records give 3 and 0 records give 1.
        int count;
        if (mList == null) {
            count = 1;
        } else if (mList.size() == 0) {
            count = 1;
        } else {
            count = mList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewF = 1;
        // The type depends only on whether data exists, never on position, so with data every row
        // is type 1.
        if (mList == null || mList.size() == 0) {
            viewF = 2;
        }
        return viewF;
    }

    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mine_vouchers_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecordAdapter.ViewHolder holder, int position) {
        // With no data, position 0 is out of range and the holder was built as the placeholder
        // type, so only emptyTxt is set here.
        if (mList == null || mList.size() <= position) {
            // 没有数据，显示空提示
            holder.emptyTxt.setText("暂无信息");
        } else {
            VouchersBean cBean = mList.get(position);
            holder.txtName.setText(cBean.getName());
            // The time must be a numeric string, which is parsed as a long for format24; any other
            // value shows a single space so a reused row does not keep an old time.
            if (StringCheckUtil.isNumeric(cBean.getTime())) {
                String timeShow = DateFormat.init().format24(Long.parseLong(cBean.getTime()));
                holder.txtTime.setText(timeShow);
            } else {
                holder.txtTime.setText(" ");
            }
            // desc 格式为 "类型 状态"
            int spitSite = cBean.getDesc().indexOf(" ");
            // RecordFragment always builds desc as a label, a space and a status. The head is the
            // label, and the tail keeps the leading space: "余额 1" gives "余额" and " 1", which shows
            // as success.
            String wordHead = cBean.getDesc().substring(0, spitSite);
            holder.txtDesc.setText(wordHead);
            String wordTail = cBean.getDesc().substring(spitSite);
            // The status is matched by substring with "1" tested first, so " 12" counts as
            // success. Any tail without "1" or "2", including an empty status, shows as
            // processing.
            if (wordTail.contains("1")) {
                holder.txtState.setText("提现成功");
            } else if (wordTail.contains("2")) {
                holder.txtState.setText("提现失败");
            } else {
                holder.txtState.setText("提现处理中");
            }
            // A new listener is made on each bind and captures the position at that time, then
            // reports it with the tag "detail".
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        }
    }
    /**
     * Splits the view's current text at flagPos: characters before it get viewStyle and the rest
     * get style_text_gray13. The text must already be set, and flagPos must lie within its length.
     */
    private void setTextStyle(TextView view, int viewStyle, int flagPos) {
        SpannableString text = new SpannableString(view.getText());
        text.setSpan(new TextAppearanceSpan(mCtx, viewStyle), 0, flagPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), flagPos, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(text);
    }


    /**
     * Passes tag as both the state and data arguments. Clicks made before setAdapterListener is
     * called are ignored.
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
}
