/*
 * Extends Throwable directly, so catch (Exception) does not catch it. It carries the failing
 * DownloadWorker and an error code beside the message and optional cause.
 */
package com.baidu.gamebox.download;

final class DownloadException extends Throwable {
    final DownloadWorker worker;
    public int errorCode;

    public DownloadException(final DownloadWorker worker, final int errorCode, final String message) {
        super(message);
        this.worker = worker;
        this.errorCode = errorCode;
    }

    public DownloadException(final DownloadWorker worker, final int errorCode, final String message, final Throwable cause) {
        super(message, cause);
        this.worker = worker;
        this.errorCode = errorCode;
    }
}
