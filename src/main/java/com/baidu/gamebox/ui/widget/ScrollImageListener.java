package com.baidu.gamebox.ui.widget;

import android.graphics.Bitmap;

import com.baidu.gamebox.download.DownloadManager;

/**
 * Keeps its ScrollImageView. Three of the four callbacks each end one DownloadManager operation;
 * the no-argument a() does nothing.
 */
final class ScrollImageListener implements com.b.a.b.a.c {

    final ScrollImageView scrollView;

    ScrollImageListener(ScrollImageView scrollview) {
        scrollView = scrollview;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
        DownloadManager.endOperation();
    }

    @Override
    public final void b() {
        DownloadManager.endOperation();
    }

    @Override
    public final void c() {
        DownloadManager.endOperation();
    }
}
