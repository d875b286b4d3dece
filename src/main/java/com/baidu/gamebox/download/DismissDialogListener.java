/*
 * Click handler for the confirm button of LowAndroidVersionPromptRunnable's dialog; a click only
 * dismisses the dialog that received it.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final LowAndroidVersionPromptRunnable parent;

    DismissDialogListener(LowAndroidVersionPromptRunnable runnable) {
        this.parent = runnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
