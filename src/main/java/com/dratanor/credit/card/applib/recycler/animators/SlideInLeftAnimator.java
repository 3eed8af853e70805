/*
 * Replaces only the add-start step. An added row moves from one root-view width left of its place
 * back to 0 over the add duration, and other changes keep DefaultItemAnimator's handling.
 */
package com.dratanor.credit.card.applib.recycler.animators;

import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 新增条目从左侧滑入(同时淡入), 其余动画同 DefaultItemAnimator
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)
                .setDuration(getAddDuration()).start();
    }
}
