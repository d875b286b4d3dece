package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.RateView;

/**
 * Holds references to one row's child views, together with the adapter that owns the row.
 */
public final class AppListItemHolder {

    LinearLayout infoLayout;
    TextView titleText;
    TextView sizeView;
    TextView versionView;
    TextView dateView;
    ImageView playIcon;
    ImageView iconView;
    ImageView statusIcon;
    TextView statusView;
    AppListItemButton actionButton;
    RateView rateView;
    View divider;
    TextView tagView;
    FrameLayout iconContainer;
    final AppListAdapter adapter;

    public AppListItemHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
