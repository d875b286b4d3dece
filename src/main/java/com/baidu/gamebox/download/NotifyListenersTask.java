/*
 * While holding the listeners lock, calls canStartForced(task, true) on every registered
 * DownloadStarter, so other code that locks the same set waits until the pass ends.
 */
package com.baidu.gamebox.download;

import java.util.HashSet;

final class NotifyListenersTask implements Runnable {
    final DownloadTask task;

    NotifyListenersTask(final DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (DownloadManager.listeners) {
            final HashSet<DownloadStarter> set = new HashSet<DownloadStarter>();
            for (final DownloadStarter downloadStarter : DownloadManager.listeners) {
                downloadStarter.canStartForced(this.task, true);
            }
        }
    }
}
