/*
 * Default action for a dialog's negative button: it dismisses the dialog that reported the click.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
final class DefaultNegativeListener implements DialogInterface.OnClickListener {
    final DialogBuilder builder;

    DefaultNegativeListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // It dismisses whichever dialog delivered the click, ignoring the button index.
        dialog.dismiss();
    }
}
