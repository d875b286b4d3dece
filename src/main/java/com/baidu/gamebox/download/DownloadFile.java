/*
 * Per-transfer state for one file: source url, output stream, temp and save names, a CDN url, and
 * retry and error counters. Both constructors run initialize, which takes the temp name from the
 * task's download URL. Initialize also sets the task to status 192, which DownloadStatus.isActive
 * treats as active, so merely building one changes the task's status.
 */
package com.baidu.gamebox.download;

import android.text.TextUtils;

import java.io.FileOutputStream;

final class DownloadFile {
    public String url;
    public FileOutputStream outputStream;
    public String tempName;
    public String savePath;
    public String originalName;
    public DownloadTask task;
    public String cdnUrl;
    public int retryCount = 0;
    public int errorCode = 0;
    public int errorCount = 0;
    public long offset = -1;
    public String errorMessage = "";
    public boolean resumable = true;

    public DownloadFile(final DownloadTask task, final String tempName) {
        initialize(task, tempName, null);
    }

    public DownloadFile(final DownloadTask task, final String tempName, final String savePath) {
        initialize(task, tempName, savePath);
    }

    private void initialize(final DownloadTask task, final String tempName, final String savePath) {
        this.tempName = DownloadWorker.tempName(task.downloadUrl);
        // The second argument becomes both savePath and originalName; a non-empty third argument
        // replaces only savePath.
        this.savePath = tempName;
        this.originalName = tempName;
        if (!TextUtils.isEmpty(savePath)) {
            this.savePath = savePath;
        }

        this.resumable = task.app.getDownloadUrl().equalsIgnoreCase(tempName);
        this.resumable = false;
        this.url = task.app.getFilePath();
        this.task = task;
        this.task.updateStatus(192);
    }

    public final void setStatus(int status) {
        task.updateStatus(status);
    }
}
