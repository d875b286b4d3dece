/*
 * Page listener for the screenshot strip that opens the full-screen image viewer at the selected
 * page. It stores the images, URLs, CDN header and position through
 * FullScreenImageFragment.setImages. It then starts BaseContainerActivity with fragment_index 6
 * and calls com.baidu.mobstat.b.a with "CLICK" and "search_page".
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.content.Intent;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.ui.widget.PageSelectedListener;

import java.util.ArrayList;

final class ScreenshotClickListener implements PageSelectedListener {
    final GameInfoFragment fragment;
    final ArrayList images;
    final ArrayList imageUrls;
    final JSONAppDetail detail;

    ScreenshotClickListener(GameInfoFragment fragment, ArrayList images, ArrayList imageUrls, JSONAppDetail appDetail) {
        this.fragment = fragment;
        this.images = images;
        this.imageUrls = imageUrls;
        this.detail = appDetail;
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing opens unless shouldShowLoading() is true and the fragment still has an activity.
        if (fragment.shouldShowLoading()) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                // The images are set statically before startActivity, so they are already in place
                // when the new screen is launched.
                FullScreenImageFragment.setImages(this.images, this.imageUrls, detail.getCdnHeader(), position);
                Intent intent = new Intent(activity, BaseContainerActivity.class);
                intent.putExtra("fragment_index", 6);
                activity.startActivity(intent);
                com.baidu.mobstat.b.a(this.fragment.getActivity(), "CLICK", "search_page");
            }
        }
    }

}
