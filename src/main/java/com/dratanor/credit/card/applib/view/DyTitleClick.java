/*
 * Click callback the title bars attach to their back, set and edit buttons.
 */
package com.dratanor.credit.card.applib.view;

import android.view.View;

/**
 *
 * 功能描述 title的控件点击事件
 * <p>
 */
public interface DyTitleClick extends View.OnClickListener {
    @Override
    public void onClick(View v);
}
