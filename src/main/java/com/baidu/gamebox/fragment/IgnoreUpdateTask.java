/*
 * Carries out the ignore-update action. AppManager is asked to mark the update finished. Only if
 * that returns true does the code drop the pending download of the latest version, record the
 * ignored version in the cached entry, move the app to its new place in the list, and refresh the
 * list and the update count.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;

final class IgnoreUpdateTask implements Runnable {

    final IgnoreUpdateListener listener;

    /**
     * 构造器.
     * @param listener
     */
    IgnoreUpdateTask(IgnoreUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final Context context = listener.owner.context;
        boolean install = AppManager.markUpdateFinished(listener.app);
        
        if (install) {
            // There may be no download task for the latest version. In that case nothing is
            // removed for it.
            DownloadTask task = DownloadManager.findTask(listener.app.getLatestApp());
            if (task != null) {
                listener.owner.removeItemWithoutNotify(task);
            }
            // The cache lookup is keyed by package name. A missing entry means no ignore flag or
            // version code is stored.
            LocalGameEntry entry = (LocalGameEntry) LocalDbManager.getUserAppCache().get(listener.app.getPackageName());
            if (entry != null) {
                entry.setUpdateIgnored(1);
                // The stored version code is the latest app's version code, not the installed one.
                entry.setIgnoredVersionCode(listener.app.getLatestApp().getVersionCode());
            }
            
            // The app is taken out of the update section first and then updated elsewhere. The
            // list is notified only after both steps.
            listener.owner.removeItemWithoutNotify(listener.app);
            listener.owner.addItem(listener.app);
            listener.owner.notifyDataSetChanged();
            // The count is refreshed only after the list has been notified.
            AppManager.notifyCountChanged(listener.owner.context);
            com.baidu.mobstat.b.a(listener.owner.context, "CLICK", "ignore_app_update");
        }
    }
}
