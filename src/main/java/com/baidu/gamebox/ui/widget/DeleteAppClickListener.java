package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.data.AppActionLogger;

/**
 * Dialog handler that deletes the stored app's download task, logs a cancel action for the app,
 * and passes DELETE_APP with the package name to com.baidu.mobstat.b.a.
 */
final class DeleteAppClickListener implements android.content.DialogInterface.OnClickListener {

    final AppListItemButton button;
    final App app;
    final Context context;
    final String packageName;

    DeleteAppClickListener(AppListItemButton appListItemButton, App app, Context context, String pkgName) {
        this.button = appListItemButton;
        this.app = app;
        this.context = context;
        this.packageName = pkgName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast to BaseApp requires the stored App to be a BaseApp. This handler does not
        // dismiss the dialog itself.
        DownloadManager.deleteTask((BaseApp) app);
        AppActionLogger.logAppAction(context, app, "cancel");
        com.baidu.mobstat.b.a(button.getContext(),
                "DELETE_APP", packageName);
    }
}
