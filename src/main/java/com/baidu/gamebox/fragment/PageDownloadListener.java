/*
 * Handles a download row's button. It marks the download as the adapter's selected item, then lets
 * the button run its action for the app under the page name "pageDownload".
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class PageDownloadListener implements View.OnClickListener {

    final DownloadTask item;

    final LocalAppListAdapter owner;

    /**
     * 构造器.
     * @param owner
     * @param item
     */
    PageDownloadListener(LocalAppListAdapter owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The selection is recorded before the button action starts.
        owner.selectedItem = item;
        ((AppListItemButton)v).startActionForApp(item.app, "pageDownload");
    }
}
