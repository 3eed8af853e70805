/*
 * Every data adapter is wrapped in WrapperAdapter, which adds three rows around it, so data
 * positions shift by 2 and the count grows by 3. Each extra row holds a single shared view that is
 * moved into whichever holder binds that position. Pulling down at the top grows the refresh row
 * by half the finger travel. Releasing at or past mRefreshTarget calls setRefreshing(true), which
 * fires onRefresh, and the caller ends it with setRefreshing(false). Load more fires when
 * scrolling stops with the footer row visible and the footer reports it can load.
 */
package com.dratanor.credit.card.applib.recycler.refreshi;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;

/**
 * 下拉刷新 / 上拉加载更多 RecyclerView.
 * 行: 0 刷新头, 1 header 容器, 中间为 setIAdapter 的数据, 最后为加载更多 footer
 */
public class IRecyclerView extends RecyclerView {
    /**
     * Placed at the bottom of the int range so they do not meet the inner adapter's types; the
     * inner adapter must not use these three values.
     */
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final TextView mRefreshView;
    private final LinearLayout mHeaderContainer;
    private final LoadMoreFooterView mLoadMoreFooterView;
    private final int mRefreshTarget; // 松手即刷新的下拉高度
    private boolean mRefreshEnabled = true;
    /**
     * Refresh is on by default; load more stays off until setLoadMoreEnabled(true).
     */
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    /**
     * The last finger y, updated on each move so each move adds only its own distance.
     */
    private float mLastY;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp in pixels, for example 180 px at density 3.
        mRefreshTarget = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshView = new TextView(context);
        mRefreshView.setGravity(Gravity.CENTER);
        // Height 0 keeps row 0 in the list but invisible until pulled.
        mRefreshView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooterView = new LoadMoreFooterView(context);
        mLoadMoreFooterView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    /**
     * All headers stack in this one container, so any number of them still occupy the single
     * position 1.
     */
    public void addHeaderView(View header) {
        mHeaderContainer.addView(header);
    }

    /**
     * 设置数据 adapter (外包刷新头、header 容器与 footer)
     */
    public void setIAdapter(Adapter adapter) {
        // Each call makes a new wrapper; setAdapter detaches the old one, which then unregisters
        // from its inner adapter.
        setAdapter(new WrapperAdapter(adapter));
    }

    /**
     * true: 显示刷新头并回调 onRefresh; false: 收起刷新头
     */
    public void setRefreshing(boolean refreshing) {
        // Only a change from false to true counts as a start, so two calls with true fire
        // onRefresh once.
        boolean start = refreshing && !mRefreshing;
        // Set before the height so the label shows the refreshing text.
        mRefreshing = refreshing;
        setRefreshHeight(refreshing ? mRefreshTarget : 0);
        if (start && mOnRefreshListener != null) mOnRefreshListener.onRefresh();
    }

    private void setRefreshHeight(int height) {
        height = Math.max(0, height);
        // The refreshing text comes first, then the height decides. With a target of 180, a height
        // of 90 gives the pull text, 200 gives the release text, and 0 clears it.
        mRefreshView.setText(mRefreshing ? "正在刷新..." : height >= mRefreshTarget ? "释放立即刷新" : height > 0 ? "下拉刷新" : "");
        ViewGroup.LayoutParams lp = mRefreshView.getLayoutParams();
        // Re-lays out only when the height actually changes.
        if (lp.height != height) {
            lp.height = height;
            mRefreshView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // dispatchTouchEvent sees every down, even one a child goes on to handle, so the first
        // move has a starting point.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mLastY = e.getY();
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pulling works only when enabled, idle, with a listener and with the wrapper set, because
        // only then is row 0 the refresh view; otherwise touches scroll as usual.
        if (mRefreshEnabled && !mRefreshing && mOnRefreshListener != null && getAdapter() instanceof WrapperAdapter) {
            int height = mRefreshView.getLayoutParams().height;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = e.getY() - mLastY;
                    mLastY = e.getY();
                    // Once the row is open, any move resizes it; while it is closed, only a
                    // downward move at the top opens it.
                    if (height > 0 || (dy > 0 && atTop())) {
                        // Grows by half the finger travel, for example 50 px for a 100 px drag
                        // down. Upward moves shrink it and setRefreshHeight stops at 0. Returning
                        // true keeps the list from also scrolling.
                        setRefreshHeight(height + (int) (dy / 2));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // At or past the target the refresh starts and the row stays at full height;
                    // short of it the row closes at once, with no animation.
                    if (height >= mRefreshTarget) setRefreshing(true);
                    else if (height > 0) setRefreshHeight(0);
                    break;
            }
        }
        // Up and cancel still reach RecyclerView so it can end its own gesture.
        return super.onTouchEvent(e);
    }

    /**
     * 刷新头(第 0 行)在顶部可见
     */
    private boolean atTop() {
        View first = getChildAt(0);
        // Row 0 is the first child and its top is not above the padding; since the closed row has
        // height 0, this means the list is fully scrolled up.
        return first != null && getChildLayoutPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    /**
     * 顶部只有收起的刷新头时不算可向上滚动(外层 SwipeRefreshLayout 据此判断)
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return !(direction < 0 && atTop()) && super.canScrollVertically(direction);
    }

    /**
     * 滚动停止且最后一行(footer)可见时触发加载更多
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The footer must be in its hidden state, so a loading or finished footer blocks repeated
        // calls; the caller sets the status.
        if (state != SCROLL_STATE_IDLE || !mLoadMoreEnabled || mRefreshing || mOnLoadMoreListener == null
                || !mLoadMoreFooterView.canLoadMore() || getAdapter() == null || getChildCount() == 0)
            return;
        int last = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        // The last adapter row is the footer: with 20 data rows the count is 23 and the footer is
        // at 22.
        if (last == getAdapter().getItemCount() - 1) mOnLoadMoreListener.onLoadMore();
    }

    /**
     * 网格布局时刷新头、header、footer 占满一行
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The lookup is set only when the manager is set, and until the wrapper is the adapter
        // every row spans 1.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter adapter = getAdapter();
                    boolean own = adapter instanceof WrapperAdapter && ((WrapperAdapter) adapter).isOwnRow(position);
                    return own ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        /**
         * Forwards the inner adapter's changes shifted by 2, for the two rows placed before the
         * data.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 2, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + 2, toPosition + 2);
            }
        };

        WrapperAdapter(Adapter inner) {
            mInner = inner;
        }

        boolean isOwnRow(int position) {
            return position < 2 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // An empty inner adapter still gives 3 rows: refresh, header and footer.
            return mInner.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position == 1) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            // For example, wrapper position 2 asks the inner adapter for position 0.
            return mInner.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == TYPE_REFRESH ? mRefreshView : viewType == TYPE_HEADER ? mHeaderContainer
                    : viewType == TYPE_FOOTER ? mLoadMoreFooterView : null;
            // Any other type belongs to the inner adapter.
            if (view == null) return mInner.onCreateViewHolder(parent, viewType);
            // each holder gets its own box; the one row view moves into the box being bound
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(box) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isOwnRow(position)) {
                mInner.onBindViewHolder(holder, position - 2);
                return;
            }
            View view = position == 0 ? mRefreshView : position == 1 ? mHeaderContainer : mLoadMoreFooterView;
            // A view can have only one parent, so it is taken out of its old box before being
            // added; adding it while still attached would throw.
            if (view.getParent() == holder.itemView) return;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            ((ViewGroup) holder.itemView).addView(view);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The observer is registered only while attached, so inner notify calls made before
            // then reach nothing here.
            mInner.registerAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
    }
}
