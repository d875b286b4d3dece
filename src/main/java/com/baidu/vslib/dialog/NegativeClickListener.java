/*
 * Turns a click on a negative button view into a DialogInterface click on the builder's
 * negativeListener.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    NegativeClickListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        // The listener and the dialog are both read from the builder at click time, with
        // BUTTON_NEGATIVE as the index.
        builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
