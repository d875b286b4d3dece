/*
 * Shows the prompt that asks before downloading an app over mobile data. It keeps the activity,
 * the app and the start options for whichever button is pressed.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

final class NetworkInstallRunnable implements Runnable {
    final Activity activity;
    final App app;
    final boolean silent;
    final boolean autoStart;

    NetworkInstallRunnable(Activity activity, App app, boolean silent, boolean autoStart) {
        this.activity = activity;
        this.app = app;
        this.silent = silent;
        this.autoStart = autoStart;
    }

    @Override
    public final void run() {
        // The dialog is kept in DownloadManager.spaceDialog; building and showing it needs the
        // activity's UI thread.
        DownloadManager.spaceDialog = new com.baidu.gamebox.ui.widget.DialogBuilder(activity)
                .setTitle(R.string.prompt_title)
                .setMessage(R.string.download_mobile_notify)
                .setPositiveButton(new MobileNotifyConfirmListener(this))
                .setNegativeButton(R.string.cancel, new MobileNotifyCancelListener(this))
                .create();
        DownloadManager.spaceDialog.show();
    }
}
