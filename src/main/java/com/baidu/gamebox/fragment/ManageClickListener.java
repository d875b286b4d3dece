/*
 * Handles the manage button of an installed app. When the view's context is an Activity, it
 * records the app as the adapter's selected item. If detail is an App, the button runs its action
 * for that app under the page name "pageManage". Otherwise the user is asked to confirm
 * uninstalling the package.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.AppManager;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class ManageClickListener implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final LocalApp app;
    final BaseApp detail;

    /**
     * 构造器.
     * @param owner
     * @param app
     * @param detail
     */
    ManageClickListener(LocalAppListAdapter owner, LocalApp app, BaseApp detail) {
        this.owner = owner;
        this.app = app;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The selected item is set before either branch, so it is recorded even when the
            // uninstall branch runs.
            owner.selectedItem = app;
            // A null detail, or one that is not an App, takes the uninstall branch.
            if ((detail != null) && (detail instanceof App)) {
                ((AppListItemButton)v).startActionForApp((App)detail, "pageManage");
            } else {
                AppManager.confirmUninstall(activity, app.getPackageName());
                com.baidu.mobstat.b.a(owner.context, "UNINSTALL_APP", "pageManage");
            }
        }
    }
}
