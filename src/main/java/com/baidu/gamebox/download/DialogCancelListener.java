/*
 * Answers a dialog's cancel by calling reset() on the listener held by the given
 * LowStorageDialogRunnable; the dialog argument is ignored.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final LowStorageDialogRunnable runnable;

    DialogCancelListener(LowStorageDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        runnable.listener.reset();
    }
}
