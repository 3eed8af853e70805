/*
 * Adapts a list of ListSignBean items into a ranking RecyclerView. A null or empty list becomes a
 * single placeholder row. getItemCount and getItemViewType agree on this: type 0 is the empty
 * layout and type 1 is a ranking row, and the ViewHolder looks up only the views of its own type.
 * Each ranking row gets the same avatar, an icon for the first three places or a numeric rank
 * after that, and a click listener that passes the row position to the registered
 * OnOperateListener.
 */
package com.dratanor.credit.card.time;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.glide.GlideCircleImageView;
import com.dratanor.credit.card.util.ConstantImg;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class ListSignAdapter extends RecyclerView.Adapter<ListSignAdapter.ViewHolder> {
    private Context mCtx;
    private List<ListSignBean> mList;
    /**
     * This listener is optional, and clicks are dropped while it is null.
     */
    private OnOperateListener onItemClickListener;

    public ListSignAdapter(Context mCtx, List<ListSignBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnOperateListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row for the placeholder; five beans give five
        // rows.
        return (mList == null)
                ? 1 : (mList.size() == 0)
                ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Empty data gives type 0 so the single row uses the empty layout. In-range positions
            // are type 1, and any other position or failure falls back to 0.
            if (mList == null || mList.size() == 0) {
                return 0;
            } else if (getItemCount() > position && position > -1) {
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
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The holder receives the same view type so it looks up only the ids that exist in the
        // inflated layout.
        View itemView = (viewType == 1)
                ? inflater.inflate(R.layout.time_list_sign_item, parent, false)
                : inflater.inflate(R.layout.common_empty_view, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no data this is the placeholder row, whose holder is type 0 and so has emptyTxt
        // bound.
        if (mList == null || mList.size() <= position) {
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        ListSignBean itemBean = mList.get(position);

        // Every row requests the same image; R.mipmap.tx and the circle transform are passed on to
        // ConstantImg.corner.
        ConstantImg.corner(mCtx, holder.imgUser, "http://2t.5068.com/uploads/allimg/160227/1-16022G11105-51.jpg", R.mipmap.tx, new GlideCircleImageView(mCtx));
        if (position == 0) {
            // setCompoundDrawables draws using the drawable's own bounds, so bounds are set to its
            // intrinsic minimum size first, or the icon would not show at a usable size.
            Drawable drawable = mCtx.getResources().getDrawable(R.mipmap.hy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//此处是设置图片的大小
            holder.txtNo.setCompoundDrawables(drawable, null, null, null);
            holder.txtNo.setText("");
        } else if (position == 1) {
            Drawable drawable = mCtx.getResources().getDrawable(R.mipmap.by);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//此处是设置图片的大小
            holder.txtNo.setCompoundDrawables(drawable, null, null, null);
            holder.txtNo.setText("");
        } else if (position == 2) {
            Drawable drawable = mCtx.getResources().getDrawable(R.mipmap.ic_launcher);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//此处是设置图片的大小
            holder.txtNo.setCompoundDrawables(drawable, null, null, null);
            holder.txtNo.setText("");
        } else {
            // Recycled holders may still carry a top-three icon, so it is cleared here. Rows from
            // the fourth on show the one-based rank, so the fourth row shows "4".
            holder.txtNo.setCompoundDrawables(null, null, null, null);
            holder.txtNo.setText((position + 1) + "");
        }
        holder.txtUser.setText(itemBean.getType());
        // txtNull returns its first argument unless that is "null", "(null)" or empty; the literal
        // here is none of these, so it is what gets shown.
        holder.txtScore.setText(txtNull("3村委书记", itemBean.getType()));
        // A new listener is made on each bind and captures the position at bind time.
        holder.itemView.setOnClickListener(new clickItem(position, "详情信息"));
    }

    /**
     * @param v    - 所操作的TextView
     */
    private void setTextStyle(TextView v, String src1, String src2, String src3, String src4) {
        SpannableString ss = new SpannableString(v.getText());

        int length = v.getText().toString().length();
        ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_blue), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 2, src1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), length - src4.length(), length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        v.setText(ss);
    }

    /**
     * Views of the other layout type stay null, so binding must check the type before touching
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtUser, txtTag, txtTag1, txtScore, txtNo;
        TextView emptyTxt;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                imgUser = (ImageView) itemView.findViewById(R.id.time_item_img);
                txtNo = (TextView) itemView.findViewById(R.id.time_txt_no);
                txtUser = (TextView) itemView.findViewById(R.id.time_item_txt1);
                txtTag = (TextView) itemView.findViewById(R.id.time_item_txt3);
                txtTag1 = (TextView) itemView.findViewById(R.id.time_item_txt2);
                txtScore = (TextView) itemView.findViewById(R.id.time_item_txt4);
            } else {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            }
        }
    }

    /**
     * Forwards a row click as operate(index, tag, tag), passing the same tag twice.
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
            if (onItemClickListener != null) {
                onItemClickListener.operate(index, tag, tag);
            }
        }
    }

    /**
     * ("null", "x") and ("", "x") both give "x"; ("a", "x") gives "a".
     */
    private String txtNull(String info, String rInfo) {
        return TextUtils.equals("null", info) ? rInfo
                : TextUtils.equals("(null)", info) ? rInfo
                : TextUtils.isEmpty(info) ? rInfo : info;
    }
}
