/*
 * Finds the live task for an app and updates its progress with the stored status. It then calls
 * canStart on each registered DownloadStarter while holding the listeners lock. Nothing happens
 * when the task is no longer known.
 */
package com.baidu.gamebox.download;

import com.baidu.gamebox.app.BaseApp;

import java.util.HashSet;
import java.util.Iterator;

final class DownloadNotifyTask implements Runnable {
    final BaseApp item;
    final int status;

    DownloadNotifyTask(final BaseApp item, final int status) {
        this.item = item;
        this.status = status;
    }

    // 给listener发消息
    @Override
    public final void run() {
        DownloadTask task = DownloadManager.findTask(item);
        if (task != null) {
            task.updateProgress(DownloadManager.appContext, status);
            final HashSet<DownloadStarter> set = new HashSet<>();
            synchronized (DownloadManager.listeners) {
                for (Iterator<DownloadStarter> iterator = DownloadManager.listeners.iterator(); iterator.hasNext(); ) {
                    iterator.next().canStart(task);
                }
                // set为空，所以此处无效
                DownloadManager.listeners.removeAll(set);
            }
        }
    }
}
