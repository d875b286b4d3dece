/*
 * Cancels the owning AsyncTask, interrupting its worker thread, when the user cancels the dialog
 * it watches.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CancelListener implements DialogInterface.OnCancelListener {
    final AsyncTask<?, ?, ?> owner;

    CancelListener(final AsyncTask<?, ?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancel(true);
    }
}
