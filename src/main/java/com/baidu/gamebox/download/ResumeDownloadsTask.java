/*
 * Restarts, through DownloadManager.startInstall, each known task whose status is 189 or failed,
 * then clears DownloadManager.isStarted; with no tasks it returns early and leaves the flag as it
 * was.
 */
package com.baidu.gamebox.download;

final class ResumeDownloadsTask implements Runnable {
    // 恢复线程没有对下载列表进行上锁
    @Override
    public final void run() {
        if (DownloadManager.tasks != null && DownloadManager.tasks.size() != 0) {
            for (DownloadTask task : DownloadManager.tasks.values()) {
                if (task.app.getStatus() == 189 || DownloadStatus.isFailed(task.app.getStatus())) {
                    DownloadManager.startInstall(task.app, true, false);
                }
            }
            synchronized (DownloadManager.isStarted) {
                DownloadManager.isStarted = false;
            }
        }
    }
}
