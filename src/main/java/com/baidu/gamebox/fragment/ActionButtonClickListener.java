/*
 * Handles a tap on a download row's action button. It passes the task's app to startActionForApp
 * with the "pageDownload" tag. When DownloadManager.statusToCode maps the app's status to 9, it
 * records the task in the fragment's pendingApps list.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class ActionButtonClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	final DownloadTask item;

	ActionButtonClickListener(DownloadListAdapter download_list_adapter, DownloadTask download_task) {
		super();
		this.adapter = download_list_adapter;
		this.item = download_task;
		
		
	}

	public final void onClick(View v) {
		
		((AppListItemButton) v).startActionForApp(
				item.app,
				"pageDownload");

		if (DownloadManager.statusToCode(item.app
				.getStatus()) == 9) {
			// The contains check keeps each task in pendingApps at most once, even after repeated
			// taps.
			if (!adapter.fragment.pendingApps
					.contains(item)) {
				adapter.fragment.pendingApps.add(item);
			}
		}
	}
}
