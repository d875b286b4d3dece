/*
 * Uninstall button handler for an expanded row. It clears the adapter's expanded item and
 * collapses the row, then starts the uninstall of the item's package.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.View;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.util.Utils;

final class UninstallClickListener implements View.OnClickListener {
    final LocalAppListAdapter adapter;

    final ViewHolder2 holder;

    final AppViewState item;

    UninstallClickListener(LocalAppListAdapter adapter, ViewHolder2 holder,
            AppViewState item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
    	adapter.setExpandedItem(null);
    	// The collapse comes before the uninstall call, so the row closes whether or not the
    	// uninstall goes ahead.
    	LocalAppListAdapter.collapseItem(holder.body);
    	Utils.uninstallPackage((Context) adapter.context, item.getPackageName());
    }
}
