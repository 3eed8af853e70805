/*
 * Called by IRecyclerView when scrolling stops with the footer row shown.
 */
package com.dratanor.credit.card.applib.recycler.refreshi;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
