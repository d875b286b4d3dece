/*
 * Runnable that sets up the image loader, clears the cache and then initialises DownloadManager
 * with the application instance, in that order.
 */
package com.baidu.gamebox;

import com.baidu.gamebox.download.DownloadManager;

/**
 * 进行基础工具初始化
 */
final class AppInitTask implements Runnable {
    final GameBoxActivity activity;

    AppInitTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameBoxApplication.getInstance2().initImageLoader();
        GameBoxApplication.getInstance2().clearCache();
        DownloadManager.init(GameBoxApplication.getInstance2());
    }
}
