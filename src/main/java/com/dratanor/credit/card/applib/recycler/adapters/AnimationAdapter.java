/*
 * Wraps another adapter and passes creation, binding, counts and view types straight to it, then
 * plays the subclass's animators on each bound row with the shared duration and interpolator.
 * mLastPosition records the last position animated, so in first-only mode rows bound again while
 * scrolling back do not replay. Data observers are registered on both adapters, so the wrapped
 * one's notify calls reach the RecyclerView.
 */
package com.dratanor.credit.card.applib.recycler.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 包装 adapter, 绑定条目时播放 getAnimators 给出的动画
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Starts below 0 so that position 0 animates on its first bind.
     */
    private int mLastPosition = -1;
    private boolean isFirstOnly = true;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    protected abstract Animator[] getAnimators(View view);

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * true: 每个位置只在第一次绑定时播放动画
     */
    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        // For example, after rows 0..9 animate, mLastPosition is 9; scrolling back binds 5 with no
        // animation, while 10 animates.
        if (!isFirstOnly || position > mLastPosition) {
            // getAnimators is called again on every bind, so each row gets its own animators.
            for (Animator anim : getAnimators(holder.itemView)) {
                anim.setDuration(mDuration);
                anim.setInterpolator(mInterpolator);
                anim.start();
            }
            mLastPosition = position;
        } else {
            // Resets a recycled view whose slide may have stopped part way; only translationX is
            // reset.
            holder.itemView.setTranslationX(0);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    /**
     * 观察者同时注册到被包装的 adapter, 其 notifyXxx 直接生效
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
