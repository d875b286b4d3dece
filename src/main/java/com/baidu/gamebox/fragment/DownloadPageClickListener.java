package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;

final class DownloadPageClickListener implements
View.OnClickListener {
	final GameDetailFragment fragment;

	DownloadPageClickListener(GameDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(View view) {
		// Nothing happens without c(). Index 0 opens the download page through fragment.a,
		// followed by a click stat.
		if (fragment.c() != null) {
			Intent intent = new Intent(fragment.c(), BaseContainerActivity.class);
			intent.putExtra("fragment_index", 0);
			fragment.a(intent);
			com.baidu.mobstat.b.a(fragment.c(), "CLICK", "download_page");
		}
	}

}
