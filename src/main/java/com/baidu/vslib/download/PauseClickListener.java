/*
 * On click, posts the download's notification with the current percentage (256 of 1024 shows 25%)
 * and closes DownloadDialog. finishDialog sets the finished flag, so onStop does not post it a
 * second time.
 */
package com.baidu.vslib.download;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	final DownloadDialog dialog;

	PauseClickListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View v) {
		dialog.downloadManager.showNotification(dialog.downloadInfo);
		int progress = (int)Double.valueOf(((double)dialog.progressBar.getProgress() / (double)dialog.progressBar.getMax()) * 100).doubleValue();
		dialog.downloadManager.updateNotificationProgress(dialog.downloadInfo, progress);
		dialog.finishDialog();

	}
}
