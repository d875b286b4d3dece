/*
 * On click, marks the download task hidden and closes DownloadDialog through finishDialog, so
 * onStop does not repost the notification.
 */
package com.baidu.vslib.download;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
	final DownloadDialog dialog;

	HideClickListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.downloadInfo.getAsyncTask().hidden = true;
		dialog.finishDialog();
	}
}
