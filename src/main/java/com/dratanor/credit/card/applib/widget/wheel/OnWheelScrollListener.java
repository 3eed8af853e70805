package com.dratanor.credit.card.applib.widget.wheel;

/**
 * 滚动开始/结束回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
