/*
 * Builds and shows a dialog saying the app's file is missing and offering a retry. Retry calls
 * DownloadManager.startInstall for the app, and cancel only closes the dialog.
 */
package com.baidu.gamebox.download;

import android.app.Activity;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class FileNotExistDialogTask implements Runnable {
    final Activity activity;
    final App app;

    FileNotExistDialogTask(Activity activity, App app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final void run() {
        // Builds the dialog on the given Activity, so this must run on that activity's UI thread.
        DialogBuilder dialog = new DialogBuilder(this.activity);
        dialog.setTitle(R.string.file_not_exist);
        dialog.setMessage(R.string.file_not_exist_retry);
        dialog.setPositiveButton(new FileNotExistRetryListener(this));
        dialog.setNegativeButton(R.string.cancel, new FileNotExistCancelListener(this));
        dialog.create().show();
    }
}
