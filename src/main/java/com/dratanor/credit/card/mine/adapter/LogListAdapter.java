/*
 * Feeds a RecyclerView with article rows from a list of ArticleModelBean, or with a single
 * placeholder row when that list is null or empty. getItemCount and getItemViewType both decide on
 * list emptiness alone, so the layout inflated in onCreateViewHolder and the branch taken in
 * onBindViewHolder agree. Bound rows take their text from fixed strings and the row position, and
 * show either delete and edit icons or a count label depending on dataType. Clicks go through
 * clickItem to the optional OnOperateListener with the row index and an action tag.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Held by reference, not copied; a caller that changes it must notify the adapter so the count
     * and view types are recomputed.
     */
    private List<ArticleModelBean> mList;
    /**
     * Compared in onBindViewHolder against one fixed string; null or any other value selects the
     * count label instead of the delete and edit icons.
     */
    private String dataType;
    private OnOperateListener adapterListener;

    public LogListAdapter(Context mCtx, List<ArticleModelBean> dataList) {
        this.mCtx = mCtx;
        this.mList = dataList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setAdapterListener(OnOperateListener operateListener) {
        this.adapterListener = operateListener;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give one row so the placeholder can be shown, e.g. size 0
        // gives 1 and size 3 gives 3.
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
        // Type 2 marks the placeholder and 1 a data row; position is ignored, so either every row
        // is a data row or the single row is the placeholder.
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

    /**
     * The placeholder row inflates common_empty_view, a data row mine_item_article.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        if (viewType == 2) {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            layout = LayoutInflater.from(mCtx).inflate(R.layout.mine_item_article, parent, false);
        }
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder path: with a null or empty list the only position is 0, and 0 <= size 0
        // holds; only type 2 holders have emptyTxt looked up.
        if (mList == null || mList.size() <= position) {
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        ArticleModelBean articleModelB = mList.get(position);
        ConstantImg.corner(mCtx, holder.imgIcon,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516784251926&di=e661bb63f6b515c1cbbc31a61c6d01f1&imgtype=0&src=http%3A%2F%2Fwww.uuuu.cc%2Fuploads%2Fallimg%2Fc171109%2F15101Zc164F-335210.jpg",R.mipmap.lib_default_img,new RoundedCornersTransformation(mCtx, 13, 5, RoundedCornersTransformation.CornerType.ALL));
        holder.txtTitle.setText("王小二:" + "文章标题啊啊  阿凡达积分我饿飞机哦哦额分外二纺机积分潍坊金娃费而发");
        holder.txtUser.setText("李四");
        holder.txtDate.setText("2017-12-12 12-12");
        final String s1 = txtNull("据中国之声《新闻纵横》报道，距离春节还有不到一个月的时间，多家电商已经在“摇旗呐喊”。面对网上流传的一份春节快递放假时间表，不少消费者在担心，春节期间的快递能准时送达吗？同样，快递小哥也开始犯难，忙碌了一年，什么时候才可以回家过年呢？春节期间快递公司休假吗？\n" + "根据《快递杂志》消息报道，包括EMS、顺丰、中通、申通、圆通、韵达、百世、德邦、京东物流、苏宁物流在内的这十家快递企业均表示，今年春节期间不打烊。");
        holder.txtDesc.setText(s1 + txtNull("www.评论了你的帖子"));
        holder.itemView.setTag("detail");
        // Each listener captures position at bind time, so the index passed on is the position
        // when the row was last bound.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        // Both branches set the visibility of every toggled view because holders are recycled and
        // would otherwise keep an earlier row's state.
        if (TextUtils.equals("我的日志", dataType)) {
            holder.imgDel.setVisibility(View.VISIBLE);
            holder.imgEdt.setVisibility(View.VISIBLE);
            holder.imgDel.setOnClickListener(new clickItem(position, "delete"));
            holder.imgEdt.setOnClickListener(new clickItem(position, "edit"));
            holder.txtLook.setVisibility(View.GONE);
        } else {
            holder.imgDel.setVisibility(View.GONE);
            holder.imgEdt.setVisibility(View.GONE);
            holder.txtLook.setVisibility(View.VISIBLE);
            // Shows the position as text, e.g. position 4 gives "4".
            holder.txtLook.setText(position + "");
        }
        // Concatenates "1" with the position, e.g. position 4 gives "14" and position 12 gives
        // "112".
        holder.txtSay.setText(1 + "" + position);
    }

    private String txtNull(String txt) {
        // Maps null, empty and the literal text null to an empty string so concatenation never
        // shows the word null; other values are returned unchanged.
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) {
            return "";
        } else {
            return txt;
        }
    }

    /**
     * emptyTxt is looked up for type 2, the row's views for every other type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView emptyTxt, txtDate, txtDesc, txtSay, txtLook;
        private TextView txtTitle, txtUser;
        ImageView imgDel, imgEdt;

        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                imgIcon = (ImageView) view.findViewById(R.id.item_img_icon);
                txtTitle = (TextView) view.findViewById(R.id.item_txt0);
                txtUser = (TextView) view.findViewById(R.id.item_txt1);
                txtDate = (TextView) view.findViewById(R.id.item_txt2);
                txtDesc = (TextView) view.findViewById(R.id.item_txt3);
                txtSay = (TextView) view.findViewById(R.id.item_txt4);
                txtLook = (TextView) view.findViewById(R.id.item_txt5);
                imgDel = (ImageView) view.findViewById(R.id.item_img_del);
                imgEdt = (ImageView) view.findViewById(R.id.item_img_edt);
            }
        }
    }

    /**
     * Splits the view's current text into two styles: [0, selectLength) gets style_text_black14
     * and the rest style_text_gray13, e.g. length 10 with selectLength 3 styles 0–2 black and 3–9
     * gray. selectLength must lie within the text length or setSpan throws.
     */
    private void setTextStyle(TextView textView, int selectLength) {
        SpannableString spannableString = new SpannableString(textView.getText());
        TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(mCtx, R.style.style_text_black14);
        spannableString.setSpan(textAppearanceSpan1, 0, selectLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(mCtx, R.style.style_text_gray13);
        spannableString.setSpan(textAppearanceSpan2, selectLength, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Remembers one row index and one action tag; the tags bound here are detail, delete and edit.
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
            if (null != adapterListener) {
                // The tag is passed as both the second and third arguments.
                adapterListener.operate(index, tag, tag);
            }
        }
    }

}
