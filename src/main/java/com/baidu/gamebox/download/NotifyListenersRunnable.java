/*
 * Calls canStartForced with this task and forceUpdate on each registered DownloadStarter; the only
 * constructor fixes forceUpdate to true.
 */
package com.baidu.gamebox.download;

import java.util.Iterator;

final class NotifyListenersRunnable implements Runnable {
    final DownloadTask task;
    final boolean forceUpdate;

    NotifyListenersRunnable(DownloadTask task) {
        this.task = task;
        this.forceUpdate = true;
    }

    @Override
    public final void run() {
        Iterator<DownloadStarter> iterator = DownloadManager.listeners.iterator();
        while (iterator.hasNext()) {
            DownloadStarter listener = (DownloadStarter) iterator.next();
            listener.canStartForced(this.task, this.forceUpdate);
        }
    }
}
