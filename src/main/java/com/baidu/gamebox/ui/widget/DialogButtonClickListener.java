/*
 * Binds one dialog button to its listener and button id; onClick reports the click with the dialog
 * and which, then dismisses, so the listener runs while the dialog still shows.
 */
package com.baidu.gamebox.ui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Button of a DialogBuilder dialog: runs the listener, if any, then closes the dialog.
 */
final class DialogButtonClickListener implements View.OnClickListener {

    private final SingleInstanceDialog dialog;

    private final DialogInterface.OnClickListener listener;

    private final int which;

    DialogButtonClickListener(SingleInstanceDialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        // Dismisses even when no listener is set.
        dialog.dismiss();
    }
}
