/*
 * Feeds a RecyclerView with bank cards from a list it shares with its owner, plus an add-card row
 * when that list is null or empty. getItemCount and getItemViewType agree on the layout: type 1
 * inflates a card row, type 0 the add row, and the ViewHolder looks up only the views of its own
 * type. onBindViewHolder fills the card text and attaches clickItem listeners. These forward the
 * row index and an action tag to whatever OnOperateListener was set. The list is held by
 * reference, so the owner changes it and then calls notifyDataSetChanged.
 */
package com.dratanor.credit.card.mine.safe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {
    private List<BankSafeBean> mList;
    private Context mCtx;

    public BankCardAdapter(Context ctx, List<BankSafeBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener adapterListener;

    public void setOnAdapterListener(OnOperateListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the add row still appears; otherwise there
        // is one row per card and no add row.
        if (mList == null) {
            return 1;
        } else if (mList.size() == 0) {
            return 1;
        } else
            return mList.size();
    }

    /**
     * Type 0 means the add layout and 1 a card. With cards present, any position from 0 to count-1
     * gets 1, and anything outside falls through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (mList == null)
                return 0;
            else if (mList.size() == 0)
                return 0;
            else if (getItemCount() > position && position > -1)
                return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 1) {
            view = inflater.inflate(R.layout.mine_safe_bank_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.mine_safe_bank_add, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The size check sends positions without a card, such as position 0 of an empty list, to
        // the add-button branch.
        if (mList != null && mList.size() > position) {
            BankSafeBean bean = mList.get(position);
            String tmpBankName = txtNull(bean.getBankName());
            String tmpText = tmpBankName + "\n储蓄卡";
            // Two spans style the name and the fixed suffix apart. For a name of length 4 the text
            // is 8 characters long, styled 17 on [0,4) and 14 on [4,8).
            SpannableString ss = new SpannableString(tmpText);
            ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_white_17), 0, tmpBankName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_white_14), tmpBankName.length(), tmpText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.txtName.setText(ss);
            holder.txtNo.setText(txtNull(bean.getBankNo()));
            holder.txtUser.setText(txtNull(bean.getTell()));

            holder.btnChange.setOnClickListener(new clickItem(position, "change"));
            holder.itemView.setOnClickListener(new clickItem(position, "detail"));
        } else {
            holder.empBtn.setOnClickListener(new clickItem(position, "add"));
        }
    }

    /**
     * Turns an empty value or the literal text "null" into an empty string, so the row never shows
     * that word.
     */
    private String txtNull(String txt) {
        if (TextUtils.isEmpty(txt) || TextUtils.equals("null", txt)) {
            return "";
        } else {
            return txt;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtNo, txtUser;
        private Button btnChange;

        Button empBtn;

        /**
         * Only the views for the given type are looked up and the others stay null, so binding
         * must follow the same type split as getItemViewType.
         */
        ViewHolder(View item, int type) {
            super(item);
            if (type == 1) {
                txtName = (TextView) item.findViewById(R.id.bank_card_name);
                txtNo = (TextView) item.findViewById(R.id.bank_card_no);
                txtUser = (TextView) item.findViewById(R.id.bank_card_user);
                btnChange = (Button) item.findViewById(R.id.bank_card_change);
            } else {
                empBtn = (Button) item.findViewById(R.id.bank_btn_add);
            }
        }
    }

    class clickItem implements View.OnClickListener {
        private int index;
        private String tag;

        clickItem(int position, String clickTag) {
            this.index = position;
            this.tag = clickTag;
        }

        @Override
        public void onClick(View v) {
            if (adapterListener != null) {
                // The tag is passed as both value and tag, so the listener can match on either
                // one.
                adapterListener.operate(index, tag, tag);
            }
        }

    }

    /**
     * Styles the first textLongCode characters with viewStyle and the rest gray. textLongCode must
     * not exceed the text length, or setSpan throws.
     */
    private void setTextStyle(TextView v, int viewStyle, int textLongCode) {
        SpannableString textTmpStyle = new SpannableString(v.getText());
        textTmpStyle.setSpan(new TextAppearanceSpan(mCtx, viewStyle), 0, textLongCode, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTmpStyle.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), textLongCode, v.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        v.setText(textTmpStyle);
    }
}
