/*
 * Holds the views of one download-list row with its position and owning DownloadListAdapter, so a
 * recycled row can be rebound without looking its views up again.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.CheckableImageView;
import com.baidu.gamebox.ui.widget.MyProgressBar;

final class FavorItemHolder {
    ImageView iconView;
    TextView rankText;
    TextView sizeView;
    AppListItemButton actionButton;
    TextView completeText;
    View detailButton;
    View redownloadButton;
    TextView completeSizeView;
    TextView progressText;
    MyProgressBar progressBar;
    View popupBottomLayout;
    View progressLayout;
    View shareButton;
    View deleteButton;
    View editContainer;
    CheckableImageView arrowView;
    View itemView;
    int position;
    final DownloadListAdapter adapter;

    private FavorItemHolder(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Package-visible constructor that forwards to the private one, storing only the adapter.
     */
    FavorItemHolder(DownloadListAdapter downloadlistadapter, byte byte0) {
        this(downloadlistadapter);
    }
}
