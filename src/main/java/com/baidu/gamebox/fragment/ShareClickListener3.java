/*
 * Shares the download's app through ShareManager under its display name. It does nothing when the
 * download has no app.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.share.ShareManager;

final class ShareClickListener3 implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final DownloadTask item;

    /**
     * 构造器.
     * @param owner
     * @param item
     */
    ShareClickListener3(LocalAppListAdapter owner, DownloadTask item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //分享
        App app  = item.app;
        if (app != null) {
            // The adapter's context is cast to Activity, so it must be one or this throws
            // ClassCastException.
            ShareManager.getInstance(owner.context).share((Activity)(owner.context),
                    app.getDisplayName(), app);
        }
    }
}
