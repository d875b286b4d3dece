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
		// Nothing happens without getActivity(). Index 0 opens the download page through startActivity,
		// followed by a click stat.
		if (fragment.getActivity() != null) {
			Intent intent = new Intent(fragment.getActivity(), BaseContainerActivity.class);
			intent.putExtra("fragment_index", 0);
			fragment.startActivity(intent);
			com.baidu.mobstat.b.a(fragment.getActivity(), "CLICK", "download_page");
		}
	}

}
