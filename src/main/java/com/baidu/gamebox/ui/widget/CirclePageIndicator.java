package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The banner's dots: the served indicator, one dot for each real banner. The served class counts
 * its pager's adapter, so it is bound to a detached pager whose adapter reports getRealCount(), and
 * each looped page position is handed on as its real index.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {
    private BannerPagerAdapter pages;
    private final ViewPager dots;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new ViewPager(context) {
            @Override
            public PagerAdapter getAdapter() {
                return new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return pages.getRealCount();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }
                };
            }
        };
    }

    @Override
    public void setViewPager(ViewPager view) {
        pages = (BannerPagerAdapter) view.getAdapter();
        super.setViewPager(dots);
        view.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(real(position));
    }

    /** An empty pager still reports page 0, and toRealPosition needs a banner. */
    private int real(int position) {
        return pages.getRealCount() == 0 ? 0 : pages.toRealPosition(position);
    }

    /** The detached pager can't be dragged, so touches stay with the banner's own pager. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
