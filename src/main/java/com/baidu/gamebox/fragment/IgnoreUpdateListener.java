/*
 * Handles the "ignore update" menu action. It clears the adapter's expanded item and collapses the
 * row's popup. It then posts an IgnoreUpdateTask to the current thread's looper, so the list
 * changes run after this click handler returns.
 */
package com.baidu.gamebox.fragment;

import android.os.Handler;
import android.view.View;

import com.baidu.gamebox.app.LocalApp;

final class IgnoreUpdateListener implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final LocalApp app;
    final AppViewHolder holder;

    /**
     * 构造器.
     * @param owner
     * @param holder
     * @param app
     */
    IgnoreUpdateListener(LocalAppListAdapter owner, AppViewHolder holder, LocalApp app) {
        this.owner = owner;
        this.app = app;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
      //暂时忽略更新
        owner.setExpandedItem(null);
        LocalAppListAdapter.collapseItem(holder.popupView);
        new Handler().post(new IgnoreUpdateTask(this));
    }
}
