/*
 * Called by IRecyclerView each time refreshing switches on, by pull or by code.
 */
package com.dratanor.credit.card.applib.recycler.refreshi;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
