/*
 * Runs splash startup work in order: reads the push token, initializes the image loader, clears
 * the application cache, then initializes the download manager with the application.
 */
package com.baidu.gamebox;

import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.push.PushPrefs;

final class SplashInitTask implements Runnable {
    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PushPrefs.getInstance(activity.getBaseContext()).getToken();
        GameBoxApplication.getInstance2().initImageLoader();
        GameBoxApplication.getInstance2().clearCache();
        DownloadManager.init(GameBoxApplication.getInstance2());
    }
}
