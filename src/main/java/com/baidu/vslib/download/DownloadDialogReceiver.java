/*
 * Feeds a DownloadDialog from DownloadAsyncTask's broadcasts: progress bytes, the file size and
 * the finish signal, matched to the dialog by download id.
 */
package com.baidu.vslib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadDialogReceiver extends BroadcastReceiver {

	final DownloadDialog dialog;

	DownloadDialogReceiver(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts for another download, or ones that arrive before the dialog has its info, are
		// dropped; a missing id extra reads as 0.
		if (dialog.downloadInfo == null || intent.getIntExtra(
				"com.baidu.vslib.download.intent_extra.downloadInfo_id", 0) != dialog.downloadInfo.getDownloadId()) {
			return;
		}
		String action = intent.getAction();
		int value = intent.getIntExtra("com.baidu.vslib.download.intent_extra.value", 0);
		if ("com.baidu.vslib.download.download_dialog.update_dialog_progressbar".equals(action)) {
			dialog.updateProgress(value);
		} else if ("com.baidu.vslib.download.download_dialog.set_file_size".equals(action)) {
			// A size of 0 or less is skipped, so initMax is not called for an unknown length.
			if (value > 0) {
				dialog.initMax(value);
			}
		} else if ("com.baidu.vslib.download.download_dialog.finish_dialog".equals(action)) {
			dialog.finishDialog();
		}
	}
}
