/*
 * Removes an updated download task's row from LocalAppFragment's list and redraws it;
 * LocalAppListener posts one of these for each onUpdate.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.download.DownloadTask;

final class LocalAppAddRunnable implements Runnable {
    final LocalAppListener listener;
    final DownloadTask app;

    LocalAppAddRunnable(LocalAppListener listener, DownloadTask app) {
        this.listener = listener;
        this.app = app;
    }

    @Override
    public final void run() {
        listener.owner.adapter.removeItem(app);
        listener.owner.adapter.notifyDataSetChanged();
    }
}
