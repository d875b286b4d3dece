/*
 * Starts downloads and keeps their notifications in step. A process-wide singleton, created by the
 * first getInstance call with a non-null context, owns a static map from download ID to
 * DownloadInfo that DownloadDialog reads by ID. startDownload either revives a finished entry or
 * runs a new DownloadAsyncTask on a shared pool, and posts an ongoing notification whose tap opens
 * DownloadDialog. The NotificationManager is fetched lazily in showPendingNotification, so that
 * method must run once before showNotification or updateNotificationProgress, which use it
 * unchecked.
 */
package com.baidu.vslib.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.baidu.vslib.update.UpdateInfo;
import com.baidu.vslib.util.VslibUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {

	/**
	 * Keyed by DownloadInfo IDs; startDownload adds an entry when a download starts.
	 */
	@SuppressLint("UseSparseArrays")
	static Map<Integer, DownloadInfo> downloads = new HashMap<Integer, DownloadInfo>();
	Context context;
	private static final Executor executor;
	private static final ThreadFactory threadFactory = new DownloadThreadFactory();
	NotificationManager notificationManager;
	private static DownloadManager instance;

	private DownloadManager(Context context) {
		if (context != null) {
			this.context = context;
		}
	}

	/**
	 * Later calls return the same instance whatever context they pass; a null context before any
	 * creation returns null.
	 */
	public final static DownloadManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new DownloadManager(context);
		}

		return instance;
	}

	public final void startDownload(DownloadInfo downloadInfo) {
		Intent intent = new Intent(this.context, DownloadDialog.class);
		intent.putExtra(
				"com.baidu.vslib.download.intent_extra.downloadInfo_id",
				downloadInfo.getDownloadId());
		// An ID already in the map means this path was started before.
		if (DownloadManager.isDownloading(downloadInfo.getDownloadId())) {
			if (!downloadInfo.getFinished()) {
				int downloadId = downloadInfo.getDownloadId();
				// A stored entry marked finished is reopened: its flag is cleared and its
				// notification shown again, without a new task.
				if (downloads.containsKey(downloadId)
						&& downloads.get(downloadId).getFinished().booleanValue()) {
					DownloadInfo info = downloads.get(downloadInfo
							.getDownloadId());
					info.setFinished(false);
					this.showPendingNotification(info, intent);
					this.showNotification(info);
				} else {
					// Otherwise a toast tells the user the download is already running.
					VslibUtils.showToast(this.context, "已经在下载了");
				}
			}
		} else {
			if (VslibUtils.isNetworkAvailable(this.context)) {
				// Finished or managed downloads get no notification, and their task's
				// notifyEnabled is cleared below.
				if (!downloadInfo.getFinished()
						&& downloadInfo.getManageInfo() == null) {
					showPendingNotification(downloadInfo, intent);
					showNotification(downloadInfo);
				}
				DownloadAsyncTask task = new DownloadAsyncTask(this);
				// From API 11 the default execute runs tasks one at a time, so the shared pool
				// lets downloads run side by side.
				if (Build.VERSION.SDK_INT >= 11) {
					task.executeOnExecutor(executor,
							new DownloadInfo[] { downloadInfo });
				} else {
					task.execute(new DownloadInfo[] { downloadInfo });
				}
				if (downloadInfo.getFinished()
						|| downloadInfo.getManageInfo() != null) {
					task.notifyEnabled = false;
				}
				// Storing the task lets DownloadDialog seed its bar and lets showNotification and
				// cancelDownload toggle notifyEnabled.
				downloadInfo.setAsyncTask(task);
				DownloadManager.downloads.put(downloadInfo.getDownloadId(),
						downloadInfo);
			} else {
				VslibUtils.showToast(this.context, downloadInfo.getUpdateInfo().message);
			}
		}
	}

	/**
	 * Checks membership only, so a finished entry still counts.
	 */
	public final static boolean isDownloading(int downloadId) {
		return downloads.containsKey(downloadId);
	}

	protected final void showNotification(DownloadInfo downloadInfo) {
		this.notificationManager.notify(downloadInfo.getDownloadId(),
				downloadInfo.getNotification());
		// Turns the task's notification updates back on after cancelDownload turned them off.
		if (downloadInfo.getAsyncTask() != null) {
			downloadInfo.getAsyncTask().notifyEnabled = true;
		}
	}

	public final void cancelDownload(DownloadInfo downloadInfo) {
		this.cancelNotification(downloadInfo.getDownloadId());
		if (downloadInfo.getAsyncTask() != null) {
			downloadInfo.getAsyncTask().notifyEnabled = false;
		}
	}

	/**
	 * Builds the notification but does not post it; showNotification does. The request code is the
	 * download ID because PendingIntent matching ignores extras, so each download gets its own
	 * intent.
	 */
	private void showPendingNotification(DownloadInfo downloadInfo,
			Intent intent) {
		UpdateInfo updateInfo = downloadInfo.getUpdateInfo();

		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Notification notification = new Notification(updateInfo.icon,
				updateInfo.tickerText, System.currentTimeMillis());
		// The ongoing flag keeps the user from swiping the notification away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews rv = new RemoteViews(this.context.getPackageName(),
				updateInfo.layoutId);
		rv.setImageViewResource(updateInfo.iconViewId, updateInfo.icon);
		// The title view shows the app name with a fixed waiting suffix.
		rv.setTextViewText(updateInfo.titleViewId, updateInfo.appName
				+ "等待下载中");
		notification.contentView = rv;
		notification.contentIntent = PendingIntent.getActivity(this.context,
				downloadInfo.getDownloadId(), intent, PendingIntent.FLAG_IMMUTABLE);
		downloadInfo.setNotification(notification);
	}

	private void cancelNotification(int downloadId) {
		if (this.notificationManager != null) {
			this.notificationManager.cancel(downloadId);
		}
	}

	public static DownloadInfo findDownloadInfo(int downloadId) {
		if (downloads.containsKey(downloadId)) {
			return DownloadManager.downloads.get(downloadId);
		} else {
			return null;
		}
	}

	static {
		// Three core threads run first and the next ten tasks wait in the queue. Once the queue is
		// full, threads grow up to 128, and beyond that the pool's default policy rejects tasks
		// with RejectedExecutionException.
		executor = new ThreadPoolExecutor(3, 128, 1L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(10),
				DownloadManager.threadFactory);
	}

	/**
	 * Reuses the notification's RemoteViews; progress is a percentage against a fixed max of 100.
	 */
	protected final void updateNotificationProgress(DownloadInfo downloadInfo,
			int progress) {
		Notification notification = downloadInfo.getNotification();
		UpdateInfo updateInfo = downloadInfo.getUpdateInfo();

		RemoteViews rv = notification.contentView;
		rv.setTextViewText(updateInfo.notificationPercentViewId, progress + "%");
		rv.setProgressBar(updateInfo.notificationProgressBarId, 100, progress,
				false);
		this.notificationManager.notify(downloadInfo.getDownloadId(),
				notification);
	}

	/**
	 * Takes the part before the first ".apk" (split's argument is a regex for a dot then apk) and
	 * appends the literal text backslash-dot-apk. For example, "app.apk" and "app.apk.tmp" both
	 * hash "app\.apk" and share an ID. A path without ".apk" hashes the whole path plus that
	 * suffix.
	 */
	public final static int pathHash(String path) {
		String fileName = path.split("\\.apk")[0] + "\\.apk";
		return fileName.hashCode();
	}
}
