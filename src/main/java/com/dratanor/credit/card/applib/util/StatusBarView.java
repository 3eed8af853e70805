/*
 * A plain View with the standard XML and code constructors; it adds no drawing, measuring or other
 * behavior.
 */
package com.dratanor.credit.card.applib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沉浸式statausbar
 *
 */
public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }


}
