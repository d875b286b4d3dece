/*
 * Click handler for a row in the download list: it starts the row's app download again unless the
 * app's status already counts as running.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.download.StatusCodes;

final class DownloadClickListener implements View.OnClickListener {
    final DownloadTask entry;
    final DownloadListAdapter adapter;

    DownloadClickListener(final DownloadListAdapter adapter, final DownloadTask entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(final View v) {
        // Clicks while the status is running are ignored.
        if (!StatusCodes.isRunningStatus(entry.app.getStatus())) {
            FragmentActivity context = adapter.fragment.getActivity();
            // A detached fragment gives a null activity, and the click is then dropped without
            // starting anything.
            if (context == null) {
                return;
            }
            DownloadManager.startDownload(context, entry.app, false, false);
        }
    }
}
