/*
 * Negative-button handler for the delete-download confirmation dialog. Clicking it only dismisses
 * the dialog, so no download is deleted.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteDownloadListener listener;

    /**
     * 构造器.
     * @param listener
     */
    CancelDialogListener(DeleteDownloadListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
