package com.baidu.gamebox.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamebox.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one game's file over HTTP into the download folder. The CDN URL is used when the monitor
 * found one, else the main URL. A file already started is continued with a Range request from its
 * length. A task paused (193, 196) or deleted (490) while running stops the transfer and keeps the
 * bytes on disk.
 */
final class DownloadWorker extends Thread {
    private static final String TAG = "DownloadWorker";

    final Context context;
    final DownloadThreadMonitor monitor;
    final DownloadTask task;
    final String mainUrl;
    final String cdnUrl;
    /**
     * Applied to the task by finish(): 200 on success, the failure code on error, 193 or 490 when
     * stopped.
     */
    int finalStatus = 491;
    private boolean detached = false;

    DownloadWorker(Context context, DownloadThreadMonitor monitor, DownloadTask task, String mainUrl) {
        this(context, monitor, task, mainUrl, null);
    }

    DownloadWorker(Context context, DownloadThreadMonitor monitor, DownloadTask task, String mainUrl,
            String cdnUrl) {
        this.context = context;
        this.monitor = monitor;
        this.task = task;
        this.mainUrl = mainUrl;
        this.cdnUrl = cdnUrl;
    }

    /**
     * Name of a file fetched from the url, for logs and state: the md5 of the url.
     */
    static String tempName(String url) {
        return url == null ? "" : Md5Util.md5(url);
    }

    @Override
    public final void run() {
        String url = TextUtils.isEmpty(cdnUrl) ? mainUrl : cdnUrl;
        DownloadFile file = null;
        HttpURLConnection conn = null;
        try {
            // A pause or delete while the monitor probed the hosts ends the run before it starts.
            checkCancelled();
            file = TextUtils.isEmpty(cdnUrl) ? new DownloadFile(task, mainUrl)
                    : new DownloadFile(task, mainUrl, cdnUrl);
            conn = open(file, url);
            // Headers are in: the monitor stops waiting and this worker finishes the task itself.
            detached = monitor.stop();
            transfer(file, conn);
            finalStatus = 200;
        } catch (ThreadCancelException e) {
            finalStatus = task.app.getStatus() == 196 ? 193 : task.app.getStatus();
        } catch (RuntimeException e) {
            Log.w(TAG, "download failed", e);
        } catch (DownloadException e) {
            Log.w(TAG, "download failed " + e.errorCode + " " + e.getMessage());
            file.errorCode = e.errorCode;
            file.errorMessage = e.getMessage();
            finalStatus = e.errorCode;
        } finally {
            if (file != null && file.outputStream != null) {
                try {
                    file.outputStream.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (detached) {
            finish();
        } else {
            monitor.onMainFinished(mainUrl, this);
        }
    }

    /**
     * Connects, resuming from the saved file's length when the task has one, and opens the output
     * file. A new file is named by the rules of DownloadFileUtils in the task's storage.
     */
    private HttpURLConnection open(DownloadFile file, String url) throws DownloadException {
        String savePath = task.app.getSavePath();
        File saved = TextUtils.isEmpty(savePath) ? null : new File(savePath);
        file.offset = saved != null && saved.exists() ? saved.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (file.offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + file.offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && file.offset > 0) {
                // The saved file already holds every byte.
                file.resumable = false;
                return conn;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                throw new DownloadException(this, code >= 400 && code < 600 ? code : 494,
                        "HTTP " + code + " for " + url);
            }
            file.resumable = code == HttpURLConnection.HTTP_PARTIAL;
            long length = conn.getContentLength();
            if (!file.resumable) {
                file.offset = 0;
                if (saved == null) {
                    DownloadInfo info = new DownloadInfo();
                    info.setAppName(task.app.getName());
                    try {
                        savePath = DownloadFileUtils.generateDownloadFile(info, context, url, null,
                                conn.getHeaderField("Content-Disposition"),
                                conn.getHeaderField("Content-Location"), conn.getContentType(),
                                task.networkState, length);
                    } catch (StorageException e) {
                        conn.disconnect();
                        throw new DownloadException(this, e.errorCode, e.message);
                    }
                    if (savePath == null) {
                        conn.disconnect();
                        throw new DownloadException(this, 492, "no free file name for " + url);
                    }
                    task.setSavePath(savePath);
                }
            }
            if (length >= 0) {
                task.updateDownloaded(file.offset + length);
            }
            file.outputStream = new FileOutputStream(savePath, file.resumable);
            return conn;
        } catch (IOException e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw new DownloadException(this, 495, "connection failed for " + url, e);
        }
    }

    private void transfer(DownloadFile file, HttpURLConnection conn) throws DownloadException,
            ThreadCancelException {
        if (file.offset > 0 && !file.resumable) {
            DownloadManager.onDownloadProgress(task.app, (int) file.offset);
            return;
        }
        long bytes = file.offset;
        long lastReport = 0;
        InputStream in = null;
        try {
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                checkCancelled();
                file.outputStream.write(buffer, 0, count);
                bytes += count;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 500) {
                    lastReport = now;
                    DownloadManager.onDownloadProgress(task.app, (int) bytes);
                }
            }
            file.outputStream.flush();
            DownloadManager.onDownloadProgress(task.app, (int) bytes);
        } catch (IOException e) {
            throw new DownloadException(this, 495, "transfer failed at " + bytes, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void checkCancelled() throws ThreadCancelException {
        int status = task.app.getStatus();
        if (status == 193 || status == 196 || status == 490) {
            throw new ThreadCancelException(this, (byte) 0);
        }
    }

    /**
     * Applies the final status, releases the task so it can start again and wakes the monitor. The
     * completion itself (install, notification, record) follows on the main thread through
     * DownloadRunnable's status change.
     */
    final void finish() {
        task.updateStatus(finalStatus);
        task.cancelled.set(false);
        monitor.wakeUp();
    }
}
