/*
 * Retry button of the file-not-found dialog: calls DownloadManager.startInstall with the parent's
 * app and both flags set to false.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class FileNotExistRetryListener implements DialogInterface.OnClickListener {
    final FileNotExistDialogTask parent;

    FileNotExistRetryListener(FileNotExistDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadManager.startInstall(this.parent.app, false, false);
    }
}
