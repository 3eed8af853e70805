/*
 * Shows a bottom-floating dialog that lists credit-card entries in a one-column RecyclerView and
 * reports taps through an OnOperateListener. initDialog fills mList with three CreditCardBean
 * objects and attaches MenuCardAdapter, which reads the outer mList directly on every call. A null
 * or empty list renders as a single empty row (view type 2) with the text "暂无信息". Otherwise each
 * row is type 1, shows a selection icon and reports its position with the tag "detail" when
 * tapped.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.dratanor.credit.card.raise.bean.CreditCardBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择信用卡
 */
public class WinMenuCardDialog {
    private Dialog dialog;
    private Context mCtx;
    private int dataIndex;
    private OnOperateListener listener;
    //适配器
    private MenuCardAdapter mAdapter;
    /**
     * Shared with the adapter by reference. Changes made after setAdapter only show up once the
     * RecyclerView adapter is notified.
     */
    private List<CreditCardBean> mList = new ArrayList<>();

    public WinMenuCardDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }

    public void setOnOperateListener(OnOperateListener l) {
        listener = l;
    }

    public void setCard(List<CreditCardBean> list) {
    }

    /**
     * Toggles visibility, dismissing the dialog if it is already showing.
     */
    public void show() {
        if (dialog == null) initDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_card, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        //RecyclerView
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.raise_recycler);

        //生成数据
        mList.clear();
        mList.add(new CreditCardBean());
        mList.add(new CreditCardBean());
        mList.add(new CreditCardBean());
        //创建适配器，并且设置
        mAdapter = new MenuCardAdapter();
        // A span count of 1 makes the grid a plain single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(mCtx, 1));
        recyclerView.setAdapter(mAdapter);
    }

    class MenuCardAdapter extends RecyclerView.Adapter<MenuCardAdapter.ViewHolder> {

        /**
         * 返回列表的行数
         */
        @Override
        public int getItemCount() {
            // Reports one row for a null or empty list so the empty-view row has a slot. With the
            // three beans added in initDialog it returns 3.
            if (mList == null) {
                return 1;
            } else if (mList.size() == 0) {
                return 1;
            }
            return mList.size();
        }

        /**
         * 返回每项的类型
         */
        @Override
        public int getItemViewType(int position) {
            // Type 2 is chosen exactly when getItemCount adds its extra row. The holder and bind
            // code rely on this to know which fields were looked up.
            if (mList == null || mList.size() == 0) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * 生成每项的View和ViewHolder(与BaseAdapter中的getView方法相似)，
         * 若有多种类型的项，可以通过viewType来判断
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Passing parent with attach false lets the RecyclerView supply layout params without
            // adding the view twice.
            if (viewType == 2) {
                view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
            } else {
                view = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_card_item, parent, false);
            }

            return new ViewHolder(view, viewType);
        }

        /**
         * 为项的对应子view填充数据
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The size check sends the single empty row, position 0 of an empty list, to the else
            // branch. That branch touches only emptyTxt, the one field a type 2 holder has.
            if (mList != null && mList.size() > position) {
                CreditCardBean card = mList.get(position);
                //单击
                holder.itemView.setOnClickListener(new WinMenuCardDialog.clickItem(position, "detail"));
                // Only the second row (position 1) gets hy. With three rows, positions 0 and 2
                // show by.
                if (position == 1) {
                    holder.imgSel.setImageResource(R.mipmap.hy);
                } else {
                    holder.imgSel.setImageResource(R.mipmap.by);
                }

            } else {
                holder.emptyTxt.setText("暂无信息");
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView emptyTxt;
            private ImageView imgIco, imgSel;
            private TextView txtName, txtNo, txtDesc;

            /**
             * Only the views of the inflated layout are looked up. The other type's fields stay
             * null, so bind code must touch only the fields that match the holder's type.
             */
            ViewHolder(View itemView, int type) {
                super(itemView);
                if (type == 2) {
                    emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
                } else {
                    txtName = (TextView) itemView.findViewById(R.id.raise_item_txt1);
                    txtNo = (TextView) itemView.findViewById(R.id.raise_item_txt2);
                    txtDesc = (TextView) itemView.findViewById(R.id.raise_item_txt3);

                    imgIco = (ImageView) itemView.findViewById(R.id.raise_item_img1);
                    imgSel = (ImageView) itemView.findViewById(R.id.raise_item_img2);
                }
            }
        }

        /**
         * 给TextView里面的文本设置样式（字体大小和颜色）
         *
         * @param tv   文本框
         * @param id   资源id
         * @param size 文本字数
         */
        @SuppressWarnings("deprecation")
        private void setTextStyle(TextView tv, int id, int size) {
            SpannableString sp = new SpannableString(tv.getText());
            //参数1：上下文   参数2：要改变的style   参数3：起始下标    参数4：结束下标   参数5：标志位
            sp.setSpan(new TextAppearanceSpan(mCtx, id), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //规划颜色
            sp.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), size, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(sp);
        }

    }

    /**
     * 单击事件
     */
    class clickItem implements View.OnClickListener {
        private int index = 0;
        private String tag = "";

        clickItem(int index, String tag) {
            this.index = index;
            this.tag = tag;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The row position becomes the result code, and the tag is sent as both string
                // arguments, for example 2, "detail", "detail".
                listener.operate(index, tag, tag);
            }
        }
    }
}
