package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.model.json.JSONImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Shows images full screen in a pager. The image data lives in static fields, so only one set
 * exists at a time. setImages must run before the view is built, and onDestroy() resets the fields to null
 * and 0, unless the activity is being recreated for a configuration change.
 */
public final class FullScreenImageFragment extends BaseFragment {
    private static int startIndex = 0;
    static ArrayList<JSONImage> imageList;
    static ArrayList<String> imageUrls;
    static JSONCdnHeader cdnHeader;
    ViewPager photoPager;
    DisplayImageOptions imageLoader = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    private CirclePageIndicator indicator = null;
    private PagerAdapter pageChangeListener = new PhotoPageListener(this);

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. Later calls reuse contentView, so startIndex is applied
        // only when the view is first built.
        if (contentView == null) {
            context = getActivity().getBaseContext();
            contentView = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(R.layout.full_screen_image, null);
            // 屏幕大图
            photoPager = (ViewPager) contentView.findViewById(R.id.full_photo_pager);
            // The adapter and the indicator are attached before startIndex is passed to the
            // pager. That way they see the starting page too.
            photoPager.setAdapter(pageChangeListener);
            indicator = (CirclePageIndicator) contentView.findViewById(R.id.indicator);
            indicator.setViewPager(photoPager);
            photoPager.setCurrentItem(startIndex);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must be called before the fragment builds its view. Otherwise startIndex is still 0 and the
     * lists are still null.
     */
    public static void setImages(ArrayList<JSONImage> imageList, ArrayList<String> imageUrls,
            JSONCdnHeader cdnHeader, int startIndex) {
        FullScreenImageFragment.imageList = imageList;
        FullScreenImageFragment.imageUrls = imageUrls ;
        FullScreenImageFragment.cdnHeader = cdnHeader;
        FullScreenImageFragment.startIndex = startIndex;
    }

    @Override
    public void initViews() {
    }

    /**
     * Clears the shared static state so a later opening cannot show this set of images.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        imageList = null;
        imageUrls = null;
        cdnHeader = null;
        startIndex = 0;
    }
    
    
}
