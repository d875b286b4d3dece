package com.baidu.gamebox.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;

final class RedownloadClickListener implements View.OnClickListener {
	
	final DownloadListAdapter	adapter;
	final DownloadTask			item;

	
	RedownloadClickListener(DownloadListAdapter download_list_adapter, DownloadTask download_task) {
		super();
		this.adapter = download_list_adapter;
		this.item = download_task;
		
		
	}

	/**
	 * Ignored while the download is still active, so a running download is never restarted. Also
	 * skipped when getActivity() returns null.
	 */
	public final void onClick(View v) {
		
		if (!DownloadStatus.isActive(item.app
				.getStatus())) {
			FragmentActivity context = adapter.fragment.getActivity();
			if (context != null) {
				DownloadManager.startDownload(
						context,
						item.app, false, false);
				
			}
		}
	}

}
