/*
 * Shares a download row's app through the ShareManager instance obtained from the fragment's
 * context. It passes the activity, the app's display name and the app itself.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.download.DownloadTask;
import com.baidu.share.ShareManager;

final class ShareClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	final DownloadTask item;


	
	ShareClickListener(DownloadListAdapter download_list_adapter, DownloadTask download_task) {
		super();
		this.adapter = download_list_adapter;
		this.item = download_task;
		
		
	}

	public final void onClick(View arg0) {
		//分享
		ShareManager.getInstance(adapter.fragment.context).share(adapter.fragment.getActivity(), item.app.getDisplayName(),
				item.app);
	}
}
