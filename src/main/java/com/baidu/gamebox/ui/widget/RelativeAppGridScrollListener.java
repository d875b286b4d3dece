/*
 * Scroll listener for RelativeAppGridView whose callbacks are empty, so scroll events and scroll
 * state changes have no effect.
 */
package com.baidu.gamebox.ui.widget;

import android.widget.AbsListView;

/**
 * scroll listener for RelativeAppGridView that ignores all events
 */
final class RelativeAppGridScrollListener implements AbsListView.OnScrollListener {
	final RelativeAppGridView relativeAppGridView;
	
	RelativeAppGridScrollListener(RelativeAppGridView relativeAppGridView) {
		this.relativeAppGridView = relativeAppGridView;
	}
	
	@Override
	public final void onScroll(AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, int scrollState) {
	}
}
