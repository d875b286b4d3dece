/*
 * Image-loading callbacks that close a DownloadManager operation for each finished load. The call
 * to endOperation happens however the load ends, so the operation is closed on success, on failure
 * and on cancellation alike.
 */
package com.baidu.gamebox.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.gamebox.download.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Keeps its ScrollImageView. Three of the four callbacks each end one DownloadManager operation;
 * onLoadingStarted does nothing.
 */
final class ScrollImageListener implements ImageLoadingListener {

    final ScrollImageView scrollView;

    ScrollImageListener(ScrollImageView scrollview) {
        scrollView = scrollview;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        DownloadManager.endOperation();
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure and cancellation also close the operation, so a broken or aborted load does not
        // leave it open.
        DownloadManager.endOperation();
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        DownloadManager.endOperation();
    }
}
