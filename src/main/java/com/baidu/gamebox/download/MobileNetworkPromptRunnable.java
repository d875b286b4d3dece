/*
 * Runnable that asks whether to download over mobile data. It builds the dialog, stores it in
 * DownloadManager.progressDialog and shows it. The confirm and cancel listeners read the activity,
 * task and flags back from this object.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class MobileNetworkPromptRunnable implements Runnable {
	final Activity activity;
	final DownloadInfo task;
	final boolean resumeAfter;
	final boolean cancelOnDismiss;

	MobileNetworkPromptRunnable(Activity activity, DownloadInfo task, boolean resumeAfter) {
		this.activity = activity;
		this.task = task;
		this.resumeAfter = resumeAfter;
		// No constructor argument sets this, so it is always false.
		this.cancelOnDismiss = false;
	}

	@Override
	public final void run() {
		DownloadManager.progressDialog = (new DialogBuilder(activity)).setTitle(R.string.prompt_title)
			.setMessage(R.string.download_mobile_notify)
			.setPositiveButton(new MobileNetworkConfirmListener(this))
			.setNegativeButton(new MobileNetworkCancelListener(this))
			.create();
		DownloadManager.progressDialog.show();
	}
}
