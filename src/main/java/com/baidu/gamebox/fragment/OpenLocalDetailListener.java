/*
 * Opens the detail screen (fragment index 3 of BaseContainerActivity) for a download's app. It
 * passes the package name, label, version code as text, game id and apk id.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.download.DownloadTask;

final class OpenLocalDetailListener implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final DownloadTask item;

    /**
     * 构造器.
     * @param owner
     * @param item
     */
    OpenLocalDetailListener(LocalAppListAdapter owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, BaseContainerActivity.class);
        // Unlike the installed-app detail handler, there is no fallback to a latest app. The ids
        // are put as they are, even when empty or null.
        intent.putExtra("gamePkgName", item.app.getPackageName());
        intent.putExtra("gameLabel", item.app.getDisplayLabel());
        intent.putExtra("gameVerCode", Integer.toString(item.app.getVersionCode()));
        intent.putExtra("gameId", item.app.getKey());
        intent.putExtra("gameApkId", item.app.getIntro());
        intent.putExtra("fragment_index", 3);
        owner.context.startActivity(intent);
        com.baidu.mobstat.b.a(owner.context, "CLICK", "open_detail_local_page_local_info");
    }
}
