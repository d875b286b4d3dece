/*
 * Shows a horizontally paged banner of ItemKey entries with a circle indicator and automatic
 * advance. Construction sizes the pager from the screen width and a design aspect ratio, inflates
 * the layout and attaches a BannerPagerAdapter. setData then replaces the items and restarts the
 * pager at position 672. Auto-advance is a handler message with what 1: scheduleNext queues it
 * five seconds ahead, onMessage moves one page on, and the resulting page selection queues the
 * next one. Dragging or settling cancels the pending advance through stopAutoScroll, and returning
 * to idle queues it again.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.MessageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, MessageListener {

    protected Context context = null;
    protected BannerViewPager viewPager = null;
    protected BannerPagerAdapter adapter = null;
    protected CirclePageIndicator indicator = null;
    /**
     * Holds at most 20 non-null keys and is replaced only by setData; its size decides whether the
     * banner, indicator and pager are shown.
     */
    protected ArrayList<ItemKey> items = new ArrayList<ItemKey>();
    /**
     * Pixel size applied to the pager in setupViews; init sets width to the screen width and
     * scales height from the design size.
     */
    protected int height = 0;
    protected int width = 0;
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showStubImage(R.drawable.default_banner_pager).build(); // 默认显示的图片
    protected DisplayImageOptions exactOptions;//以控件的宽高为基准开始显示图片
    /**
     * Handler from a MessageHost built around this listener; every auto-advance step is posted and
     * cancelled on it with what 1.
     */
    protected Handler handler = new MessageHost(this).getHandler();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithDefaultSize(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithDefaultSize(context);
    }

    public BannerView(Context context, int width, int height) {
        super(context);
        init(context, width, height);
    }

    /**
     * Must run before setupViews, which reads width, height and adapter. A subclass override of
     * setupViews is therefore called from here, inside the superclass constructor.
     */
    private void init(Context context, int designWidth, int designHeight) {
        this.context = context;

        this.width = CommonUtils.getScreenWidth(context);
        // The two narrowest screen widths get a reduced ratio. For a 720x300 design: at width 240
        // the height is 240*600/2160 = 66, at 320 it is 320*1500/4320 = 111, and at 1080 it is
        // 1080*300/720 = 450.
        if (width == 240) {
            height = (int) ((double) width * ((double) (designHeight * 2) / (double) (designWidth * 3)));
        } else if (width == 320) {
            height = (int) ((double) width * ((double) (designHeight * 5) / (double) (designWidth * 6)));
        } else {
            height = (int) ((double) width * ((double) designHeight / (double) designWidth));
        }

        exactOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        adapter = new BannerPagerAdapter(BannerView.this);

        setupViews();
    }

    @Override
    public final void onMessage(Message message) {
        switch (message.what) {
            case 1: {
                // Clears any pending advance so at most one stays queued. The next one is queued
                // again from onPageSelected through scheduleNext.
                handler.removeMessages(1);
                int count = adapter.getRealCount();
                // Advances only when the adapter reports more than two real pages, the same
                // condition scheduleNext uses.
                if (count > 2) {
                    int position = viewPager.getCurrentItem() + 1;
                    // 循环滚动，位置过大时回到起始区间
                    if (position > 1200) {
                        position -= 672;
                        position = position % count + 672;
                    }
                    viewPager.setCurrentItem(position);
                }
                break;
            }
            default:
                break;
        }
    }

    private void initWithDefaultSize(Context context) {
        int width = getResources().getDimensionPixelSize(R.dimen.banner_width);
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        init(context, width, height);
    }

    protected void setupViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.banner_view_layout, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.viewpager);
        // Width and height come from init, so the pager keeps the computed aspect ratio whatever
        // the layout file declares.
        viewPager.setLayoutParams(new LayoutParams(width, height));
        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Page-change callbacks are registered on the indicator rather than directly on the pager.
        indicator.setOnPageChangeListener(this);
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the layout's touch handling is swallowed and the event
        // reported as not handled; onInterceptTouchEvent below does the same.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    
    public final BannerViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Cancels the queued advance; a later idle scroll state or page selection queues a new one.
     */
    public final void stopAutoScroll() {
        handler.removeMessages(1);
        viewPager.clearAnimation();
    }

    /**
     * Replaces any queued advance with one due in 5000 ms, and only when more than two real pages
     * exist, so one- or two-page banners never auto-scroll.
     */
    private void scheduleNext() {
        handler.removeMessages(1);
        if (adapter.getRealCount() > 2) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        scheduleNext();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state. The next advance is queued once a drag or settle
        // ends, and any other state cancels it so the banner does not jump during user
        // interaction.
        switch (state) {
            case 0:
                scheduleNext();
                break;

            default:
                stopAutoScroll();
                break;
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds only when the incoming list differs from the stored one, so repeated calls with the
     * same data neither reset the current page nor restart the timer.
     */
    public final void setData(ArrayList<ItemKey> items) {
        boolean changed = false;
        int size = items.size();

        // Differing sizes count as a change, except when 20 items are stored and at least 20
        // arrive; then the first min(size, 20) entries are compared. Example: 20 stored and 25
        // incoming with equal first 20 means no change. A null entry in the compared range always
        // counts as a change.
        if (size != this.items.size() && (this.items.size() != 20 || size < 20)) {
            changed = true;
        } else {
            int count = size > 20 ? 20 : size;
            for (int i = 0; i < count; i++) {
                if (items.get(i) == null || !items.get(i).equals(this.items.get(i))) {
                    changed = true;
                    break;
                }
            }
        }

        if (changed) {
            this.items.clear();
            // Null entries are dropped and adding stops at 20, so the stored list may be shorter
            // than the input.
            for (int i = 0; i < items.size(); i++) {
                ItemKey item = items.get(i);
                if (null != item && this.items.size() < 20) {
                    this.items.add(item);
                }
            }

            // INVISIBLE rather than GONE keeps the banner's space in the layout when there are no
            // items.
            this.setVisibility(this.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            indicator.setViewPager(viewPager);
            if (this.items.size() > 0) {
                // A single item hides the indicator and queues nothing. Two or more show it from
                // its first dot and call scheduleNext, which still queues only for more than two
                // real pages.
                if (this.items.size() > 1) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setCurrentItem(0);
                    scheduleNext();
                } else {
                    indicator.setVisibility(View.GONE);
                }
                // Every non-empty list restarts at 672, the base the wraparound in onMessage
                // maps back to.
                viewPager.setCurrentItem(672);
                viewPager.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook for subclasses to wrap a page view; the base returns it unchanged, and bindItemView
     * below is the matching no-op rebinding hook.
     */
    protected View wrapItemView(int index, View view) {
        return view;
    }

    protected void bindItemView(int index, View view) {
    }

    @Override
    public final boolean isActive() {
        // Reports this listener as active only while the view is attached to a parent.
        return getParent() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

}
