/*
 * Defers CommonUtils.showDownloadDialog for one app so it can be posted and run later. The four
 * values given to the constructor are forwarded as they are, followed by null.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.listener.CommonUtils;

final class AppLaunchRunnable implements Runnable {
    final Activity activity;
    final App app;
    final boolean forceRestart;
    final boolean showDialog;

    AppLaunchRunnable(Activity activity, App app, boolean forceRestart, boolean showDialog) {
        this.activity = activity;
        this.app = app;
        this.forceRestart = forceRestart;
        this.showDialog = showDialog;
    }

    public final void run() {
        CommonUtils.showDownloadDialog(activity, app, forceRestart, showDialog, null);
    }
}
