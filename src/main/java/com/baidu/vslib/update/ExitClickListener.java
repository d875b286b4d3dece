/*
 * Handles the negative button of a forced update dialog by sending the whole task to the
 * background; owner.context must be an Activity.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    ExitClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((Activity) (owner.context)).moveTaskToBack(true);
    }
}
