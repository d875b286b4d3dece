/*
 * Dialog button handler for the detail screen. On any button it calls b.a with a delete tag, then
 * removes the download task for the shown package.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

import com.baidu.gamebox.download.DownloadManager;

final class DeleteAppClickListener implements DialogInterface.OnClickListener {
    final GameDetailFragment fragment;

    DeleteAppClickListener(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.baidu.mobstat.b.a(fragment.context, "DELETE_APP", "pageGameDetail");
        // This needs fragment.appDetail to be non-null; otherwise it throws NullPointerException.
        DownloadManager.deleteTask(fragment.appDetail.getPkgName());
    }
}
