/*
 * Toggles the bottom panel of a favorite row and keeps at most one row open. It finds the row's
 * holder through itemViewMap, shows the panel unless this row is the open one and already visible,
 * collapses any other open row, then records the new open position. For example, with row 2 open,
 * tapping row 5 opens 5 and closes 2; tapping row 5 again closes it and sets expandedPosition to
 * -1.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

final class ItemExpandClickListener implements View.OnClickListener {
    final FavorAdapter adapter;
    final App app;
    final int position;

    ItemExpandClickListener(FavorAdapter adapter, App app, int position) {
        super();
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppListItemHolder holder2 = (AppListItemHolder)adapter.itemViewMap.get(app.getPackageName());
        int visibility = (adapter.expandedPosition != position ||
                holder2.bottomHalf.getVisibility() != 0) ? 0 : 8;
        holder2.bottomHalf.setVisibility(visibility);
        
        ((ImageView)holder2.topHalf.findViewById(R.id.pkg_item_arrow)).setImageResource(
                (visibility == 0) ? R.drawable.arrow_icon_up : R.drawable.arrow_icon_down);
        // collapse the previously expanded item
        if (adapter.expandedPosition != position) {
            // With expandedPosition at -1, getItem returns null, so nothing is collapsed.
            App expanded = (App)adapter.getItem(adapter.expandedPosition);
            if (expanded != null) {
                AppListItemHolder viewHolder = (AppListItemHolder)adapter.itemViewMap.get(expanded.getPackageName());
                if ((viewHolder != null) && (viewHolder.bottomHalf != null)) {
                    viewHolder.bottomHalf.setVisibility(View.GONE);
                    ((ImageView)viewHolder.topHalf.findViewById(R.id.pkg_item_arrow))
                    .setImageResource(R.drawable.arrow_icon_down);
                }
            }
        }
        if (visibility == 0) {
            adapter.expandedPosition = position;
        } else {
            adapter.expandedPosition = -1;
        }
    }
}
