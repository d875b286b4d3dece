/*
 * Handles the uninstall action in a row's expanded menu. It clears the adapter's expanded item and
 * collapses the row's popup. Then, only when the view's context is an Activity, it asks the user
 * to confirm uninstalling the package.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.AppManager;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamebox.app.LocalApp;

final class UninstallListener implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final LocalApp app;
    final AppViewHolder holder;

    /**
     * 构造器.
     * @param owner
     * @param holder
     * @param app
     */
    UninstallListener(LocalAppListAdapter owner, AppViewHolder holder, LocalApp app) {
        this.owner = owner;
        this.app = app;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //卸载
        owner.setExpandedItem(null);

        // The popup is collapsed even when the context is not an Activity and no uninstall prompt
        // follows.
        LocalAppListAdapter.collapseItem(holder.popupView);

        final Context context = v.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppManager.confirmUninstall(activity, app.getPackageName());
            com.baidu.mobstat.b.a(owner.context, "CLICK", "uninstall_local_expand_menu");
        }
    }
}
