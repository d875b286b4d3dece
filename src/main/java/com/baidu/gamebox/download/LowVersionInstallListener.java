/*
 * Install button of the low-version dialog: passes the app and the parent's activity to
 * DownloadManager.installWithSignatureCheck despite the version warning.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class LowVersionInstallListener implements DialogInterface.OnClickListener {
    final LowVersionDialogTask parent;

    LowVersionInstallListener(LowVersionDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadManager.installWithSignatureCheck(this.parent.app, this.parent.activity);
    }
}
