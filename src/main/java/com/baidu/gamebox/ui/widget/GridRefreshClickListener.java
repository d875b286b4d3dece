/*
 * On click, passes the grid's apps list to its adapter, which stores it and redraws the grid.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class GridRefreshClickListener implements View.OnClickListener {
    final RelativeAppGridView grid;

    GridRefreshClickListener(RelativeAppGridView gridView) {
        grid = gridView;
    }
    public final void onClick(View v) {
        grid.adapter.setApps(grid.apps);
    }
}
