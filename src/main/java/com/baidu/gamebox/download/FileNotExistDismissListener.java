/*
 * Negative-button listener for the missing-file dialog; clicking it only dismisses the dialog and
 * starts no retry.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class FileNotExistDismissListener implements OnClickListener {

	final FileNotExistDialogRunnable parent;

	FileNotExistDismissListener(FileNotExistDialogRunnable runnable) {
		this.parent = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
