/*
 * Applies UpdateService broadcasts to the UpdateDialog it was created with, ignoring any whose
 * package name extra differs from the dialog's. Value updates move the bar, max updates set its
 * range and may restore completed progress, finish closes the dialog, and toast shows a message.
 */
package com.baidu.vslib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class UpdateDialogReceiver extends BroadcastReceiver {

	final UpdateDialog dialog;

	UpdateDialogReceiver(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

			// Every broadcast must carry the package name extra, because the comparison is made on
			// the received value.
			if (intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName").equals(
					this.dialog.packageName)) {
				String action = intent.getAction();
				if ("com.baidu.vslib.update.download_dialog.value".equals(action)) {
					int progress = intent.getIntExtra(
							"com.baidu.vslib.update.intent_extra.value", 0);
					this.dialog.updateProgress(progress);
				} else if ("com.baidu.vslib.update.download_dialog.max".equals(action)) {
					int max = intent.getIntExtra("com.baidu.vslib.update.intent_extra.value", 0);
					// Zero leaves the current max and maxProgress unchanged.
					if (max != 0) {
						if (this.dialog.progressBar != null) {
							this.dialog.progressBar.setMax(max);
							dialog.sendProgressMessage();
						}
						this.dialog.maxProgress = max;
					}

					int completedSize = intent.getIntExtra(
							"com.baidu.vslib.update.intent_extra.completedSize", 0);
					// A nonzero completed size, as when a download resumes partway, moves the bar
					// there right after the range is set.
					if (completedSize != 0) {
						this.dialog.updateProgress(completedSize);
					}
				} else if ("com.baidu.vslib.update.download_dialog.finish".equals(action)) {
					// Marking finished first stops onStop and onDestroy from asking the service
					// for a notification.
					this.dialog.finished = true;
					this.dialog.finish();
				} else if ("com.baidu.vslib.update.download_dialog.toast".equals(action)) {
					String message = intent.getStringExtra("com.baidu.vslib.update.intent_extra.value");
					Toast.makeText(dialog, message, Toast.LENGTH_SHORT).show();
				}
			}
	}
}
