package com.baidu.gamebox.ui.widget;

/**
 * requests a new layout of the list view
 */
final class HorizontalListViewLayoutTask implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewLayoutTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		// Wrapped in a Runnable so a layout request can be posted to run later.
		listView.requestLayout();
	}
}
