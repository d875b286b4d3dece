/*
 * Positive-button listener of the exit dialog that GameBoxActivity shows while installs are
 * running. Unless the dialog's checkbox is checked, all downloads are paused and their
 * notifications cancelled; the activity finishes either way.
 */
package com.baidu.gamebox;

import android.content.DialogInterface;

import com.baidu.gamebox.download.DownloadManager;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GameBoxActivity activity;

    ExitDialogListener(GameBoxActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (activity.exitDialog != null && !activity.exitDialog.isCheckBoxChecked())
        {
            DownloadManager.pauseAll();
            DownloadManager.cancelNotifications();
        }
        activity.finish();
    }
}
