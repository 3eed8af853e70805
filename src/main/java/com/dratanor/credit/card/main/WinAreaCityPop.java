/*
 * Bottom dialog with a list of names and a cancel button; picking a row closes the dialog and
 * reports the flag, name and id to the listener. The dialog and its RecyclerView are built once in
 * the constructor. setData replaces the list contents in place, so callers can reuse one instance
 * for several lists by calling setData with a new flag and then show.
 */
package com.dratanor.credit.card.main;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.main.bean.WinAreaBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表弹窗, 选中一项回调 operate(flag, name, id)
 */
public class WinAreaCityPop {

    private Activity mAct;
    private Dialog mDialog;
    private OnOperateListener onSelectListener;
    private AreaAdapter mAdapter;
    /**
     * The adapter reads this list directly; setData clears and refills it rather than replacing
     * it, so the adapter keeps the same reference.
     */
    private List<WinAreaBean> mData = new ArrayList<>();
    /**
     * Read when a row is clicked, so a setData call while the dialog is open changes the flag that
     * gets reported.
     */
    private int mFlag;

    public WinAreaCityPop(Activity activity) {
        mAct = activity;
        // Inflated without a parent, so the layout_ attributes on the XML root are dropped.
        View v = LayoutInflater.from(mAct).inflate(R.layout.main_win_area_city, null);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.main_area_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
        mAdapter = new AreaAdapter();
        recyclerView.setAdapter(mAdapter);
        v.findViewById(R.id.main_area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mAct, R.style.Dialog_Dy_bottom);
        mDialog.setCancelable(true);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void setOnSelectListener(OnOperateListener listener) {
        onSelectListener = listener;
    }

    /**
     * 列表就地刷新; flag 原样回传给监听
     */
    public void setData(List<WinAreaBean> data, int flag) {
        mFlag = flag;
        // A null data list throws at addAll after the old rows have already been cleared.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void show() {
        // Skips a finishing activity, where showing a dialog can fail, and skips a dialog that is
        // already visible.
        if (!mAct.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        AreaHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.item_txt);
        }
    }

    class AreaAdapter extends RecyclerView.Adapter<AreaHolder> {
        @Override
        public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaHolder(LayoutInflater.from(mAct).inflate(R.layout.item_text_view, parent, false));
        }

        @Override
        public void onBindViewHolder(AreaHolder holder, int position) {
            // bean is captured at each bind, so a recycled row reports the item it was last bound
            // to.
            final WinAreaBean bean = mData.get(position);
            holder.txtName.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback runs, so the listener can call setData and
                    // show on this dialog again.
                    mDialog.dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.operate(mFlag, bean.getName(), bean.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
