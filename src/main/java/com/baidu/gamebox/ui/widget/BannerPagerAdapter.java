/*
 * Pager adapter that shows BannerView items as an endless carousel. With more than one item, it
 * reports 1800 pages and maps each page to an item index counted from page 672, so paging works in
 * both directions. Page views are FrameLayouts that are inflated once and then reused through a
 * ViewRecycler keyed by their page tag. Each bind takes the banner image from the image loader's
 * disc cache when the file exists, loads it through the loader otherwise, and attaches a click
 * listener that carries the real item index.
 */
package com.baidu.gamebox.ui.widget;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.gamebox.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public final class BannerPagerAdapter extends PagerAdapter {

    final BannerView bannerView;
    /**
     * Holds pages removed by destroyItem; instantiateItem asks it for a view by page tag before
     * inflating a new one.
     */
    private ViewRecycler<FrameLayout> recycledViews = new ViewRecycler<FrameLayout>();

    public BannerPagerAdapter(BannerView bannerview) {
        bannerView = bannerview;
    }

    @Override
    public final void destroyItem(View view, int pos, Object obj) {
        ((ViewPager) view).removeView((View) obj);
        FrameLayout linearlayout = (FrameLayout) obj;
        // Page 672 keeps its bitmap when removed; every other page has its bitmap cleared before
        // it is recycled.
        if (pos != 672) {
            ((ImageView) linearlayout.findViewById(R.id.banner_full_img)).setImageBitmap(null);
        }
        recycledViews.recycle(linearlayout);
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewgroup, int position, Object obj) {
        super.setPrimaryItem(viewgroup, position, obj);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returns POSITION_NONE, so every data change makes the pager rebuild all pages.
        return -2;
    }

    @Override
    public final int getCount() {
        int i = getRealCount();
        // One item gives a single page with no looping, and an empty list gives zero pages.
        return i > 1 ? 1800 : i;
    }

    public final int getRealCount() {
        return bannerView.items.size();
    }

    public final int toRealPosition(int j) {
        int i = getRealCount();
        int loopedPos0 = j - 672;
        // Java's % keeps the sign of j - 672, so negative results are raised into 0..i-1: with 3
        // items, page 670 gives -2 and then 1. At least one item is required, since % 0 throws.
        for (loopedPos0 = loopedPos0 % i; loopedPos0 < 0; loopedPos0 += i) ;
        return loopedPos0;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        int pos = toRealPosition(position);
        FrameLayout linearlayout = recycledViews.obtainByTag(position);
        File localFile = null;
        View itemView;
        if (linearlayout == null) {
            FrameLayout inflated = (FrameLayout) LayoutInflater.from(bannerView.context).inflate(R.layout.banner_images, null, false);
            itemView = this.bannerView.wrapItemView(pos, inflated);
        } else {
            Object localObject1 = linearlayout.getTag();
            // A reused view last tagged 672 still holds its bitmap from destroyItem, so the bitmap
            // is cleared before the view shows another page.
            if ((localObject1 != null) && (((Integer) localObject1).intValue() == 672) && (position != 672)) {
                ((ImageView) linearlayout.findViewById(R.id.banner_full_img)).setImageBitmap(null);
            }
            itemView = linearlayout;
        }
        itemView.setTag(Integer.valueOf(position));
        String banner_url = this.bannerView.items.get(pos).key;

        ImageView banner_imageview = (ImageView) itemView.findViewById(R.id.banner_full_img);
        banner_imageview.setLayoutParams(new FrameLayout.LayoutParams(this.bannerView.width, this.bannerView.height));
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            localFile = imageLoader.getDiscCache().get(banner_url);
        }
        // Prefer the cached file; fall back to loading the url.
        if ((localFile == null) || (localFile.exists()) == false) {
            imageLoader.displayImage(banner_url, banner_imageview, this.bannerView.defaultOptions);
        } else {
            try {
                banner_imageview.setImageURI(Uri.fromFile(localFile));
            } catch (OutOfMemoryError e1) {
                imageLoader.displayImage(banner_url, banner_imageview, this.bannerView.defaultOptions);
            }
        }

        banner_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner_imageview.setMinimumWidth(bannerView.width);
        banner_imageview.setMinimumHeight(bannerView.height);
        banner_imageview.setMaxWidth(bannerView.width);
        banner_imageview.setMaxHeight(this.bannerView.height);
        banner_imageview.setClickable(true);
        banner_imageview.setFocusable(true);
        // The listener gets the real item index, not the pager page number.
        banner_imageview.setOnClickListener(new BannerItemClickListener(this, pos));
        bannerView.bindItemView(pos, itemView);
        ((ViewPager) view).addView(itemView);
        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
