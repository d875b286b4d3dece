/*
 * Throwable that names the DownloadWorker being cancelled; code outside builds it through the
 * constructor taking an extra byte.
 */
package com.baidu.gamebox.download;

final class ThreadCancelException extends Throwable {
    final DownloadWorker worker;

    private ThreadCancelException(final DownloadWorker worker) {
        this.worker = worker;
    }

    ThreadCancelException(final DownloadWorker worker, final byte marker) {
        this(worker);
    }
}
