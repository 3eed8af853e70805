/*
 * Feeds a RecyclerView with article rows, or with a single placeholder row when the list is null
 * or empty. getItemCount and getItemViewType share that null/empty test: both report one item of
 * type 2, which onCreateViewHolder inflates as the empty view and the ViewHolder wires to
 * emptyTxt, while every other position is type 1. onBindViewHolder fills each row from fixed
 * values and its position. Clicks on the row and on its delete icon go through clickItem to the
 * listener from setAdapterListener, which is read only at click time.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.glide.RoundedCornersTransformation;
import com.dratanor.credit.card.mine.bean.ArticleModelBean;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {
    private Context mCtx;
    private List<ArticleModelBean> mList;
    private Drawable drwRight;
    /**
     * May stay null or be set after binding; clickItem checks it on each click, and a click does
     * nothing while it is null.
     */
    private OnOperateListener adapterListener;

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are what the adapter
     * reads when it is next asked for counts or rows.
     */
    public RecordListAdapter(Context ctx, List<ArticleModelBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one item, so the placeholder has a position: size 0
        // gives 1, size 3 gives 3.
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
        // Type 2 marks the placeholder and must use the same null/empty test as getItemCount, or
        // the single extra position would be built as an article row.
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
        // The placeholder type inflates common_empty_view, a data row mine_item_article.
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mine_item_article, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty list, position 0 fails this bounds test and the else branch fills
        // emptyTxt, the only view a type 2 holder looked up.
        if (mList != null && mList.size() > position) {
            final ArticleModelBean bean = mList.get(position);

            ConstantImg.corner(mCtx, holder.imgIcon, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516784251926&di=e661bb63f6b515c1cbbc31a61c6d01f1&imgtype=0&src=http%3A%2F%2Fwww.uuuu.cc%2Fuploads%2Fallimg%2Fc171109%2F15101Zc164F-335210.jpg", R.mipmap.lib_default_img, new RoundedCornersTransformation(mCtx, 13, 5, RoundedCornersTransformation.CornerType.ALL));
            holder.txtTitle.setText("王小二:" + "文章标题啊啊  阿凡达积分我饿飞机哦哦额分外二纺机积分潍坊金娃费而发");
            // Must run after setText, because setTextStyle reads the text back from the view and
            // styles its first 3 characters apart from the rest.
            setTextStyle(holder.txtTitle, 3);
            holder.itemView.setTag("detail");
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));

            // Position 1 hides the delete icon. Since holders are recycled, the VISIBLE branch is
            // needed to undo a GONE left from an earlier binding.
            if (position == 1) {
                holder.imgDel.setVisibility(View.GONE);
            } else {
                holder.imgDel.setVisibility(View.VISIBLE);
            }
            // The icon sends the same index and "detail" tag as the row click.
            holder.imgDel.setOnClickListener(new clickItem(position, "detail"));
            holder.txtSay.setText("1" + position);
            holder.txtDate.setText("2017-12-12 12-12");
        } else {
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Captures the bound position and a tag at bind time; onClick passes the index and then the
     * tag twice to operate.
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
     * Splits the view's current text at start: [0, start) gets style_text_blue_14 and [start, end)
     * style_text_black14, so a 10-character title with start 3 is styled 0–3 and 3–10. The text
     * must be at least start characters long, or setSpan throws.
     */
    private void setTextStyle(TextView textView, int start) {
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue_14), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take on the second style.
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), start, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Holds either the empty-view text or the row views, depending on the view type it was built
     * with; the fields of the other kind stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        TextView txtSay, txtDate;
        ImageView imgIcon, imgDel;
        //空布局
        TextView emptyTxt;

        /**
         * The placeholder type looks up its text, a type 1 holder the row's views.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                imgIcon = (ImageView) itemView.findViewById(R.id.item_img_icon);
                txtTitle = (TextView) itemView.findViewById(R.id.item_txt0);
                txtDate = (TextView) itemView.findViewById(R.id.item_txt2);
                txtSay = (TextView) itemView.findViewById(R.id.item_txt4);
                imgDel = (ImageView) itemView.findViewById(R.id.item_img_del);
            }
        }
    }

}
