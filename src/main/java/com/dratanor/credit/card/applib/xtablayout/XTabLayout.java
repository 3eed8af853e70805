/*
 * Widens every tab of a TabLayout to an equal share of the width it is measured with, so that a
 * set number of tabs fills the control's width. setxTabDisplayNum stores the count and asks for a
 * new layout. onMeasure then writes the widths into each tab's layout params before the parent
 * measures.
 */
package com.dratanor.credit.card.applib.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout, 可设置一屏显示的标签数(每个标签宽 = 控件宽 / 数量)
 */
public class XTabLayout extends TabLayout {
    /**
     * Tabs per control width; 0 or less makes onMeasure skip the width rewrite.
     */
    private int xTabDisplayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setxTabDisplayNum(int num) {
        xTabDisplayNum = num;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (xTabDisplayNum > 0 && width > 0 && getChildCount() > 0) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Example: a width of 1080 and a count of 4 give 270 each; with 7, integer
                // division gives 154, and 2 pixels stay unused.
                lp.width = width / xTabDisplayNum;
                // Weight 0 makes the strip use the fixed width instead of handing out leftover
                // space by weight.
                lp.weight = 0;
            }
        }
        // The params are written before this call, so this measure pass already sees the new
        // widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
