package com.dratanor.credit.card.applib.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 中间一行为当前项, 上下拖动/甩动/点击切换, 停止时对齐到条目
 */
public class WheelView extends View {
    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private int mItemHeight;
    private int mOffset; // 条目相对对齐位置的下移像素
    private final LinearLayout mItems; // 当前绘制的条目(不挂到窗口, 直接画)
    private int mItemsFirst = Integer.MIN_VALUE;
    private final List<View> mCache = new ArrayList<View>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private int mLastScrollY;
    private boolean mScrolling, mTouching;
    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.LTGRAY);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(-Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
                startScrolling();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight == 0) return false;
                int y = (int) e.getY() - getHeight() / 2;
                int items = (y > 0 ? y + mItemHeight / 2 : y - mItemHeight / 2) / mItemHeight;
                if (items != 0) scroll(items);
                return true;
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        mItemsFirst = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mItemsFirst = Integer.MIN_VALUE;
        invalidate();
    }

    public void setDividerColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    /**
     * 换 adapter 时清掉旧条目, 当前项不变
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mItems.removeAllViews();
        mCache.clear();
        mItemHeight = 0;
        mItemsFirst = Integer.MIN_VALUE;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中 index (循环时取模, 否则限制在范围内), 变化时回调 onChanged
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) return;
        mScroller.forceFinished(true);
        mOffset = 0;
        changeItem(index);
        invalidate();
    }

    private void changeItem(int index) {
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            index %= count;
            if (index < 0) index += count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == mCurrentItem) return;
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener l : mChangingListeners) l.onChanged(this, old, index);
    }

    /**
     * 平滑滚动 items 项(正数向后)
     */
    private void scroll(int items) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, -items * mItemHeight - mOffset, 400);
        startScrolling();
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingStarted(this);
        }
        removeCallbacks(mScrollStep);
        postDelayed(mScrollStep, 16);
    }

    private void doScroll(int delta) {
        if (mAdapter == null || mItemHeight == 0 || mAdapter.getItemsCount() == 0) return;
        mOffset += delta;
        int steps = mOffset / mItemHeight;
        int pos = mCurrentItem - steps;
        int count = mAdapter.getItemsCount();
        if (!mCyclic && (pos < 0 || pos >= count)) {
            pos = Math.max(0, Math.min(count - 1, pos));
            steps = mCurrentItem - pos;
            mScroller.forceFinished(true);
        }
        mOffset -= steps * mItemHeight;
        if (!mCyclic) {
            if (pos == 0) mOffset = Math.min(mOffset, mItemHeight);
            if (pos == count - 1) mOffset = Math.max(mOffset, -mItemHeight);
        }
        changeItem(pos);
        invalidate();
    }

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            scrollStep();
        }
    };

    /**
     * 滚动动画一帧: 跟随 Scroller, 松手后对齐到最近的条目, 结束时回调 onScrollingFinished
     */
    private void scrollStep() {
        if (!mScrolling) return;
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (!mScroller.isFinished()) {
                postDelayed(mScrollStep, 16);
                return;
            }
        }
        if (mTouching) return;
        if (mOffset != 0 && mItemHeight > 0) {
            int count = mAdapter.getItemsCount();
            boolean atStart = !mCyclic && mCurrentItem == 0 && mOffset > 0;
            boolean atEnd = !mCyclic && mCurrentItem == count - 1 && mOffset < 0;
            int target = 0;
            if (!atStart && !atEnd && Math.abs(mOffset) > mItemHeight / 2)
                target = mOffset > 0 ? mItemHeight : -mItemHeight;
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, target - mOffset, 200);
            postDelayed(mScrollStep, 16);
            return;
        }
        mScrolling = false;
        for (OnWheelScrollListener l : mScrollingListeners) l.onScrollingFinished(this);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) return true;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mScroller.forceFinished(true);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGesture.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mScrolling) {
                removeCallbacks(mScrollStep);
                postDelayed(mScrollStep, 16);
            }
        }
        return true;
    }

    /**
     * 按当前项重建可见条目(上下各多一项供滚动), 范围不变时不重建
     */
    private void buildItems() {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) return;
        if (mItemHeight == 0) {
            View v = mAdapter.getItem(mCurrentItem < mAdapter.getItemsCount() ? mCurrentItem : 0, null, mItems);
            v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            mItemHeight = Math.max(1, v.getMeasuredHeight());
            mCache.add(v);
        }
        int first = mCurrentItem - mVisibleItems / 2 - 1;
        if (first == mItemsFirst) return;
        mItemsFirst = first;
        for (int i = 0; i < mItems.getChildCount(); i++) {
            View child = mItems.getChildAt(i);
            if (child.getTag() == null) mCache.add(child);
        }
        mItems.removeAllViews();
        int count = mAdapter.getItemsCount();
        for (int i = first; i < first + mVisibleItems + 2; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            View cached = mCache.isEmpty() ? null : mCache.remove(mCache.size() - 1);
            View v = mAdapter.getItem(index, cached, mItems);
            if (v == null) {
                if (cached != null) mCache.add(cached);
                v = new View(getContext());
                v.setTag("empty");
            }
            mItems.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            mItems.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int need = mItems.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, need) : need;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int need = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, need) : need;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) return;
        buildItems();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mItems.isLayoutRequested() || mItems.getWidth() != width) {
            mItems.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            mItems.layout(0, 0, width, mItems.getMeasuredHeight());
        }
        int center = getHeight() / 2;
        int top = center - mItemHeight / 2 - (mCurrentItem - mItemsFirst) * mItemHeight + mOffset;
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mItems.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - mItemHeight / 2, getWidth(), center - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, center + mItemHeight / 2, getWidth(), center + mItemHeight / 2, mLinePaint);
    }
}
