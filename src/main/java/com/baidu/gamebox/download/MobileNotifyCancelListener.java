/*
 * Cancel handler for the mobile-data download prompt: closes the dialog, calls
 * CommonUtils.setMobileDownloadNotify with true, and starts no download.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

import com.baidu.gamebox.listener.CommonUtils;

final class MobileNotifyCancelListener implements DialogInterface.OnClickListener {
    final NetworkInstallRunnable runnable;

    MobileNotifyCancelListener(NetworkInstallRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtils.setMobileDownloadNotify(runnable.activity, true);
    }
}
