/*
 * Click handler for a download-page button that runs the button's action for the row's app. When
 * the returned action type maps to a name, it records a statistics event with that name and the
 * download page tag.
 */
package com.baidu.gamebox.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.AppActionNames;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class StatClickListener implements View.OnClickListener {
    final DownloadTask entry;
    final DownloadListAdapter adapter;

    StatClickListener(final DownloadListAdapter adapter, final DownloadTask entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(final View v) {
        // 在下载页点 按钮的统计
        int actionType = ((AppListItemButton) v).startActionForApp((App) entry.app, "pageDownload");

        String appActionName = AppActionNames.getActionName(actionType);
        // Action types that map to a null or empty name record no event.
        if (!TextUtils.isEmpty(appActionName)) {
            com.baidu.mobstat.b.a(adapter.fragment.context, appActionName, "pageDownload");
        }
    }
}
