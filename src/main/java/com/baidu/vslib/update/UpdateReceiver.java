/*
 * Relays control broadcasts to its UpdateService. A broadcast can hide the download notification
 * and pass its progress on to a download dialog, show the notification, or stop the update.
 * Broadcasts whose packageName extra differs from the service's are ignored.
 */
package com.baidu.vslib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {

	final UpdateService service;

	UpdateReceiver(final UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(final Context ctx, final Intent intent) {
		final String packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName");
		if (!packageName.equals(this.service.packageName)) {
			return;
		}

		final String action = intent.getAction();
		if ("com.baidu.vslib.update.update_service.hide_notification".equals(action)) {
			this.service.cancelNotification();
			final Intent downloadDialog = new Intent(
					"com.baidu.vslib.update.download_dialog.max");
			// The dialog broadcast carries the total size, the completed size only when progress
			// is nonzero, and the package name.
			downloadDialog.putExtra("com.baidu.vslib.update.intent_extra.value",
					this.service.totalBytes);
			if (this.service.progress != 0) {
				downloadDialog.putExtra("com.baidu.vslib.update.intent_extra.completedSize",
						this.service.progress);
			}
			downloadDialog.putExtra("com.baidu.vslib.update.intent_extra.packageName",
					this.service.packageName);
			this.service.sendBroadcast(downloadDialog);
		} else if ("com.baidu.vslib.update.update_service.show_notification".equals(action)) {
			// Max and percent default to 0 when those extras are absent.
			this.service.showNotification(
					intent.getIntExtra("com.baidu.vslib.update.intent_extra.max",
							0), intent.getIntExtra("com.baidu.vslib.update.intent_extra.percent",
							0));
		} else if ("com.baidu.vslib.update.update_service.stop_update".equals(action)) {
			// The stop flag defaults to false when the extra is absent.
			this.service.stopUpdate(intent.getBooleanExtra("com.baidu.vslib.update.intent_extra.value",
					false));
		}
	}
}
