/*
 * Supplies a wheel widget with string items, inflating raise_win_date_item and setting each string
 * into item_txt.
 */
package com.dratanor.credit.card.raise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.wheel.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 日期 item
 */
public class WinEnableDateAdapter extends AbstractWheelTextAdapter {
    ArrayList<String> list;

    public WinEnableDateAdapter(Context context, ArrayList<String> list) {
        super(context, R.layout.raise_win_date_item, 0, 0, 16, 13);
        this.list = list;
        super.setItemTextResource(R.id.item_txt);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items, so the wheel shows nothing instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index must be below getItemsCount; the string is shown as given.
        return list.get(index);
    }
}
