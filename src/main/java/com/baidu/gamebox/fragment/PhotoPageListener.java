/*
 * Adapts the full-screen fragment's static screenshot lists to a ViewPager. When imageList is set
 * it takes precedence over imageUrls, both in getCount and in loadImage, so a position always
 * indexes the same list that set the page count. instantiateItem builds and attaches the page
 * view, then hands it to loadImage. The retry listener that PhotoClickListener supplies calls back
 * into loadImage for the same position and view.
 */
package com.baidu.gamebox.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.gamebox.download.DownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of the full-screen pager: one ImageView per screenshot, loaded at screen width. A failed
 * page gets a PhotoClickListener that loads it again.
 */
final class PhotoPageListener extends PagerAdapter {
    final FullScreenImageFragment fragment;

    PhotoPageListener(FullScreenImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        if (FullScreenImageFragment.imageList != null) {
            return FullScreenImageFragment.imageList.size();
        }
        // When both lists are null there are no pages.
        return FullScreenImageFragment.imageUrls == null ? 0 : FullScreenImageFragment.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view must be a child of the container, because the pager matches the returned object
        // to a child view through isViewFromObject.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The retry listener keeps this adapter, the position and the view, so a reload fills the
        // same page.
        loadImage(position, imageView, new PhotoClickListener(this, position, imageView));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each load is paired with the DownloadManager.endOperation call in ImageLoadListener.
     */
    final void loadImage(int position, ImageView imageView, View.OnClickListener retry) {
        String url;
        if (FullScreenImageFragment.imageList != null) {
            // The screenshot URL is built from cdnHeader and the screen width in pixels, which
            // loads the image at screen width.
            url = FullScreenImageFragment.imageList.get(position).getDisplayUrl(FullScreenImageFragment.cdnHeader,
                    imageView.getResources().getDisplayMetrics().widthPixels);
        } else {
            url = FullScreenImageFragment.imageUrls.get(position);
        }
        // A retry listener left by an earlier failed load is removed, so a tap during this load
        // does not start a second one.
        imageView.setOnClickListener(null);
        DownloadManager.beginOperation();
        ImageLoader.getInstance().displayImage(url, imageView, fragment.imageLoader,
                new ImageLoadListener(this, position, imageView, retry));
    }
}
