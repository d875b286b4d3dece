/*
 * Redraws DownloadDialog's size and percentage text from its progress bar whenever a message
 * arrives. The dialog is held weakly so a queued message does not keep a closed dialog alive.
 */
package com.baidu.vslib.download;

import android.os.Handler;
import android.os.Message;

import com.baidu.vslib.util.VslibUtils;

import java.lang.ref.WeakReference;

final class DownloadProgressHandler extends Handler {
	private final WeakReference<DownloadDialog> dialogRef;

	public DownloadProgressHandler(DownloadDialog dialog) {
		dialogRef = new WeakReference<DownloadDialog>(dialog);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		DownloadDialog dialog = this.dialogRef.get();
		if (dialog != null) {
			int value = dialog.progressBar.getProgress();
			int max = dialog.progressBar.getMax();
			// The widths 1 and 2 only pad shorter strings with spaces.
			dialog.sizeText.setText(String.format("%1s/%2s",
					VslibUtils.formatSize(value), VslibUtils.formatSize(max)));
			// For example, 512 of 2048 shows 25%; fractions are truncated.
			dialog.percentText
					.setText((int) Double.valueOf(((double) value / (double) max) * 100)
							.doubleValue() + "%");
		}
	}
}
