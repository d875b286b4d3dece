/*
 * Forwards a click on a banner image to the banner view's item click listener, when one is set.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

final class BannerItemClickListener implements View.OnClickListener{

    final BannerPagerAdapter adapter;
    final int position;

    BannerItemClickListener(BannerPagerAdapter bannerPagerAdapter, int pos){
        adapter = bannerPagerAdapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        // Passes a null parent, the real item position and the clicked view's id.
        if(adapter.bannerView.onItemClickListener != null)
            adapter.bannerView.onItemClickListener.onItemClick(null, view, position, view.getId());
    }
}
