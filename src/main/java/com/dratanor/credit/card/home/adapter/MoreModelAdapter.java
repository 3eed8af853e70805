/*
 * Adapter for the "mine" menu rows built from ModelBean entries, each showing a name with a left
 * icon and usually a right arrow. Every clickable view gets the same OnAdapterClickListener and
 * carries the row name as its tag, so the listener tells rows apart by tag. Two names are handled
 * specially. The sign-out entry swaps the text row for a button, and the fee-rate entry shows a
 * fixed rate description instead of the arrow.
 */
package com.dratanor.credit.card.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.bean.ModelBean;
import com.dratanor.credit.card.util.OnAdapterClickListener;

import java.util.List;

/**
 * 我的 信用卡  购物   收藏
 */
public class MoreModelAdapter extends RecyclerView.Adapter<MoreModelAdapter.ViewHolder> {

    private Context mCtx;
    private List<ModelBean> list;
    private OnAdapterClickListener adapterListener;
    private Drawable drwRight;

    public MoreModelAdapter(Context ctx, List<ModelBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    public void setAdapterListener(OnAdapterClickListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public MoreModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout parameters of the
        // item's root element.
        View v = LayoutInflater.from(mCtx).inflate(R.layout.main_mine_item, null);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(MoreModelAdapter.ViewHolder holder, int position) {
        // Relies on getItemCount returning 0 for a null list, so this line is reached only when a
        // list is present.
        ModelBean model = list.get(position);
        holder.txtModel.setText(model.getName());
        // The tag is the row name, e.g. "我的费率", which the shared click listener can read back from
        // the view.
        holder.txtModel.setTag(model.getName());
        holder.txtModel.setOnClickListener(adapterListener);
        // Holders are reused, so the description is hidden on every bind and shown again only for
        // the fee-rate row.
        holder.txtDesc.setVisibility(View.GONE);
        // Sign-out row: the text view is hidden and the button takes over the name, tag and
        // listener.
        if (TextUtils.equals("安全退出", model.getName())) {
            holder.btnExit.setVisibility(View.VISIBLE);
            holder.btnExit.setText("安全退出");
            holder.btnExit.setTag(model.getName());
            holder.btnExit.setOnClickListener(adapterListener);
            holder.txtModel.setVisibility(View.GONE);
        } else {
            holder.btnExit.setVisibility(View.GONE);
            holder.txtModel.setVisibility(View.VISIBLE);
            Drawable drawable;
            drawable = mCtx.getResources().getDrawable(model.getDrwId());
            // setCompoundDrawables draws with the bounds as given, so each drawable is first sized
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The arrow is loaded once, and the same Drawable instance is then shared by every
            // row.
            if (drwRight == null) {
                drwRight = mCtx.getResources().getDrawable(R.mipmap.jt);
                drwRight.setBounds(0, 0, drwRight.getMinimumWidth(), drwRight.getMinimumHeight());
            }
            if (TextUtils.equals("我的费率", model.getName())) {
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtModel.setCompoundDrawables(drawable, null, null, null);
                // Fixed text, not taken from the bean.
                holder.txtDesc.setText("0.45%+1/笔");
            } else {
                holder.txtModel.setCompoundDrawables(drawable, null, drwRight, null);
            }
        }
        // Every row gets the same divider setup.
        holder.vLine1.setVisibility(View.GONE);
        holder.vLine10.setVisibility(View.VISIBLE);
    }


    /**
     * 设置字体颜色
     */
    private void setTextStyle(TextView view, int sItem, int eItem) {
        // Styles the first eItem characters with the sItem appearance and the rest with the gray
        // 13 style. eItem must lie between 0 and the text length; for example, 4 with "1234元/月"
        // styles only "1234".
        SpannableString ss = new SpannableString(view.getText());
        ss.setSpan(new TextAppearanceSpan(mCtx, sItem), 0, eItem, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置指定的速率的字体
        ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), eItem, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(ss);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDesc;
        View vLine10, vLine1;
        Button btnExit;
        private TextView txtModel;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            txtModel = (TextView) itemView.findViewById(R.id.mine_item_txt1);
            txtDesc = (TextView) itemView.findViewById(R.id.mine_item_txt2);
            vLine10 = (View) itemView.findViewById(R.id.mine_item_line10);
            vLine1 = (View) itemView.findViewById(R.id.mine_item_line1);
            btnExit = (Button) itemView.findViewById(R.id.mine_item_btn);
        }
    }

}
