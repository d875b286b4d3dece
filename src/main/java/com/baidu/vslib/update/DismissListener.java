/*
 * When an update dialog is dismissed, records which build id it offered and the time of dismissal.
 * CheckTask reads that time to hold back repeat silent prompts.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;

import com.baidu.vslib.util.RestartTracker;

final class DismissListener implements DialogInterface.OnDismissListener {
    final UpdateChecker owner;

    /**
     * Holds the build id passed in by CheckTask.
     */
    private final int requestCode;

    DismissListener(final UpdateChecker ctx,
                    final int requestCode) {
        this.owner = ctx;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        RestartTracker.getInstance(owner.activity).setDismissedBuildId(requestCode);
        RestartTracker.getInstance(owner.activity).setLastDismissTime(System.currentTimeMillis());
    }
}
