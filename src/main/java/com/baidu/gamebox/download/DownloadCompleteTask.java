/*
 * Runs once a download stops. It looks up the live task for the app, saves it, and on success
 * fills in a missing APK label. When the download matches the installed app, it merges the
 * downloaded app's details into the cached local game entry. It then counts and announces success
 * or failure with a notification and passes finished or retrying tasks to
 * DownloadManager.onTaskFinished. It always ends by asking DownloadManager to start pending tasks,
 * even when no task was found.
 */
package com.baidu.gamebox.download;

import android.text.TextUtils;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;

import java.util.Map;

final class DownloadCompleteTask implements Runnable {
    final BaseApp item;

    DownloadCompleteTask(final BaseApp item) {
        this.item = item;
    }

    @Override
    public final void run() {
        // Matches by the app item; null when the task is no longer known, in which case only the
        // pending-task start at the end happens.
        final DownloadTask task = DownloadManager.findTask(this.item);
        if (task != null) {
            // The task's current state is saved first, whatever its status turns out to be.
            DownloadDatabase.getInstance(DownloadManager.appContext).updateDownload(task);
            if (DownloadStatus.isSuccessful(task.app.getStatus())) {
                if (task.app != null) {
                    // The label is read from the APK file only when missing; the app row is
                    // rewritten only if a label is known afterwards.
                    if (TextUtils.isEmpty(task.app.getApkLabel())) {
                        final String apkLabel = AppManager.getApkLabel(task.app.getFilePath());
                        task.app.setApkLabel(apkLabel);
                    }
                    if (!TextUtils.isEmpty(task.app.getApkLabel())) {
                        DownloadDatabase.getInstance(DownloadManager.appContext).updateAppDownload(task);
                        final Map<String, LocalGameEntry> allAppCache = LocalDbManager.getAllAppCache();
                        if (allAppCache != null) {
                            final LocalApp app = AppManager.getApp(task.app.getPackageName());
                            final LocalGameEntry localGameEntry = allAppCache.get(task.app.getPackageName());
                            // Merges only when the package is installed, has a cache entry, and
                            // BaseApp.isSameApp accepts the installed app as this download.
                            if (localGameEntry != null && app != null && BaseApp.isSameApp(app, task.app)) {
                                localGameEntry.setApp(task.app);
                                if (TextUtils.isEmpty(localGameEntry.getAppName())) {
                                    localGameEntry.setAppName(task.app.getName());
                                }
                                localGameEntry.setAppType(1);
                                // A matching app key lets the download's name, id and rating, and
                                // its market id when non-empty, overwrite the entry's own values.
                                if (BaseApp.isSameAppKey(app, task.app)) {
                                    localGameEntry.setAppName(task.app.getName());
                                    localGameEntry.setAppId(task.app.getAppId());
                                    if (!TextUtils.isEmpty(task.app.getMarketId())) {
                                        localGameEntry.setMarketId(task.app.getMarketId());
                                    }
                                    localGameEntry.setAppRating(task.app.getAppRating());
                                }
                                LocalDbManager.updateAppCounters(localGameEntry);
                            }
                        }
                    }
                }
                // finishedCount counts successes only; a failure just gets its notification.
                DownloadManager.finishedCount++;
                DownloadManager.showFinishedNotification(DownloadManager.formatAppName(task.app.getName()) + "游戏下载成功");
                task.app.setDownloadFinishTime(System.currentTimeMillis());
            } else if (DownloadStatus.isFailed(task.app.getStatus())) {
                DownloadManager.showFinishedNotification(DownloadManager.formatAppName(task.app.getName()) + "游戏下载失败");
            }
            // A finished download goes on to its install, record and notifications; a paused one
            // to its notifications, which redraw its rows.
            if (DownloadStatus.isTerminal(task.app.getStatus()) || DownloadStatus.isRetrying(task.app.getStatus())) {
                DownloadManager.onTaskFinished(task, 0);
            }
        }
        // task may be null here, so pending downloads are still started after a failed lookup.
        DownloadManager.startPendingTasks(task, 0);
    }
}
