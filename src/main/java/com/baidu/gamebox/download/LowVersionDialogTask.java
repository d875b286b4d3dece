/*
 * Shows a prompt that the device's Android version is below the app's minimum, with an install
 * button and a cancel button.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class LowVersionDialogTask implements Runnable {
    final Activity activity;
    final App app;

    LowVersionDialogTask(Activity activity, App app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final void run() {
        // The dialog is kept in DownloadManager.spaceDialog before it is shown, replacing any
        // dialog already held there.
        DownloadManager.spaceDialog = new DialogBuilder(this.activity).setTitle(R.string.prompt_title).setMessage(this.activity.getString(R.string.android_ver_low_install, app.getMinAndroidVersion())).setPositiveButton(new LowVersionInstallListener(this)).setNegativeButton(R.string.cancel, new LowVersionCancelListener(this)).create();
        DownloadManager.spaceDialog.show();
    }
}
