/*
 * Handles the negative button of a non-forced update dialog by dismissing it, which fires the
 * dialog's dismiss listener.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    DismissClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.dismiss();
    }
}
