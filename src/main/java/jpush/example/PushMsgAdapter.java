/*
 * Binds PushMsgBean items into RecyclerView rows, and shows a single placeholder row when the list
 * is null or empty. getItemCount, getItemViewType, onCreateViewHolder and ViewHolder agree on two
 * view types: 1 for message rows and 2 for the empty layout. Each holder looks up only the
 * TextViews of its own layout. Row clicks go through clickItem to the OnOperateListener given to
 * setAdapterListener, passing the position and the tab string "detail".
 */
package jpush.example;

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
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 消息中心
 */
public class PushMsgAdapter extends RecyclerView.Adapter<PushMsgAdapter.ViewHolder> {
    private Context mCtx;
    /**
     * The list is kept by reference, so the adapter reads whatever the caller later puts into the
     * same list.
     */
    private List<PushMsgBean> mList;
    private OnOperateListener adapterListener;

    public PushMsgAdapter(Context context, List<PushMsgBean> list) {
        mCtx = context;
        mList = list;
    }

    public void setAdapterListener(OnOperateListener onOperateListener) {
        adapterListener = onOperateListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, never on position, so all rows
        // share one type: 1 with data, 2 for the placeholder.
        return mList != null && mList.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
                break;
            // Any type other than 2 inflates the message row layout.
            default:
                view = inflater.inflate(R.layout.push_msg_item, viewGroup, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int positon) {
        // With an empty list, getItemCount reports 1, so position 0 equals size 0 and the
        // placeholder text is set. A null list takes the same path. This check must come first,
        // because empty-type holders have no message TextViews.
        if (mList == null || mList.size() == positon) {
            holder.emptyTxt.setText("暂无信息~~");
            return;
        }
        PushMsgBean oInfoBean = mList.get(positon);

        holder.txtTitle.setText(oInfoBean.title);

        // Only an is_read of exactly "0" marks a row as unread. Otherwise a blank is written, so a
        // recycled holder does not keep an old label.
        if (TextUtils.equals("0", oInfoBean.is_read)) {
            holder.txtState.setText("未读");
        } else {
            holder.txtState.setText(" ");
        }

        String timeStr = "";
        try {
            // add_time is treated as seconds and multiplied by 1000 for the formatter, so
            // 1500000000 becomes 1500000000000. A null or non-numeric value throws, is caught, and
            // leaves the time blank.
            long datas = Long.parseLong(oInfoBean.add_time);
            timeStr = DateFormat.init().format24(datas * 1000);
        } catch (Exception e) {
        }
        holder.txtTime.setText(timeStr);
        holder.txtDesc.setText(oInfoBean.content);

        //点击查看详情
        holder.itemView.setOnClickListener(new clickItem(positon, "detail", ""));
    }

    //设置标题字体显示
    private void setTextStyle(TextView txtName, int size) {
        // Splits the view's current text at index size: characters before it get the gray 13
        // style, and the rest get the black 14 style. size must lie between 0 and the text length,
        // or setSpan throws.
        SpannableString styledText = new SpannableString(txtName.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), 0, size, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), size, txtName.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtName.setText(styledText);
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so the placeholder row is always shown when there is no data.
        if (mList == null) {
            return 1;
        } else {
            if (mList.size() == 0) {
                return 1;
            }
            return mList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtTime;
        private TextView txtDesc;
        private TextView txtState;
        //無數據
        private TextView emptyTxt;

        public ViewHolder(View view, int viewType) {
            super(view);

            if (viewType == 2) {
                // Empty-type holders set only emptyTxt and leave the message fields null.
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                txtTitle = (TextView) view.findViewById(R.id.item_txt0);
                txtState = (TextView) view.findViewById(R.id.item_txt1);
                txtTime = (TextView) view.findViewById(R.id.item_txt2);
                txtDesc = (TextView) view.findViewById(R.id.item_txt3);
            }
        }
    }

    //点击查看详情
    class clickItem implements View.OnClickListener {
        int position;
        String tab, tag1;

        clickItem(int rPosition, String rTab, String rTag1) {
            position = rPosition;
            tab = rTab;
            tag1 = rTag1;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so one set after binding still receives clicks.
            // With no listener set, a click does nothing.
            if (adapterListener != null) {
                adapterListener.operate(position, tab, tag1);
            }
        }
    }
}
