/*
 * Cancel button for the low Android version warning; it dismisses the dialog and installs nothing.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class LowVersionCancelListener implements DialogInterface.OnClickListener {
    final LowVersionDialogTask parent;

    LowVersionCancelListener(LowVersionDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
