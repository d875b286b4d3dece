/*
 * One listener class serves both rows of the destination dialog. The destination field decides
 * which row it stands for. The public constructor fixes it to 1 (phone memory), while
 * SdSpaceClickListener passes 2 through the package constructor. On a click it marks the chosen
 * row, saves the choice, dismisses the dialog, refreshes the caller, and then starts the pending
 * download with the flags it was given.
 */
package com.baidu.gamebox.listener;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.AppSettings;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.fragment.RefreshCallback;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;

/**
 * The phone-memory row of the download destination dialog: stores the choice, closes the dialog
 * and goes on with the download that asked for it.
 */
public class DownloadSpaceClickListener implements View.OnClickListener {
    final View phoneMemView;
    final View sdView;
    final SingleInstanceDialog dialog;
    final Activity activity;
    final App app;
    /**
     * justWarning and duringUpdate are not read here; they are passed unchanged to
     * DownloadManager.startDownload.
     */
    final boolean justWarning;
    final boolean duringUpdate;
    /**
     * May be null; onClick then skips the refresh.
     */
    final RefreshCallback callback;
    // 1 phone memory, 2 SD card (AppSettings.setDownloadDestination)
    final int destination;

    public DownloadSpaceClickListener(View phoneMemView, View sdView, SingleInstanceDialog dialog,
            Activity activity, App app, boolean justWarning, boolean duringUpdate,
            RefreshCallback callback) {
        this(phoneMemView, sdView, dialog, activity, app, justWarning, duringUpdate, callback, 1);
    }

    DownloadSpaceClickListener(View phoneMemView, View sdView, SingleInstanceDialog dialog,
            Activity activity, App app, boolean justWarning, boolean duringUpdate,
            RefreshCallback callback, int destination) {
        this.phoneMemView = phoneMemView;
        this.sdView = sdView;
        this.dialog = dialog;
        this.activity = activity;
        this.app = app;
        this.justWarning = justWarning;
        this.duringUpdate = duringUpdate;
        this.callback = callback;
        this.destination = destination;
    }

    @Override
    public void onClick(View v) {
        // With destination 1 or 2 exactly one row ends up selected. Any other value clears both
        // rows.
        phoneMemView.setSelected(destination == 1);
        sdView.setSelected(destination == 2);
        // The choice is saved before startDownload is called below, so the stored setting is
        // already in place when the download starts.
        AppSettings.getInstance().setDownloadDestination(destination);
        dialog.dismiss();
        if (callback != null) {
            callback.onRefresh();
        }
        // The settings screen passes no app: there is nothing to download then.
        if (app != null) {
            DownloadManager.startDownload(activity, app, justWarning, duringUpdate);
        }
    }
}
