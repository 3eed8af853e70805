/*
 * Click callback that also receives the clicked item's position.
 */
package com.dratanor.credit.card.applib.util;

import android.view.View;

public interface OnDyClickListener {
    public void onClick(View view, int position);
}
