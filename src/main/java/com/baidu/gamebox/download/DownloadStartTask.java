/*
 * Handles one request to start or restart an app download as a WaitableRunnable. It reuses the
 * task DownloadManager already tracks for the app. Otherwise, if the task limit allows, it
 * creates, registers and persists a new one. A non-resume start also deletes the old file and
 * zeroes progress. The task is then set to status 190 and handed to DownloadRunnable on
 * DownloadManager.downloadExecutor. When the limit is hit, onLimitReached signals the waiting lock
 * instead.
 */
package com.baidu.gamebox.download;

import android.content.Context;

import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;

import java.io.File;

final class DownloadStartTask extends WaitableRunnable implements TaskLimitCallback {
    App app;
    int startMode;

    boolean resume;

    public DownloadStartTask(App app, boolean resume, int startMode) {
        this.app = app;
        this.startMode = startMode;
        this.resume = resume;
    }

    public final void run() {
        DownloadTask existingTask = DownloadManager.findTask(app);

        if (app != null) {
            Context context = DownloadManager.appContext;
            TopGameCache.addGame(app.getPackageName());
        }
        // This check runs under the task's own lock. An active task, or one already queued at 190,
        // is left untouched so a repeated start does not run it twice. Status 493 is not
        // overwritten at this point.
        if (existingTask != null) {
            synchronized (existingTask) {
                if (DownloadStatus.isActive(existingTask.app.getStatus())
                        || 190 == existingTask.app.getStatus()) {
                    return;
                }
                if (existingTask.app.getStatus() != 493)
                    existingTask.updateStatus(190);
            }
        }

        DownloadTask task = existingTask;
        if (task == null) {
            // This object is passed to checkTaskLimit as the TaskLimitCallback; a false result
            // ends the request before any task is created.
            if (!DownloadManager.checkTaskLimit(DownloadStartTask.this))
                return;
            task = new DownloadTask();
            task.networkState = DownloadManager.checkStorageSpace(app);
            task.app = app;
            task.downloadUrl = app.getDownloadUrl();

            task.app.setTimestamp(System.currentTimeMillis());

            // 如果LIST中存在下载任务，则不重复创建
            if (DownloadManager.findTask(app) != null) {
                // Already exists
                return;
            }
            // The id assignment, the map insertion and the database insert all happen under the
            // tasks lock, so code that locks the same map sees them as one step.
            synchronized (DownloadManager.tasks) {
                task.taskId = DownloadManager.nextTaskIndex();
                task.app.taskId = task.taskId;
                DownloadManager.tasks.put(task.app, task);
                DownloadDatabase.getInstance(DownloadManager.appContext).insertDownload(task);
            }
        } else {
            DownloadDatabase.getInstance(DownloadManager.appContext).updateDownload(task);
        }

        // A fresh start removes the partial file, resets progress and clears the save path so the
        // download begins at zero; a resume keeps all three.
        if (!this.resume) {
            if (task.app.getSavePath() != null) {
                File file = new File(task.app.getSavePath());
                if (file.exists()) {
                    file.delete();
                }
            }
            task.updateProgress(DownloadManager.appContext, 0L);
            task.app.setTimestamp(System.currentTimeMillis());
            task.setSavePath("");
        }
        task.pendingState = 0;

        task.updateStatus(190);

        // DownloadRunnable checks for status 190 before doing any work, which is why the status is
        // set before the task is queued.
        DownloadManager.downloadExecutor.execute(new DownloadRunnable(task));

        DownloadManager.onTaskStatusChanged((BaseApp) task.app);
    }

    /**
     * The list is full: this start request ends without a task.
     */
    public final void onLimitReached() {
        signal();
    }
}
