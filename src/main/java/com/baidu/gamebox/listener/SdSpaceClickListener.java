/*
 * Passes destination 2 to the shared listener, so a click selects sdView, stores the SD card
 * choice and goes on with the download the same way the phone row does.
 */
package com.baidu.gamebox.listener;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.fragment.RefreshCallback;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;

/**
 * The SD-card row of the download destination dialog.
 */
public class SdSpaceClickListener extends DownloadSpaceClickListener {

    public SdSpaceClickListener(View phoneMemView, View sdView, SingleInstanceDialog dialog,
            Activity activity, App app, boolean justWarning, boolean duringUpdate,
            RefreshCallback callback) {
        super(phoneMemView, sdView, dialog, activity, app, justWarning, duringUpdate, callback, 2);
    }
}
