package com.dratanor.credit.card.applib.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * WheelView 文字条目 adapter: 条目布局 itemResource, 其中文字控件 itemTextResource (0 表示布局本身是 TextView)
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int currentIndex;
    private int maxsize;
    private int minsize;
    private ArrayList<View> arrayList = new ArrayList<View>();

    /**
     * @param currentItem 以 maxsize 字号显示的条目, 其余用 minsize
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 已创建的条目文字控件(均为 TextView), 供调用方按选中文字调整字号和颜色
     */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * 条目 view, index 越界返回 null
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) convertView = inflater.inflate(itemResourceId, parent, false);
        TextView textView = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
        if (!arrayList.contains(textView)) arrayList.add(textView);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return convertView;
    }
}
