/*
 * Calls RankListFragment2.refreshData when scrolling comes to rest near the end of the list;
 * onScroll does nothing.
 */
package com.baidu.gamebox.fragment;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {

	final RankListFragment2 fragment;

	ScrollLoadListener(RankListFragment2 paramSearchResultFragment) {
		this.fragment = paramSearchResultFragment;
	}

	@Override
	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is AbsListView.SCROLL_STATE_IDLE.
		if (scrollState == 0) {
			// For example, with 21 rows counting the footer, first visible position 12 and 8
			// children, 12 + 8 = 20 ≥ 20, so the next page loads.
			int count = view.getCount();
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int childCount = view.getChildCount();
			// Load the next page once the scroll stops at the end of the list
			if ((count > 0) && (firstVisiblePosition + childCount >= count - 1))
				this.fragment.refreshData();
		}
	}
}
