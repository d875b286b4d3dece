/*
 * Dialog button listener that closes the dialog, then calls AppManager.confirmUninstall for the
 * app's package from the stored activity.
 */
package com.baidu.gamebox.download;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.app.App;

final class OpenAppDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final App app;

    OpenAppDialogListener(Activity activity, App app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppManager.confirmUninstall(this.activity, this.app.getPackageName());
    }
}
