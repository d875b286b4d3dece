/*
 * Runnable that shows a short toast, built with the manager's shared context, refusing a download
 * because the maximum count is reached.
 */
package com.baidu.gamebox.download;

import android.widget.Toast;

import com.baidu.gamebox.R;

final class MaxDownloadToastRunnable implements Runnable {

	@Override
	public final void run() {
		Toast.makeText(DownloadManager.context, R.string.not_allow_download_maxdownload, Toast.LENGTH_SHORT).show();
	}
}
