/*
 * Positive-button listener for the mobile-network prompt; it accepts the download and schedules
 * it.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.baidu.gamebox.util.Utils;

final class MobileNetworkConfirmListener implements OnClickListener {
	final MobileNetworkPromptRunnable parent;

	MobileNetworkConfirmListener(MobileNetworkPromptRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sets flag bit 1 on the DownloadInfo before scheduling, so scheduleInstall receives it
		// already set.
		this.parent.task.setFlagEnabled(true);
		dialog.dismiss();
		Utils.setMobileDownloadNotify(parent.activity, false);
		// Passes the prompt's resumeAfter and cancelOnDismiss; the latter is always false, as set
		// by the prompt's constructor.
		DownloadManager.scheduleInstall(this.parent.task, this.parent.resumeAfter,
				this.parent.cancelOnDismiss);
	}
}
