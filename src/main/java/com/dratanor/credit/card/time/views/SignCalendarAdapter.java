/*
 * Feeds a RecyclerView with calendar cells built from a list of SignCalendarBean. getItemCount
 * reports at least one item, so a null or empty list still yields one placeholder cell.
 * onBindViewHolder fills each cell from the bean's type, day and sign state. Clickable cells get a
 * clickItem, which passes its position, a "day" tag and the day text to the listener set through
 * setOnItemClickListener.
 */
package com.dratanor.credit.card.time.views;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 适配器
 */
public class SignCalendarAdapter extends RecyclerView.Adapter<SignCalendarAdapter.ViewHolder> {

    private Context mCtx;
    private OnOperateListener onItemClickListener;
    private List<SignCalendarBean> mList;

    /**
     * 构造方法初始化数据
     *
     * @param context
     */
    public SignCalendarAdapter(Context context, List<SignCalendarBean> list) {
        mCtx = context;
        mList = list;
    }

    public void setOnItemClickListener(OnOperateListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // 返回条目
        if (mList == null) {
            // Returning 1 for a null or empty list makes onBindViewHolder run once for position 0,
            // which takes its placeholder branch.
            return 1;
        }
        if (mList.size() == 0) {
            return 1;
        }
        return mList.size();
    }

    // 决定元素的布局使用哪种类型
    @Override
    public int getItemViewType(int position) {
        try {
            // 返回0或1
            if (mList == null || mList.size() == 0) {
                return 0;
            }

            // 获得分类类型
            if (getItemCount() > position && position > -1) {
                // Reading the bean's type makes a null entry or bad index throw into the catch,
                // which gives type 0; any readable position is type 1.
                mList.get(position).getType();
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个view给view holder
        LayoutInflater mLayoutInflater = LayoutInflater.from(mCtx);
        View view;
        // Both view types inflate the same layout, and ViewHolder looks up the same two ids for
        // either type, so the type does not change the cell.
        if (viewType == 1) {
            view = mLayoutInflater.inflate(R.layout.time_sign_item_txt, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.time_sign_item_txt, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // No bean exists for this position, so the text is cleared and the icon image set; the
        // icon's visibility and the click listener keep whatever an earlier binding left.
        if (mList == null || mList.size() <= position) {
            holder.txtDay.setText("");
            holder.imgIcon.setImageResource(R.mipmap.hyu);
            return;
        }

        final SignCalendarBean bean = mList.get(position);
        // Cells are recycled, so the icon is hidden first, and each branch below sets or clears
        // its own click listener.
        holder.imgIcon.setVisibility(View.GONE);
        // A type equal to the literal text "null" marks a filler cell with a blank label and no
        // click.
        if (TextUtils.equals("null", bean.getType())) {
            holder.txtDay.setText(" ");
            holder.itemView.setOnClickListener(null);
        } else {
            holder.txtDay.setText(bean.getDay());

            // isSign "0", "1" and "2" give clickable cells, with "1" and "2" handled alike by
            // showing the icon. Any other value gets its own text colour and no click.
            if (TextUtils.equals("0", bean.getIsSign())) {//未签到
                holder.txtDay.setTextColor(Color.parseColor("#333333"));
                holder.itemView.setOnClickListener(new clickItem(
                        position, "day", bean.getDay()));
            } else if (TextUtils.equals("1", bean.getIsSign())) {

                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.imgIcon.setImageResource(R.mipmap.hyu);
                holder.txtDay.setTextColor(Color.parseColor("#ffffff"));
                holder.itemView.setOnClickListener(new clickItem(
                        position, "day", bean.getDay()));
            } else if (TextUtils.equals("2", bean.getIsSign())) {
                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.imgIcon.setImageResource(R.mipmap.hyu);
                holder.txtDay.setTextColor(Color.parseColor("#ffffff"));
                holder.itemView.setOnClickListener(new clickItem(
                        position, "day", bean.getDay()));

            } else {
                holder.txtDay.setTextColor(Color.parseColor("#999999"));
                holder.itemView.setOnClickListener(null);
            }

        }
    }

    /**
     * Restyles the view's current text in place, giving separate appearances to chars 0–2, to
     * chars 2 up to sub1.length(), and to the last sub4.length() chars. For "abcdefgh" with sub1
     * "abcd" and sub4 "gh", the spans are 0–2, 2–4 and 6–8; text too short for these ranges makes
     * setSpan throw.
     */
    private void setTextStyle(TextView view, String sub1, String sub2, String sub3, String sub4) {
        SpannableString spannableString = new SpannableString(view.getText());

        int end = view.getText().toString().length();
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 2, sub1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), end - sub4.length(), end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        view.setText(spannableString);
    }

    /**
     * 自定义内部类继承Recy
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDay;
        ImageView imgIcon;

        ViewHolder(View itemView, int viewType) {
            // 传入view
            super(itemView);
            if (viewType == 1) {
                // 获取view从item xml
                txtDay = (TextView) itemView
                        .findViewById(R.id.sign_item_txt);
                imgIcon = (ImageView) itemView
                        .findViewById(R.id.sign_item_icon);

            } else {

                txtDay = (TextView) itemView
                        .findViewById(R.id.sign_item_txt);
                imgIcon = (ImageView) itemView
                        .findViewById(R.id.sign_item_icon);
            }

        }
    }

    /**
     * Captures position, tag and day at bind time. The listener field is read at click time, so a
     * listener set later is still used, and a null listener means the click is ignored.
     */
    class clickItem implements View.OnClickListener {

        private int index;
        private String tag;
        private String day;

        clickItem(int index, String tag, String day) {
            this.index = index;
            this.tag = tag;
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.operate(index, tag, day);
            }
        }
    }
}
