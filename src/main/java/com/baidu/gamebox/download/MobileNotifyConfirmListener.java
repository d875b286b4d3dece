/*
 * Confirm handler for the mobile-data download prompt. It allows mobile download for this app,
 * closes the dialog and stores false through CommonUtils.setMobileDownloadNotify. It then starts
 * the download with the runnable's silent and autoStart values.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

import com.baidu.gamebox.listener.CommonUtils;

final class MobileNotifyConfirmListener implements DialogInterface.OnClickListener {
    final NetworkInstallRunnable runnable;

    MobileNotifyConfirmListener(NetworkInstallRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        runnable.app.setMobileDownloadAllowed(true);
        dialog.dismiss();
        CommonUtils.setMobileDownloadNotify(runnable.activity, false);
        DownloadManager.startDownload(runnable.activity, runnable.app, runnable.silent, runnable.autoStart);
    }
}
