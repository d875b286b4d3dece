/*
 * Turns a click on a positive button view into a DialogInterface click on the builder's
 * positiveListener.
 */
package com.baidu.vslib.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final DialogBuilder builder;

    PositiveClickListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        // The listener and the dialog are both read from the builder at click time, with
        // BUTTON_POSITIVE as the index.
        builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
