package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.CheckableImageView;
import com.baidu.gamebox.ui.widget.MyProgressBar;

/**
 * Holds references to one row's views and its position; the owning DownloadListAdapter is fixed
 * when the holder is created.
 */
final class FavorItemHolder {
    TextView titleView;
    ImageView iconView;
    TextView versionView;
    TextView sizeView;
    View infoLayout;
    MyProgressBar progressBar;
    TextView statusView;
    TextView rankText;
    AppListItemButton actionButton;
    View bottomView;
    int position;
    View iconContainer;
    View infoView;
    View tagView;
    View detailView;
    View divider;
    CheckableImageView arrowView;
    View moreView;
    final DownloadListAdapter adapter;

    private FavorItemHolder(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    FavorItemHolder(DownloadListAdapter downloadlistadapter, byte byte0) {
        this(downloadlistadapter);
    }
}
