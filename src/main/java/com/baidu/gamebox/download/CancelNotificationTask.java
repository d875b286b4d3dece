/*
 * Runnable that cancels the notification with the fixed id 520000 on the NotificationManager it
 * was built with; callers cannot pick another id.
 */
package com.baidu.gamebox.download;

import android.app.NotificationManager;

final class CancelNotificationTask implements Runnable {
    final NotificationManager notificationManager;
    final int notificationId;

    CancelNotificationTask(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
        this.notificationId = 520000;
    }

    @Override
    public final void run() {
        this.notificationManager.cancel(this.notificationId);
    }
}
