/*
 * Answers a click on any dialog button by calling signal() on the runnable's listener, ignoring
 * both the dialog and the button index.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

    final LowStorageDialogRunnable runnable;

    DialogClickListener(LowStorageDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.runnable.listener.signal();
    }
}
