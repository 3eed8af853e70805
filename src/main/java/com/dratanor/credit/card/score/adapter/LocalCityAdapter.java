/*
 * Shows a list of city names in a RecyclerView, or a single placeholder row when the list is null
 * or empty. Item count, view type and binding each check the list size against the position. A
 * type-2 holder built from the shared empty layout receives the message text. A type-1 holder
 * shows a city and forwards taps to the listener given to setAdapterListener.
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
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class LocalCityAdapter extends RecyclerView.Adapter<LocalCityAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; null is allowed and is treated like an empty list.
     */
    private List<String> list;
    private Context mContext;
    /**
     * May stay null; taps are then ignored in clickItem.
     */
    private OnOperateListener adapterListener;

    public LocalCityAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }
    public void setAdapterListener(OnOperateListener listener){
        this.adapterListener = listener;
    }
    @Override
    public int getItemCount() {
        if (list == null) {

            return 1;
        }

        return list.size() == 0 ? 1 : list.size();
    }
    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() > position) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflateImp = LayoutInflater.from(mContext);
        if (viewType == 2) {
            view = inflateImp.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflateImp.inflate(R.layout.score_local_city_item, parent, false);
        }
        ViewHolder vh = new ViewHolder(view, viewType);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Repeats the test from getItemViewType, so a holder only touches the TextView its
        // constructor found; the other field is null.
        if (list != null && list.size() > position) {
            String city = list.get(position);
            holder.txtName.setText(city);
            // A new listener on each bind captures the current position and city, so a recycled
            // holder reports the row it now shows.
            holder.txtName.setOnClickListener(new clickItem(position, city));
        } else {
            holder.txtEmpty.setText("此地区暂无信息");
        }
    }


    private String txtNull(String str, String tip) {
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return tip;
        }
        return str;
    }

    /**
     * Holds one of two TextViews depending on the view type; the one not looked up stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtEmpty, txtName;

        ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                txtEmpty = (TextView) view.findViewById(R.id.text_info);
            } else if (viewType == 1) {
                txtName = (TextView) view.findViewById(R.id.item_txt1);
            }
        }

    }
    /**
     * Reports a tap to the adapter's listener as operate(index, city, city), passing the city as
     * both tag arguments.
     */
    class clickItem implements View.OnClickListener{
        private int index;
        private String tag;
        clickItem(int index,String tag){
            this.index = index;
            this.tag = tag;
        }
        @Override
        public void onClick(View view) {
            if (LocalCityAdapter.this.adapterListener != null){
                adapterListener.operate(index,tag,tag);
            }
        }
    }

}
