/*
 * Binds a list of CardsPayBean records into a RecyclerView as expandable rows: row 0 shows its
 * bean's first-spend fields, row 1 its second-spend fields and every later row its repayment
 * fields. The row whose position equals indexShowId is drawn expanded with the drwSelect arrow,
 * and all other rows are collapsed with drwDefault. setIndexShowId only stores the index and
 * notifies nothing, so the host must ask the RecyclerView to rebind before the change shows.
 * getItemCount and getItemViewType together turn a null or empty list into a single placeholder
 * row built from the empty layout. Taps on a row's header and on the whole row go to the
 * OnOperateListener with the row position and a tag.
 */
package com.dratanor.credit.card.raise.adapter;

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
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.DateFormat;
import com.dratanor.credit.card.raise.bean.CardsPayBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * Google 推荐新控件 RecyclerView 的评配器 封装 item 点击 事件
 */
public class PlanDetailAdapter extends RecyclerView.Adapter<PlanDetailAdapter.ViewHolder> {

    /**
     * Used to inflate both layouts, load the arrow drawables and resolve the text appearance
     * styles in setTextStyle.
     */
    private Context mCtx;
    /**
     * Held by reference as passed in, so changes the caller makes to this list are seen at the
     * next bind.
     */
    private List<CardsPayBean> mList;
    /**
     * View type for a data row; 0 is the type of the placeholder row.
     */
    private final int NORMAL_TYPE = 1;

    private OnOperateListener adapterListener;

    /**
     * May stay null, in which case clickItem ignores taps.
     */
    public void setOnAdapterListener(OnOperateListener listener) {
        adapterListener = listener;
    }

    //显示index
    private int indexShowId;
    /**
     * Loaded on first use in onBindViewHolder and then shared by every row, with bounds set once
     * to the drawable's minimum size.
     */
    private Drawable drwSelect, drwDefault;

    public void setIndexShowId(int index) {
        indexShowId = index;
    }

    // The number of itemViews
    @Override
    public int getItemCount() {
        // A null or empty list still counts one item so the placeholder row appears; e.g. null or
        // size 0 gives 1, size 3 gives 3.
        if (null == mList) return 1;
        if (0 == mList.size()) return 1;
        return mList.size();
    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     * The default implementation of this method returns 0,making the assumption of a single
     * view type for the adapter. Unlike ListView adapters,types need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            // Empty data gives type 0, which matches the single row counted by getItemCount and
            // makes onCreateViewHolder inflate common_empty_view.
            if (null == mList || 0 == mList.size()) return 0;
            // Any position from 0 to count - 1 is a data row; a position outside that range falls
            // through to type 0.
            if (getItemCount() > position && position > -1) {
                return NORMAL_TYPE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public PlanDetailAdapter(Context ctx, List<CardsPayBean> data) {
        mCtx = ctx;
        mList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The layout is chosen by view type, and the ViewHolder constructor then looks up only the
        // views that belong to that layout.
        View view = (NORMAL_TYPE == viewType) ?
                inflater.inflate(R.layout.raise_plan_detail_item, parent, false)
                : inflater.inflate(R.layout.common_empty_view, parent, false);
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The size check sends the placeholder row (position 0 with an empty list) to the empty
        // text at the end instead of to the data fields.
        if (null != mList && mList.size() > position) {
            CardsPayBean bean = mList.get(position);

            // Both branches set the arrow and the detail block's visibility, because a recycled
            // holder still carries the state of the row it showed before.
            if (position == indexShowId) {
                if (null == drwSelect) {
                    drwSelect = mCtx.getResources().getDrawable(R.mipmap.sjt);
                    // setCompoundDrawables draws with the drawable's existing bounds, so they are
                    // set here once, when the cached drawable is first loaded.
                    drwSelect.setBounds(0, 0, drwSelect.getMinimumWidth(), drwSelect.getMinimumHeight());
                }
                holder.txtDire.setCompoundDrawables(null, null, drwSelect, null);
                holder.layDesc.setVisibility(View.VISIBLE);
            } else {
                if (null == drwDefault) {
                    drwDefault = mCtx.getResources().getDrawable(R.mipmap.jt);
                    drwDefault.setBounds(0, 0, drwDefault.getMinimumWidth(), drwDefault.getMinimumHeight());
                }
                holder.txtDire.setCompoundDrawables(null, null, drwDefault, null);
                holder.layDesc.setVisibility(View.GONE);
            }

            String txtMent;

            // Only the position decides which of the bean's three stages is shown: 0 is first
            // spend, 1 is second spend, and 2 or more is repayment.
            if (0 == position) {
                holder.txtDire.setText("初次消费");

                txtMent = "¥" + txtNull(bean.getFirst_money()) + "\n初次消费金额";
                // The split index is the length of the sign plus the amount; e.g. amount "120.5"
                // gives "¥120.5", length 6, so the styles switch right before the newline.
                setTextStyle(holder.txtMoney, txtMent, ("¥" + txtNull(bean.getFirst_money())).length());

                holder.txtNo.setText(txtNull(bean.getFirst_order_no()));
                holder.txtLs.setText(txtNull(bean.getFirst_loanno()));
                holder.txtSxf.setText("¥" + txtNull(bean.getFirst_fee_money()));
                try {
                    // A null or non-numeric time makes parseLong throw; the exception is logged
                    // and the remaining fields are still bound.
                    holder.txtSj.setText(DateFormat.init().format24m(Long.parseLong(bean.getFirst_time())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtCl.setText(txtNull(bean.getFirst_deal_info()));
                holder.txtNo1.setText("初次消费单号");
                holder.txtLs1.setText("初次消费流水号");
                holder.txtSxf1.setText("初次消费手续费");
                holder.txtSj1.setText("初次消费时间");
                holder.txtCl1.setText("初次处理说明");
            } else if (1 == position) {
                holder.txtDire.setText("二次消费");

                txtMent = "¥" + txtNull(bean.getSecond_money()) + "\n二次消费金额";
                setTextStyle(holder.txtMoney, txtMent, ("¥" + txtNull(bean.getSecond_money())).length());

                // Text is cleared first because a hint only shows while the text is empty, and a
                // recycled holder may still hold text from another row.
                holder.txtNo.setText("");
                if (txtNull(bean.getSecond_order_no()).length() < 1)
                    holder.txtNo.setHint("待二次消费");
                else holder.txtNo.setText(bean.getSecond_order_no());
                holder.txtLs.setText("");
                if (txtNull(bean.getSecond_loanno()).length() < 1)
                    holder.txtLs.setHint("待二次消费");
                else holder.txtLs.setText(bean.getSecond_loanno());
                holder.txtSxf.setText("¥" + txtNull(bean.getSecond_fee_money()));
                try {
                    holder.txtSj.setText(DateFormat.init().format24m(Long.parseLong(bean.getSecond_time())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtCl.setText("");
                if (txtNull(bean.getSecond_deal_info()).length() < 1)
                    holder.txtCl.setHint("待二次消费");
                else holder.txtCl.setText(bean.getSecond_deal_info());

                holder.txtNo1.setText("二次消费单号");
                holder.txtLs1.setText("二次消费流水号");
                holder.txtSxf1.setText("二次消费手续费");
                holder.txtSj1.setText("二次消费时间");
                holder.txtCl1.setText("二次处理说明");
            } else {
                holder.txtDire.setText("还款");
                txtMent = "¥" + txtNull(bean.getRepayment_money()) + "\n还款金额";
                setTextStyle(holder.txtMoney, txtMent, ("¥" + txtNull(bean.getRepayment_money())).length());

                // Same clear-then-hint pattern as the second-spend branch, using the
                // awaiting-repayment hint for missing repayment values.
                holder.txtNo.setText("");
                if (txtNull(bean.getRepayment_order_no()).length() < 1)
                    holder.txtNo.setHint("待还款");
                else holder.txtNo.setText(bean.getRepayment_order_no());
                holder.txtLs.setText("");
                if (txtNull(bean.getRepayment_loanno()).length() < 1)
                    holder.txtLs.setHint("待还款");
                else holder.txtLs.setText(bean.getRepayment_loanno());
                holder.txtSxf.setText("¥" + txtNull(bean.getRepayment_fee_money()));
                try {
                    holder.txtSj.setText(DateFormat.init().format24m(Long.parseLong(bean.getRepayment_time())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtCl.setText("");
                if (txtNull(bean.getRepayment_deal_info()).length() < 1)
                    holder.txtCl.setHint("待还款");
                else holder.txtCl.setText(bean.getRepayment_deal_info());

                holder.txtNo1.setText("还款单号");
                holder.txtLs1.setText("还款流水号");
                holder.txtSxf1.setText("还款手续费");
                holder.txtSj1.setText("还款时间");
                holder.txtCl1.setText("还款处理说明");
            }

            // The header and the whole row report the same position with different tags,
            // "itemClick" and "detail", so the listener can tell the two taps apart.
            holder.txtDire.setOnClickListener(new clickItem(position, "itemClick"));
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));

            return;
        }
        // Reached for the placeholder row, whose holder has only emptyTxt set; its data-row views
        // are null.
        holder.emptyTxt.setText("暂无信息");
    }

    private String txtNull(String info) {
        // Empty input, null and the literal string "null" all become an empty string, so joins
        // such as "¥" + value never show the word null.
        if (TextUtils.isEmpty(info) || TextUtils.equals("null", info)) {
            return "";
        } else return info;
    }


    /*******************************************************************************
     * | 组块事件
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        /**
         * The position is captured when the row is bound and is reported as-is when the row is
         * tapped.
         */
        clickItem(int position, String str) {
            index = position;
            tag = str;
        }

        @Override
        public void onClick(View v) {
            if (null != adapterListener) {
                // The tag is passed as both the second and the third argument.
                adapterListener.operate(index, tag, tag);
            }
        }
    }


    /**
     * | 设置另一中样式
     *
     * @param txt
     */
    private void setTextStyle(TextView txt, String txtMent, int indexNum) {
        // Three spans split the text: 0 to 1 covers the currency sign, 1 to indexNum the amount,
        // and indexNum to the end the newline and label. With an empty amount indexNum is 1 and
        // the middle span is empty.
        SpannableString spannableString = new SpannableString(txtMent);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black21), 1, indexNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), indexNum, txtMent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(spannableString);
    }


    /*******************************************************************************
     * | View Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only the views of the inflated layout are looked up, so for the placeholder type these
         * stay null, and for data rows emptyTxt stays null.
         */
        private TextView txtDire, txtMoney, txtNo, txtLs, txtSxf, txtSj, txtCl, txtNo1, txtLs1, txtSxf1, txtSj1, txtCl1;
        View layDesc;
        TextView emptyTxt;

        ViewHolder(View view, int viewType) {
            super(view);
            if (NORMAL_TYPE == viewType) {
                txtDire = (TextView) view.findViewById(R.id.raise_item_txt1);
                txtMoney = (TextView) view.findViewById(R.id.raise_item_txt11);
                layDesc = view.findViewById(R.id.raise_item_lay);
                txtNo = (TextView) view.findViewById(R.id.raise_item_txt2);
                txtLs = (TextView) view.findViewById(R.id.raise_item_txt3);
                txtSxf = (TextView) view.findViewById(R.id.raise_item_txt4);
                txtSj = (TextView) view.findViewById(R.id.raise_item_txt5);
                txtCl = (TextView) view.findViewById(R.id.raise_item_txt6);

                txtNo1 = (TextView) view.findViewById(R.id.raise_item_txt21);
                txtLs1 = (TextView) view.findViewById(R.id.raise_item_txt31);
                txtSxf1 = (TextView) view.findViewById(R.id.raise_item_txt41);
                txtSj1 = (TextView) view.findViewById(R.id.raise_item_txt51);
                txtCl1 = (TextView) view.findViewById(R.id.raise_item_txt61);
            } else {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            }
        }

    }


}
