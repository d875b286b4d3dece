/*
 * Copies a remote resource to a local file on an executor thread, opening the stream with
 * Universal Image Loader's BaseImageDownloader. The callback is called directly on that thread
 * rather than through ApiResponseHandler: onSuccess with null after the copy, or shouldShowError
 * when no stream is returned or an IOException occurs.
 */
package com.baidu.gamebox.network;

import android.content.Context;

import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Utils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class DownloadTask implements Runnable {

    final ApiCallback callback;
    final Context context;
    final String savePath;
    final String url;

    DownloadTask(Context context, String source, String target, ApiCallback callback) {
        this.context = context;
        this.url = source;
        this.savePath = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            BaseImageDownloader downloader = new BaseImageDownloader(context);
            InputStream is = downloader.getStream(url, null);
            if (is != null) {
                // An IOException while copying goes to the catch below, so onSuccess is reached
                // only after copyStream returns; the callback is used without a null check.
                Utils.copyStream(is, new FileOutputStream(savePath));
                callback.onSuccess(null);
            } else {
                callback.shouldShowError();
            }
        } catch (IOException e) {
            Logger.errorWithCause(ApiExecutor.TAG, "downloadFile", e);
            callback.shouldShowError();
        }
    }

}
