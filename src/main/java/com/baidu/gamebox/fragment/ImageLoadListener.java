/*
 * Image-loader callback for one page of the full-screen image pager. Every end result clears the
 * fragment's loading state. A successful load installs a CloseActivityListener, so a tap closes
 * the screen. A failed or cancelled load installs the retry click listener instead.
 */
package com.baidu.gamebox.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.util.VslibUtils;

final class ImageLoadListener implements ImageLoadingListener {

    /**
     *  图片索引
     */
    final int position;

    final ImageView imageView;

    /**
     *  加载失败时设置给图片，点击后重新加载
     */
    final View.OnClickListener clickListener;

    final PhotoPageListener owner;

    /**
     * 构造器.
     * @param owner
     * @param position
     * @param iv
     * @param clickListener
     */
    ImageLoadListener(PhotoPageListener owner, int position, ImageView iv,
            View.OnClickListener clickListener) {
        this.owner = owner;
        this.position = position;
        this.imageView = iv;
        this.clickListener = clickListener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The loading state is raised only when the pager's current item equals this listener's position,
        // so other pages do not raise it.
        if (owner.fragment.photoPager.getCurrentItem() == position) {
            owner.fragment.setLoading(true);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Loading is cleared without a page check, unlike onLoadingStarted, so a finished load on
        // any page clears the indicator.
        owner.fragment.setLoading(false);
        //加载图片成功后再设置触发事件
        imageView.setOnClickListener(new CloseActivityListener(this));
        // DownloadManager.endOperation() runs in each of the three end callbacks (complete,
        // failed, cancelled), but not when loading starts.
        DownloadManager.endOperation();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.fragment.setLoading(false);
        // A toast appears only when no network is available. Other failures show nothing, but the
        // image still becomes tappable for a retry.
        if (!VslibUtils.isNetworkAvailable(owner.fragment.context)) {
            ToastQueue.showStringResource(R.string.no_connection_toast);
        }
        // The image's click listener is swapped for the retry listener, so the next tap reloads
        // this image.
        imageView.setOnClickListener(clickListener);
        DownloadManager.endOperation();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.fragment.setLoading(false);
        // 失败的图片设置点击事件去重新加载
        imageView.setOnClickListener(clickListener);
        DownloadManager.endOperation();
    }

}
