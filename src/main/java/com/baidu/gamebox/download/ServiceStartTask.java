/*
 * Main-handler follow-up to ServiceInitTask: calls DownloadManager.startPendingTasks with a null
 * task and 1.
 */
package com.baidu.gamebox.download;

final class ServiceStartTask implements Runnable {
    final ServiceInitTask initTask;

    ServiceStartTask(final ServiceInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        DownloadManager.startPendingTasks(null, 1);
    }
}
