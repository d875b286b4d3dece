/*
 * On click, marks the download task hidden and calls finishDialog on the DownloadDialogSecond it
 * was created with.
 */
package com.baidu.vslib.download;

import android.view.View;

final class SecondHideClickListener implements View.OnClickListener {
	final DownloadDialogSecond dialog;

	SecondHideClickListener(DownloadDialogSecond dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.downloadInfo.getAsyncTask().hidden = true;
		dialog.finishDialog();

	}
}
