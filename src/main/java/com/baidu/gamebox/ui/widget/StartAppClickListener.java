package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;

/**
 * Dialog button handler that opens the stored app's download task through DownloadManager.openTask
 * without dismissing the dialog.
 */
final class StartAppClickListener implements android.content.DialogInterface.OnClickListener {

    final AppListItemButton button;
    final Context context;
    final App app;

    StartAppClickListener(AppListItemButton appListItemButton, Context context, App app) {
        this.button = appListItemButton;
        this.context = context;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The stored context must be an Activity, because it is cast to one here; any other
        // context throws ClassCastException.
        DownloadManager.openTask((Activity) context, app);
    }
}
