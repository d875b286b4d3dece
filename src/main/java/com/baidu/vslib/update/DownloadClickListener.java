/*
 * Handles the update button. It queues the main app download through the DownloadQueue singleton,
 * then queues a second, silent download of ad_package_url, named by ApkDownloadInfo, when the
 * attached-download checkbox is visible and checked.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.download.DownloadQueue;
import com.baidu.vslib.download.DownloadTask;
import com.baidu.vslib.remote.JsonUtils;
import com.baidu.vslib.util.AppInfo;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    private final String url;
    final UpdateChecker owner;

    DownloadClickListener(UpdateChecker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger res = owner.resources;
        DownloadTask observer = new DownloadTask(this.url, AppInfo.downloadDir, owner.downloadInfo, res);
        DownloadQueue manager = DownloadQueue.getInstance(owner.activity);
        manager.add(observer);

        // Reads the static dialog, so this expects UpdateChecker.dialog to be the dialog this
        // listener is attached to.
        CheckBox cb = (CheckBox) UpdateChecker.dialog.findViewById(WidgetIds.attachDownloadCheckBox);
        if (cb.getVisibility() == View.VISIBLE && cb.isChecked()) {
            DownloadInfo downloadInfo = new ApkDownloadInfo(DownloadClickListener.this);
            Logger resources = new UpdateResources(owner.activity);
            DownloadTask downloadObserver = new DownloadTask(JsonUtils.getString(owner.updateInfo, "ad_package_url"),
                    AppInfo.downloadDir, downloadInfo, resources);
            downloadObserver.setSilent(true);
            manager = DownloadQueue.getInstance(owner.activity);
            manager.add(downloadObserver);
        }
        // Dismissing a non-forced dialog also fires its DismissListener, so choosing update starts
        // the same quiet period as cancelling.
        dialog.dismiss();
    }
}
