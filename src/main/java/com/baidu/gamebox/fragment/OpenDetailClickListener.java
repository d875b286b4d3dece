/*
 * Opens the game detail screen for a download row. It starts BaseContainerActivity with the app's
 * package name, label, version code, key and intro as extras, plus fragment_index 3.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.mobstat.b;

final class OpenDetailClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	final DownloadTask item;

	OpenDetailClickListener(DownloadListAdapter download_list_adapter, DownloadTask download_task) {
		super();
		this.adapter = download_list_adapter;
		this.item = download_task;
		
		
	}

	public final void onClick(View v) {
		App app = item.app;
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.getActivity(), BaseContainerActivity.class);
		intent.putExtra("gamePkgName", app.getPackageName());
		intent.putExtra("gameLabel", app.getDisplayLabel());
		// The version code is sent as a String, so the receiving screen has to read it as a string
		// extra.
		intent.putExtra("gameVerCode", Integer.toString(app.getVersionCode()));
		intent.putExtra("gameId", app.getKey());
		intent.putExtra("gameApkId", app.getIntro());
		intent.putExtra("fragment_index", 3);
		adapter.fragment.startActivity(intent);
		b.a(adapter.fragment.getActivity(), "CLICK", "open_detail_download_manage");
	}
}
