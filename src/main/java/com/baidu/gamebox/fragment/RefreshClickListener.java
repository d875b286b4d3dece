/*
 * Refresh button handler for an expanded row. It clears the adapter's expanded item and collapses
 * the row, then posts a ReloadAppListTask to the current thread's looper.
 */
package com.baidu.gamebox.fragment;

import android.os.Handler;
import android.view.View;

import com.baidu.gamebox.app.AppViewState;

final class RefreshClickListener implements View.OnClickListener {
    final LocalAppListAdapter adapter;

    final ViewHolder2 holder;

    final AppViewState item;

    RefreshClickListener(LocalAppListAdapter adapter, ViewHolder2 holder,
            AppViewState item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View arg0) {
    	adapter.setExpandedItem(null);
    	LocalAppListAdapter.collapseItem(holder.body);  
    	// Posting defers the reload until after this click handler returns.
    	new Handler().post(new ReloadAppListTask(this));
    }
}
