package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.gamebox.app.App;

/**
 * Dialog confirm handler that closes the dialog and then starts an upgrade for the stored app and
 * package. It uses the activity captured at construction.
 */
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final AppListItemButton button;
    final Activity activity;
    final App app;
    final String pkg;

    DeleteConfirmListener(AppListItemButton appListItemButton, Activity activity, App app, String pkg) {
        this.button = appListItemButton;
        this.activity = activity;
        this.app = app;
        this.pkg = pkg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Called through the class name, so the upgrade gets the activity, app and package but not
        // the button.
        AppListItemButton.startUpgrade(activity, app, pkg);
    }
}
