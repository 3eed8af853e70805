/*
 * Binds a list of ModelBean rows into a RecyclerView of menu items, each built from one layout
 * holding a label, a description, an exit button and two divider views. The row's name decides its
 * shape: "安全退出" shows only the button, "实名认证" and "购买使用权" show a left icon plus the getType text
 * with no arrow, and every other name gets a left icon and a shared right arrow. Label and button
 * clicks all go to the one listener from setAdapterListener, which can tell rows apart by the name
 * stored as each view's tag.
 */
package com.dratanor.credit.card.main.adapter;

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

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {
    private Context mCtx; //上下文
    private List<ModelBean> list;
    /**
     * Loaded once, on the first bind of a row that is not "安全退出", then shared by every later row
     * that shows the arrow.
     */
    private Drawable drwRight;
    /**
     * Read at bind time, so rows bound before setAdapterListener is called keep a null click
     * handler until they are bound again.
     */
    private OnAdapterClickListener adapterListener;

    public MineAdapter(Context mCtx, List<ModelBean> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    public void setAdapterListener(OnAdapterClickListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_mine_item, null);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only positions below getItemCount are bound, and that count is 0 for a null list, so get
        // is not reached without a list.
        ModelBean bean = list.get(position);
        holder.txtModel.setText(bean.getName());
        // The tag carries the row name so the single shared listener can tell which label was
        // tapped.
        holder.txtModel.setTag(bean.getName());
        holder.txtModel.setOnClickListener(adapterListener);
        // Reset on every bind because holders are recycled; only the two description rows turn it
        // back on below.
        holder.txtDesc.setVisibility(View.GONE);

        if (TextUtils.equals("安全退出", bean.getName())) {
            // The button reuses the same name as text and tag, so the listener sees "安全退出" from
            // either view.
            holder.btnExit.setVisibility(View.VISIBLE);
            holder.btnExit.setText("安全退出");
            holder.btnExit.setTag("安全退出");
            holder.btnExit.setOnClickListener(adapterListener);
            holder.txtModel.setVisibility(View.GONE);
        } else {
            // Both branches set the visibility of the button and the label, so a recycled holder
            // that once showed the exit button is restored.
            holder.btnExit.setVisibility(View.GONE);
            holder.txtModel.setVisibility(View.VISIBLE);
            Drawable drawable = mCtx.getResources().getDrawable(bean.getDrwId());
            // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (drwRight == null) {
                drwRight = mCtx.getResources().getDrawable(R.mipmap.jt);
                drwRight.setBounds(0, 0, drwRight.getMinimumWidth(), drwRight.getMinimumHeight());
            }
            if (TextUtils.equals("实名认证", bean.getName())) {
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtModel.setCompoundDrawables(drawable, null, null, null);
                holder.txtDesc.setText(bean.getType());
            } else if (TextUtils.equals("购买使用权", bean.getName())) {
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtModel.setCompoundDrawables(drawable, null, null, null);
                holder.txtDesc.setText(bean.getType());
            } else {
                // Only this branch adds the arrow on the right; the two description rows above
                // show text there instead.
                holder.txtModel.setCompoundDrawables(drawable, null, drwRight, null);
            }
        }

        // The dividers are reset before the check, so for example a recycled "平台公告" holder reused
        // for another row returns to vLine1.
        holder.vLine1.setVisibility(View.VISIBLE);
        holder.vLine10.setVisibility(View.GONE);
        if (TextUtils.equals("平台公告", bean.getName()) || TextUtils.equals("购买使用权", bean.getName())) {
            holder.vLine1.setVisibility(View.GONE);
            holder.vLine10.setVisibility(View.VISIBLE);
        }
    }

    private void setTextStyle(TextView textView, int style, int end) {
        // 在设置的时候，首先将文字内容转为为SpannableString类型
        SpannableString ssText = new SpannableString(textView.getText());
        ssText.setSpan(new TextAppearanceSpan(mCtx, style), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), end, textView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssText);
    }


    @Override
    public int getItemCount() {
        // A null list yields 0 rows rather than an exception.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the child views once per inflated row so binding does no lookups; the viewType
     * argument is not stored.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtModel, txtDesc;
        Button btnExit;
        View vLine1, vLine10;

        ViewHolder(View view, int viewType) {
            super(view);
            txtModel = (TextView) view.findViewById(R.id.mine_item_txt1);
            txtDesc = (TextView) view.findViewById(R.id.mine_item_txt2);
            vLine10 = view.findViewById(R.id.mine_item_line10);
            vLine1 = view.findViewById(R.id.mine_item_line1);
            btnExit = (Button) view.findViewById(R.id.mine_item_btn);
        }
    }
}
