/*
 * Negative-button listener for the file-not-found dialog; it only dismisses the dialog and never
 * uses the parent it holds.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class FileNotExistCancelListener implements DialogInterface.OnClickListener {
    final FileNotExistDialogTask parent;

    FileNotExistCancelListener(FileNotExistDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
