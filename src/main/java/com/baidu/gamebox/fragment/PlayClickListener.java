/*
 * Handles the play button of an installed-game row by asking the clicked AppListItemButton to
 * start its action for the row's package, tagged "pagePlay".
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.ui.widget.AppListItemButton;

final class PlayClickListener implements View.OnClickListener {

    final LocalApp item;
    final AppListAdapter2 adapter;

    PlayClickListener(final AppListAdapter2 adapter, final LocalApp item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // 点击玩
        AppListItemButton button = (AppListItemButton) view;
        // The cast requires this listener to be set only on AppListItemButton views, as
        // AppListAdapter2.getView does.
        button.startActionForPackage(item.getPackageId(), "pagePlay");
    }
}
