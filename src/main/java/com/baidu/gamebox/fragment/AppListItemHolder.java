/*
 * Holds the child views of one app list row in package-private fields, which code in this package
 * fills and reads, plus the AppListAdapter given when the holder is built.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.RateView;

public final class AppListItemHolder {

    TextView rankView;
    ImageView cornerTagView;
    ImageView iconView;
    ImageView arrowView;
    TextView titleView;
    TextView downloadCountView;
    TextView infoView;
    TextView extraInfoView;
    AppListItemButton actionButton;
    RateView rateView;
    View topHalf;
    FrameLayout bottomHalf;
    LinearLayout bodyLayout;
    TextView bottomTextView;
    /**
     * This is the only field the constructor sets; every view field starts null until something
     * outside this class assigns it.
     */
    final AppListAdapter adapter;

    public AppListItemHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
