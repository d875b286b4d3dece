/*
 * When run, builds and shows a one-button prompt. Its message is android_ver_low with the app's
 * lowest API name filled in, or android_ver_low2 when that name is empty. The dialog is stored in
 * DownloadManager.spaceDialog before it is shown, and its confirm button only dismisses it.
 */
package com.baidu.gamebox.download;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class LowAndroidVersionPromptRunnable implements Runnable {
    final Activity activity;
    final App app;

    LowAndroidVersionPromptRunnable(Activity activity, App app) {
        this.activity = activity;
        this.app = app;
    }

    public final void run() {
        DownloadManager.spaceDialog = new DialogBuilder(activity).setTitle(R.string.prompt_title)
                .setMessage(TextUtils.isEmpty(app.getLowestApiName()) ? activity.getString(R.string.android_ver_low2)
                        : activity.getString(R.string.android_ver_low, app.getLowestApiName()))
                .setPositiveButton(R.string.confirm, new DismissDialogListener(this)).create();
        DownloadManager.spaceDialog.show();
    }
}
