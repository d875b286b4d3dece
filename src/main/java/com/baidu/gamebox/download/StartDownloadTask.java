/*
 * Notifies download listeners about the task with the silent flag false and request code 0.
 */
package com.baidu.gamebox.download;

final class StartDownloadTask implements Runnable {
    final DownloadTask task;

    StartDownloadTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DownloadManager.notifyListeners(task, false, 0);
    }
}
