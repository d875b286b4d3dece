/*
 * Runs on the download executor to begin fetching a task queued by DownloadStartTask. The task
 * proceeds only if its app is still at status 190. It then resets speed sampling, moves to status
 * 192, starts a DownloadThreadMonitor and notifies DownloadManager of the change.
 */
package com.baidu.gamebox.download;

import com.baidu.gamebox.app.BaseApp;

final class DownloadRunnable extends WaitableRunnable {
    DownloadTask task;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
    }



    public final void run() {
        if (task.app.getStatus() != 190) {
            return;
        }
        if (Thread.currentThread().getPriority() != Thread.MIN_PRIORITY) {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }

        DownloadManager.showFinishedNotification(DownloadManager.formatAppName(this.task.app.getName()) + "游戏正在下载");
        // The speed baseline starts at the bytes already downloaded, so a resumed download does
        // not count earlier bytes as new speed.
        this.task.setSpeedBase(this.task.getDownloadedBytes());
        this.task.setSpeedTime(System.currentTimeMillis());

        DownloadThreadMonitor monitor = new DownloadThreadMonitor(DownloadManager.appContext, task);
        this.task.updateStatus(192);
        monitor.startMonitor();
        DownloadManager.onTaskStatusChanged((BaseApp) task.app);
    }
}
