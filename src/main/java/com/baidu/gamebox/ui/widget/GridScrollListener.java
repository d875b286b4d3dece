/*
 * Scroll listener bound to a RelativeAppGridView. Both callbacks have empty bodies, so attaching
 * it leaves scrolling behavior unchanged.
 */
package com.baidu.gamebox.ui.widget;

import android.widget.AbsListView;

final class GridScrollListener implements AbsListView.OnScrollListener {
    final RelativeAppGridView grid;

    GridScrollListener(RelativeAppGridView gridView) {
        grid = gridView;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
