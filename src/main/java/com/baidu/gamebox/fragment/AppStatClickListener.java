/*
 * Handles a click on an app list button. The clicked AppListItemButton starts the action for the
 * app it was built with, under the adapter's page tag. The returned action code is then mapped to
 * a name, and a non-empty name is passed on with the context and the same page tag.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.AppActionNames;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.download.DownloadManager;

final class AppStatClickListener implements View.OnClickListener {
	final AppRankAdapter adapter;
	final App app;
	AppStatClickListener(AppRankAdapter paramAppListAdapter,
                            App app)
    {
        this.adapter = paramAppListAdapter;
        this.app = app;
    }

    @Override
    public final void onClick(View paramView)
    {
        Context localContext = paramView.getContext();
        // Nothing happens unless the view's context is an Activity. The cast below also requires
        // the clicked view to be an AppListItemButton.
        if ((localContext instanceof Activity))
        {
            int i = ((AppListItemButton) paramView).startActionForApp(app, this.adapter.pageTag);
            String str = AppActionNames.getActionName(i);
            if (!TextUtils.isEmpty(str))
                com.baidu.mobstat.b.a(localContext, str, this.adapter.pageTag);
        }
    }
}
