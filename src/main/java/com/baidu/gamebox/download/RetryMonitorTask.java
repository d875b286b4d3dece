/*
 * Waits up to 30 polls, one second apart, for DownloadManager to initialize, and gives up
 * otherwise. It then restarts failed tasks through startInstall with a retry log entry and queues
 * active or queued ones. For about 20 seconds it then polls those queued tasks, restarting any
 * that reach the retrying status.
 */
package com.baidu.gamebox.download;

import com.baidu.gamebox.data.AppActionLogger;

import java.util.ArrayList;
import java.util.Iterator;

final class RetryMonitorTask implements Runnable {
    // 重试线程没有对下载列表进行上锁操作
    @Override
    public final void run() {
        boolean serviceInitialized = false;
        int retryCount = 30;
        while (retryCount > 0) {
            if (DownloadManager.isInitialized()) {
                serviceInitialized = true;
                break;
            }
            try {
                Thread.sleep(1000);
                // The counter drops only after a full sleep, so an interrupt costs no attempt and
                // the wait can run past 30 seconds.
                --retryCount;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // 超过最大等待次数，退出重试线程
        if (!serviceInitialized) {
            return;
        }

        final ArrayList<DownloadTask> list = new ArrayList<>();
        final Iterator<DownloadTask> iterator;
        synchronized (DownloadManager.tasks) {
            // The snapshot is taken under the lock and iterated outside it, so the task map is not
            // held while startInstall runs.
            iterator = new ArrayList<>(DownloadManager.tasks.values()).iterator();
        }

        // 判断需要重试的任务
        while (iterator.hasNext()) {
            final DownloadTask task = iterator.next();
            if (DownloadStatus.isFailed(task.app.getStatus())) {
                DownloadManager.startInstall(task.app, true, false);
                AppActionLogger.logAppAction(DownloadManager.appContext, task.app, "retry2");
            }
            if (DownloadStatus.isActive(task.app.getStatus()) || DownloadStatus.isQueued(task.app.getStatus())) {
                DownloadManager.queueTask(task);
                list.add(task);
            }
        }

        int monitorCount;

        monitorCount = 20;

        int retryStartedCount = 0;
        // Leaves when retryStartedCount reaches the list size or after 20 sleeps. A task still
        // retrying is counted and restarted on every pass. Example: with two queued tasks, one
        // task retrying on two passes reaches 2 and ends the loop; an empty list skips it.
        while (retryStartedCount < list.size()) {
            try {
                Thread.sleep(1000L);
                --monitorCount;
                if (monitorCount == 0) {
                    break;
                }
            } catch (InterruptedException ex) {
            }

            for (DownloadTask task : list) {
                if (DownloadStatus.isRetrying(task.app.getStatus())) {
                    ++retryStartedCount;
                    DownloadManager.startInstall(task.app, true, false);
                }
            }
        }
    }
}
