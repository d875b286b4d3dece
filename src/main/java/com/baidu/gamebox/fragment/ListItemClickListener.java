/*
 * Handles a tap on a local app row. Apps that cannot be updated open their detail screen.
 * Updatable ones toggle an expanded panel through the adapter, and any other row that is open is
 * collapsed first.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.AppViewState;

final class ListItemClickListener implements View.OnClickListener {
    final LocalAppListAdapter adapter;

    final AppViewState item;

    final ViewHolder2 holder;

    final int position;

    ListItemClickListener(LocalAppListAdapter adapter, AppViewState item,
            ViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!item.isUpdatable()) {
            // The detail screen receives the package name under the gamePkgName extra.
            Intent i = new Intent(adapter.context, GameDetailActivity.class);
            i.putExtra("gamePkgName", item.getPackageName());
            adapter.context.startActivity(i);
        } else {
            // The tapped item is marked as expanded before any check, so the collapse path below
            // must reset it to null.
            adapter.setExpandedItem(item);
            View lastExpandedView = adapter.getExpandedView();
            // No row is expanded yet, so this row simply opens.
            if (lastExpandedView == null) {
                adapter.expandItem(holder.body, position);
            } else {
                LinearLayout bottom = (LinearLayout) lastExpandedView
                        .findViewById(R.id.layout_popup_bottom);
                // The same row was tapped again. A visible bottom panel means it is open and gets
                // collapsed; otherwise it is reopened. Both paths return before the b.a call.
                if (holder.body == lastExpandedView) {
                    if (bottom.getVisibility() == LinearLayout.VISIBLE) {
                        LocalAppListAdapter.collapseItem(lastExpandedView);
                        adapter.setExpandedItem(null);
                        return;
                    } else {
                        adapter.expandItem(lastExpandedView, position);
                        return;
                    }
                } else {
                    // A different row was open, so that row is closed before this one expands.
                    LocalAppListAdapter.collapseItem(lastExpandedView);
                    adapter.expandItem(holder.body, position);
                }
            }
            com.baidu.mobstat.b.a(v.getContext(), "ITEM_CLICKED", "pageManage");
        }
    }
}
