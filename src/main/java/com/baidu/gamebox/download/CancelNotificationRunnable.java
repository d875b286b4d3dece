/*
 * Runnable that, when run, cancels one notification through the NotificationManager it was given.
 */
package com.baidu.gamebox.download;

import android.app.NotificationManager;

final class CancelNotificationRunnable implements Runnable  {
	final NotificationManager notificationManager;
	final int notificationId;

	CancelNotificationRunnable(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
		// The id is fixed, so every instance cancels the same notification, whatever created it.
		this.notificationId = 520000;
	}

	@Override
	public final void run() {
		this.notificationManager.cancel(notificationId);
	}
}
