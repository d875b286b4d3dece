/*
 * Passes DownloadManager task events to LocalAppFragment by posting work to the fragment's
 * handler. An updated task has its row removed, and a start triggers a full loadData.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.download.DownloadListener;
import com.baidu.gamebox.download.DownloadTask;

final class LocalAppListener implements DownloadListener {
    final LocalAppFragment owner;

    LocalAppListener(final LocalAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(DownloadTask app) {
        owner.handler.post(new LocalAppAddRunnable(this, app));
    }

    @Override
    public final void onStart() {
        owner.handler.post(new LocalAppRefreshTask(this));
    }
}
