/*
 * Mutable holder for one app list row's position and child views. Every view field starts null and
 * is assigned from outside; ActiveReminderClickListener, for example, changes reminderView's
 * drawable. Only the owning adapter is fixed at construction.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;

final class AppListViewHolder {
    final AppServerListAdapter owner;
    int position;
    ImageView logoView;
    TextView reminderView;
    AppListItemButton actionButton;
    TextView moreInfoView;
    TextView middleTextView;
    View bodyView;
    View pkgLayoutTopView;
    TextView infoView;
    TextView countView;
    TextView notifyView;
    View updateInfoView;
    View itemView;
    AppListViewHolder(AppServerListAdapter owner) {
        this.owner = owner;
    }
}
