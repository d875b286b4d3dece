/*
 * Dialog button that collapses the adapter's expanded row by setting expandedPosition to -1,
 * closes the dialog, then starts a ClearCacheTask.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final DeleteClickListener2 host;

    ConfirmClickListener(DeleteClickListener2 helper) {
        this.host = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.adapter.expandedPosition  = -1;
        dialog.dismiss();

        new ClearCacheTask(this).execute();
    }
}
