package com.baidu.gamebox.net;

import android.content.Context;

import com.baidu.gamebox.listener.CommonUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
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
            InputStream input = new com.b.a.b.c.a_2(context).c(URI.create(url));
            if (input != null) {
                CommonUtils.copyStream(input, new FileOutputStream(filePath));
                callback.onData((Object) null);
            } else {
                callback.onResponse(null);
            }
        } catch (IOException e) {
            callback.onResponse(null);
        } finally {
            executor.shutdown();
        }
    }
}
