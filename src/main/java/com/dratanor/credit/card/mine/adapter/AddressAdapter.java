/*
 * Binds a list of addresses into a RecyclerView and swaps in a single empty-state row when the
 * list is null or empty. getItemCount, getItemViewType and onCreateViewHolder agree on that case:
 * a count of 1, view type 2 and the common empty layout, while type 1 uses the address row layout.
 * For real rows, onBindViewHolder fills in the name, phone and address. It also attaches click
 * handlers that report the row position and an action tag ("detail", "edt" or "del") to the
 * listener from setAdapterListener.
 */
package com.dratanor.credit.card.mine.adapter;

import android.content.Context;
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
import com.dratanor.credit.card.mine.bean.AddressBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private Context mCtx;
    private List<AddressBean> mList;
    private OnOperateListener adapterListener;
    private boolean dataDelete;
    public AddressAdapter(Context ctx, List<AddressBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setDataDelete(boolean dataDelete) {
        this.dataDelete = dataDelete;
    }

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for null or empty data so that the empty-state row is still
        // drawn. For example, an empty list gives a count of 1 and type 2 at position 0.
        if(mList == null){
            return 1;
        }
        if(mList.size() == 0){
            return 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.size() == 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v ;
        if(viewType == 2){
            v= LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        }else{
            v= LayoutInflater.from(mCtx).inflate(R.layout.mine_item_address, parent, false);
        }
        return new ViewHolder(v , viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the empty-state holder reaches this branch, since the count exceeds the list size
        // only when mList is null or empty. emptyTxt is null in a normal row holder, so this test
        // must stay in step with getItemViewType.
        if(mList == null || mList.size() <= position){
            holder.emptyTxt.setText("暂无信息");
            return;
        }
        AddressBean bean = mList.get(position);
        holder.txtUser.setText(bean.getName());
        holder.txtPhone.setText(bean.getPhone());
        holder.txtAdr.setText(bean.getAddress());

        // Each bind creates new listeners that capture the position at that moment, so the list
        // must be rebound after items change for the reported index to match the row.
        holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        holder.imgEdt.setOnClickListener(new clickItem(position, "edt"));
        holder.imgDel.setOnClickListener(new clickItem(position, "del"));
    }

    /**
     * The argument named start is a style resource, applied to characters 0 to end-1, and the gray
     * 13 style covers the rest. For example, with text length 10 and end 4, characters 0–3 get the
     * given style and 4–9 the gray one.
     */
    private void setTextStyle(TextView view, int start, int end) {
        SpannableString spannableString = new SpannableString(view.getText());
        spannableString.setSpan(new TextAppearanceSpan(mCtx, start), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), end, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Looks up only the views of its own layout, so the fields of the other view type stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUser;
        TextView emptyTxt;
        TextView txtPhone;
        TextView txtAdr;
        ImageView imgEdt;
        ImageView imgDel;
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == 2){
                emptyTxt = (TextView)itemView.findViewById(R.id.text_info);
            }else{
                txtUser = (TextView) itemView.findViewById(R.id.item_txt_user);
                txtPhone = (TextView) itemView.findViewById(R.id.item_txt_phone);
                txtAdr = (TextView) itemView.findViewById(R.id.item_txt_adr);
                imgEdt = (ImageView) itemView.findViewById(R.id.item_img_edt);
                imgDel = (ImageView) itemView.findViewById(R.id.item_img_del);
            }
        }
    }

    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int position, String flg) {
            index = position;
            tag = flg;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                // The tag is passed as both string arguments of operate.
                adapterListener.operate(index, tag, tag);
            }
        }
    }
}
