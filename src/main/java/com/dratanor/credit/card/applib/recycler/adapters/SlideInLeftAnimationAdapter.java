/*
 * Gives each bound row one animator that moves it from one root-view width to the left back to 0,
 * using the base class's duration and interpolator.
 */
package com.dratanor.credit.card.applib.recycler.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目从左侧滑入
 */
public class SlideInLeftAnimationAdapter extends AnimationAdapter {

    public SlideInLeftAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
    }
}
