/*
 * Runs an update download and owns its progress notification. Each start reads the package name
 * and UpdateInfo from the intent and, when a non-empty task path is present, runs a DownloadTask
 * with it. UpdateReceiver, registered in onCreate for the show, hide and stop broadcasts, drives
 * the notification. The notification is posted under the package name's hash and reopens
 * UpdateDialog when tapped. A start must set updateInfo before showNotification runs.
 */
package com.baidu.vslib.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.content.Context;

import com.baidu.vslib.util.VslibUtils;

public class UpdateService extends Service {
	private BroadcastReceiver receiver;
	UpdateInfo updateInfo;
	boolean running;
	int retryCount;
	final UpdateBinder binder;
	String packageName = "";
	NotificationManager notificationManager;
	Notification notification;
	int flags = 0;
	int progress;
	int totalBytes;
	/**
	 * Volatile so a stop request written here is seen by code on other threads.
	 */
	volatile boolean stopRequested = false;

	public UpdateService() {
		super();
		this.updateInfo = null;
		this.running = false;
		this.binder = new UpdateBinder(this);
	}

	/**
	 * Builds a new notification on every call; a progress of 0 leaves the percent text and bar
	 * unset.
	 */
	final void showNotification(int max, int progress) {
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		this.notification = new Notification(updateInfo.icon,
				updateInfo.tickerText, System.currentTimeMillis());
		this.notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(getPackageName(), updateInfo.layoutId);
		rv.setImageViewResource(updateInfo.iconViewId, updateInfo.icon);
		rv.setTextViewText(updateInfo.titleViewId, updateInfo.appName);
		if (progress != 0) {
			rv.setTextViewText(updateInfo.notificationPercentViewId, progress + "%");
			rv.setProgressBar(updateInfo.notificationProgressBarId, 100, progress,
					false);
		}
		this.notification.contentView = rv;
		Intent intent = new Intent(this, UpdateDialog.class);
		intent.putExtra("com.baidu.vslib.update.intent_extra.max", max);
		intent.putExtra("com.baidu.vslib.update.intent_extra.update_info", updateInfo);
		intent.putExtra("com.baidu.vslib.update.intent_extra.packageName", packageName);
		// The continue extra makes the reopened dialog skip starting the service again and hide
		// this notification.
		intent.putExtra("com.baidu.vslib.update.intent_extra.continue", true);
		this.notification.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// The ID is the package name's hash, the same one cancelNotification cancels.
		this.notificationManager.notify(packageName.hashCode(), this.notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@SuppressWarnings({ "ST4SA" })
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted service can receive a null intent.
		if (intent == null) {
			return;
		}
		if (intent.hasExtra("com.baidu.vslib.update.intent_extra.packageName")) {
			this.packageName = intent.getStringExtra("com.baidu.vslib.update.intent_extra.packageName");
		}
		if (intent.getExtras() != null) {
			// Replaced whenever the intent has extras, so extras without an UpdateInfo leave it
			// null.
			this.updateInfo = (UpdateInfo) intent.getExtras().get("com.baidu.vslib.update.intent_extra.update_info");
		}

		if (intent.getExtras() != null
				&& intent.getExtras().get("com.baidu.vslib.update.intent_extra.update_task") != null) {
			String path = intent.getStringExtra("com.baidu.vslib.update.intent_extra.update_task");
			// An empty task path starts nothing.
			if (VslibUtils.isNotEmpty(path)) {
				new DownloadTask(this).
						execute(path);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.receiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction("com.baidu.vslib.update.update_service.show_notification");
		filter.addAction("com.baidu.vslib.update.update_service.hide_notification");
		filter.addAction("com.baidu.vslib.update.update_service.stop_update");
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.cancelNotification();
		this.unregisterReceiver(receiver);
	}

	static void updateProgress(UpdateService service, int max, int percent) {
		// Rebuilds the notification with the given max and percent.
		service.showNotification(max, percent);
	}

	/** Stops the running download; with cancel the notification goes too. */
	final void stopUpdate(boolean cancel) {
		stopRequested = true;
		if (cancel) {
			cancelNotification();
		}
	}

	final void finishUpdate() {
		cancelNotification();
	}

	final void cancelNotification() {
		// Both must be set, so a call before any notification, or a second call, does nothing.
		if (this.notificationManager != null && this.notification != null) {
			this.notificationManager.cancel(this.packageName.hashCode());
			this.notification = null;
		}
	}
}
