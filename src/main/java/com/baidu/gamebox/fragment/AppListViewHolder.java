package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;

/**
 * Caches one row's child views so a recycled row does not look them up again.
 */
final class AppListViewHolder {
    final AppServerListAdapter owner;
    int position;
    View tagView;
    ImageView logoView;
    TextView countView;
    TextView infoView;
    TextView versionView;
    AppListItemButton actionButton;
    TextView statusView;
    TextView dateView;
    TextView reminderView;
    View infoLayout;
    View bottomView;
    View divider;
    private AppListViewHolder(AppServerListAdapter owner) {
        this.owner = owner;
    }

    /**
     * Only forwards to the private constructor.
     */
    AppListViewHolder(AppServerListAdapter owner, byte unused) {
        this(owner);
    }
}
