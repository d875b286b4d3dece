/*
 * Starts downloading the row's app when clicked. This happens only if its download state is not
 * active, so taps during an active download do nothing.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;

final class InstallClickListener implements View.OnClickListener {

    final DownloadTask item;

    final LocalAppListAdapter owner;

    /**
     * 构造器.
     * @param owner
     * @param item
     */
    InstallClickListener(LocalAppListAdapter owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!DownloadStatus.isActive((item.app).getDownloadState())) {
            // The adapter's context is cast to Activity, so it must be one or this throws
            // ClassCastException.
            DownloadManager.startDownload((Activity) (owner.context), item.app, false, false);
        }
    }
}
