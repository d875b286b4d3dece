/*
 * Checked exception that keeps an error code and message in public fields; the message is not
 * passed to super.
 */
package com.baidu.gamebox.download;

public final class DownloadErrorException extends Exception {
    public int errorCode;
    public String errorMessage;

    public DownloadErrorException(final int errorCode, final String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
