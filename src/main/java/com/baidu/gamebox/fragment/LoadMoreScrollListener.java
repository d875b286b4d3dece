/*
 * Scroll listener that SearchResultFragment sets on its result list to drive paging. It ignores
 * scrolling still in progress and, once the list comes to rest near its end, asks the fragment to
 * load more.
 */
package com.baidu.gamebox.fragment;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final SearchResultFragment host;

    LoadMoreScrollListener(SearchResultFragment searchresultfragment) {
        host = searchresultfragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once scrolling stops near the end of the list, load the next page.
        switch (scrollState) {
            default:
                return;

            // Only the idle state (0) goes on to the check; touch scrolling and flinging return at
            // once.
            case 0:
                break;
        }
        int i = view.getCount();
        int j = view.getFirstVisiblePosition();
        int k = view.getChildCount();
        // For example, a count of 21 with first visible 12 and 8 children gives 12 + 8 = 20 >= 20,
        // so loadMore runs. An empty list with count 0 never triggers it.
        if (i > 0 && j + k >= i - 1) {
            host.loadMore();
            return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
    }
}
