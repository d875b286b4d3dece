/*
 * Positive-button handler of the delete-download dialog. It dismisses the dialog and then starts a
 * DeleteDownloadTask, whose work runs off the UI thread as an AsyncTask.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteDownloadListener listener;

    /**
     * 构造器.
     * @param listener
     */
    ConfirmDeleteListener(DeleteDownloadListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new DeleteDownloadTask(this).execute();
    }
}
