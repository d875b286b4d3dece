/*
 * Initializes DownloadManager once: the first run stores the context and loads the task map from
 * DownloadDatabase, refreshing the activity's coin info if an instance exists. Every run, first or
 * not, then posts ServiceStartTask to the main handler.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.util.Log;

import com.baidu.gamebox.GameBoxActivity;

final class ServiceInitTask implements Runnable {
    final Context context;

    ServiceInitTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Log.d(DownloadManager.TAG, "DownloadService2 init start");
        if (DownloadManager.appContext == null) {
            DownloadManager.appContext = context;
            DownloadManager.tasks = DownloadDatabase.getInstance(DownloadManager.appContext).queryDownloads();
            if (GameBoxActivity.getInstance() != null) {
                GameBoxActivity.getInstance().refreshCoinInfo();
            }
        }
        DownloadManager.mainHandler.post(new ServiceStartTask(this));
        Log.d(DownloadManager.TAG, "DownloadService2 init end");
    }
}
