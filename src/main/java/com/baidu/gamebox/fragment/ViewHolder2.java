/*
 * Holds the child views of one installed-game row; AppListAdapter2.getView creates it once and
 * stores it as the row view's tag for reuse.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;

final class ViewHolder2 {
    ImageView icon;
    TextView moreInfo;
    TextView moreInfo1;
    TextView name;
    AppListItemButton playButton;
    AppListItemButton shareButton;

    View body;

    final AppListAdapter2 adapter;

    ViewHolder2(final AppListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
