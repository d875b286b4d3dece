package com.baidu.gamebox.ui.widget;

import android.database.DataSetObserver;

/**
 * observes the adapter data of a HorizontalListView and lays it out again on changes
 */
final class HorizontalListViewObserver extends DataSetObserver {
	final HorizontalListView listView;
	HorizontalListViewObserver(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		// Same monitor that the gesture listener holds when changing scrollOffset.
		synchronized (listView) {
			listView.onDataChanged();
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		// An invalidation resets the view instead of merging the new data.
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
