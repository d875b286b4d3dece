/*
 * Copies the content at a URL into a file and reports the result through a ResultCallback:
 * onData(null) on success, or onResponse(null) when no stream comes back or an IOException occurs.
 * It uses the single-use executor handed in by RequestHelper.downloadFile and shuts it down once
 * the run is finished.
 */
package com.baidu.gamebox.net;

import android.content.Context;

import com.baidu.gamebox.listener.CommonUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

final class DownloadTask implements Runnable {
    final Context context;
    final String url;
    final String filePath;
    final ResultCallback callback;
    final ExecutorService executor;

    DownloadTask(Context context, String url, String filePath, ResultCallback callback,
            ExecutorService executor) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            InputStream input = new BaseImageDownloader(context).getStream(url, null);
            if (input != null) {
                CommonUtils.copyStream(input, new FileOutputStream(filePath));
                // Callbacks are called directly on the download thread, not through a
                // ResultHandler, and onComplete is never called here.
                callback.onData((Object) null);
            } else {
                callback.onResponse(null);
            }
        } catch (IOException e) {
            callback.onResponse(null);
        } finally {
            // Shutting down in finally lets the executor's thread end whatever the outcome.
            // shutdown does not interrupt this running task.
            executor.shutdown();
        }
    }
}
