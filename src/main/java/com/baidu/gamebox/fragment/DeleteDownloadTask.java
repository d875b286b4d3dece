/*
 * Deletes one download task through DownloadManager in the background. It reaches the app through
 * ConfirmDeleteListener and then the DeleteDownloadListener's item.
 */
package com.baidu.gamebox.fragment;

import android.os.AsyncTask;

import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;

final class DeleteDownloadTask extends AsyncTask<Void, Void, Void> {
    
    final ConfirmDeleteListener listener;

    /**
     * 构造器.
     * @param listener
     */
    DeleteDownloadTask(ConfirmDeleteListener listener) {
        this.listener = listener;
    }
    @Override
    protected Void doInBackground(Void... params) {
        // The item's app is cast to BaseApp, so it must be a BaseApp instance or the background
        // work throws ClassCastException.
        DownloadManager.deleteTask((BaseApp) listener.listener.item.app);
        return null;
    }
}
