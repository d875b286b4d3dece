package com.baidu.gamebox.ui.widget;

import android.content.DialogInterface;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.app.App;

/**
 * Dialog confirm handler that passes its stored app to AppManager.installApk.
 */
final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final AppListItemButton button;
    final App app;

    ConfirmClickListener(AppListItemButton appListItemButton, App app) {
        button = appListItemButton;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The dialog is dismissed first, so it is already closed when installation begins.
        AppManager.installApk(app);
    }
}
