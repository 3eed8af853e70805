package com.dratanor.credit.card.applib.widget.wheel;

/**
 * 当前项变化回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
