package com.baidu.gamebox.download;

/**
 * Told by DownloadManager.checkTaskLimit when the download list is full.
 */
interface TaskLimitCallback {
    void onLimitReached();
}
