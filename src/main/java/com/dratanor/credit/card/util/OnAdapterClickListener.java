package com.dratanor.credit.card.util;

import android.view.View;

/**
 * 列表点击回调, 直接设为条目的点击监听 (条目 tag 标识点击项)
 */
public interface OnAdapterClickListener extends View.OnClickListener {
}
