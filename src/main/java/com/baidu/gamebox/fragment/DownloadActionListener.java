/*
 * Click handler for a local app row's action button. With an App, it starts that app's button
 * action and passes the resulting action name to b.a. Without one, it uninstalls the row's
 * package.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.AppActionNames;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.util.Utils;

final class DownloadActionListener implements View.OnClickListener {
    final LocalAppListAdapter adapter;

    final App app;

    final AppViewState item;

    DownloadActionListener(LocalAppListAdapter adapter, App app,
            AppViewState item) {
        this.adapter = adapter;
        this.app = app;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (app != null) {
            Context c = v.getContext();
            // Clicks from a non-Activity context do nothing. The resulting action is logged only
            // when it has a non-empty name.
            if (c instanceof Activity) {
                Activity activity = (Activity) c;
               
                // The cast works only if this listener sits on an AppListItemButton; any other
                // view throws ClassCastException.
                int action = ((AppListItemButton) v).startActionForApp(app, "pageDownload");
                String name = AppActionNames.getActionName(action);
                if (!TextUtils.isEmpty(name)) {
                    com.baidu.mobstat.b.a(adapter.context, name, "pageDownload");
                }
            }
        } else {
            // With no App, the package name comes from the row's AppViewState, and b.a is then
            // called with an uninstall tag.
            Utils.uninstallPackage(adapter.context, item.getPackageName());
            com.baidu.mobstat.b
                    .a(adapter.context, "UNINSTALL_APP",
                            "pageDownload");
        }
    }
}
