/*
 * Runnable that builds a low-storage warning dialog, stores it in DownloadManager.progressDialog
 * and shows it. Both button listeners receive this runnable, which carries the activity and the
 * WaitSignal.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class LowStorageDialogRunnable implements Runnable {
	final Activity activity;
	final WaitSignal listener;

	LowStorageDialogRunnable(Activity activity, WaitSignal signal) {
		this.activity = activity;
		this.listener = signal;
	}

	@Override
	public final void run() {
		// Assigning the shared field means later code that reads progressDialog sees this dialog
		// until another one replaces it.
		DownloadManager.progressDialog = (new DialogBuilder(activity)).setTitle(R.string.prompt_title)
				.setMessage("手机空间不足，可能导致下载失败，建议清理空间")
				.setPositiveButton("确认", new DialogClickListener(this))
				.setNegativeButton(new DialogCancelListener(this))
				.create();
		DownloadManager.progressDialog.show();
	}
}
