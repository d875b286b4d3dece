/*
 * Receives a start notice, then updates carrying the DownloadTask that changed.
 */
package com.baidu.gamebox.download;

public interface DownloadListener {
    void onStart();

    void onUpdate(DownloadTask task);
}
