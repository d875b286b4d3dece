/*
 * Builds one TabView per adapter page inside a horizontal LinearLayout and keeps the selected tab
 * in step with the ViewPager. setViewPager makes the indicator the pager's page-change listener
 * and rebuilds the tabs; updateTabs marks the current page's tab and posts a TabScrollTask that
 * centres it. tabSelector holds the pending task, so a newer one replaces it, detaching cancels it
 * and attaching reposts it. onMeasure sets the tab width cap from the available width and re-runs
 * updateTabs when an exact width changes.
 */
package com.baidu.gamebox.ui.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of text tabs over a ViewPager, one per page titled by the adapter's page title. A tap
 * switches the page; the pager's page changes select the tab and are handed on to the listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {

    /**
     * Holds the tab views in page order, so child i is the tab of page i.
     */
    private final LinearLayout tabLayout;

    /**
     * Null until setViewPager; updateTabs reads it without a check, so it needs a bound pager.
     */
    ViewPager pager;

    private ViewPager.OnPageChangeListener listener;

    /**
     * The widest a tab may measure; 0 or less means no cap.
     */
    int maxTabWidth;

    TabSelectionListener selectionListener;

    /**
     * Scrollable tabs keep their own width; otherwise the tabs share the indicator's width.
     */
    private boolean scrollable;

    /**
     * Pending TabScrollTask; onTabScrolled clears it once it has run.
     */
    private Runnable tabSelector;

    private final TabClickListener tabClickListener = new TabClickListener(this);

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // Match-parent height makes the tabs fill the strip; wrap-content width lets the row grow
        // past the view and scroll.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // With an exact width the row is stretched to fill the viewport, so a few tabs spread out
        // instead of bunching on the left.
        setFillViewport(lockedExpanded);

        // A tab may take at most 40% of the width with 3 or more tabs, half of it with 2.
        int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // E.g. an exact width of 1000 px gives maxTabWidth 400 with 4 tabs and 500 with 2
            // tabs.
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            // One tab, no tabs or an unspecified width leave the tabs uncapped.
            maxTabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width changed under an exact spec, so the selected tab is centred again for the new
        // width.
        if (lockedExpanded && oldWidth != getMeasuredWidth() && pager != null) {
            updateTabs();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelector != null) {
            // A scroll that was cancelled on detach is posted again once the view is attached.
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    /**
     * The pager must have its adapter already.
     */
    public final void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, so its listener and tabs stay as they are.
        if (pager == view) {
            return;
        }
        if (pager != null) {
            // Unhooks the old pager so its page changes no longer reach this indicator.
            pager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = view;
        // This replaces any page-change listener already on the pager; other code gets page events
        // by passing its listener to setOnPageChangeListener here.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabView tabView = new TabView(this, getContext());
            tabView.index = i;
            tabView.setFocusable(true);
            tabView.setOnClickListener(tabClickListener);
            // A null page title shows an empty tab.
            tabView.setText(title == null ? "" : title);
            // Scrollable tabs take their text width; otherwise width 0 with weight 1 gives every
            // tab an equal share.
            if (scrollable) {
                tabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Selects the tab of the pager's current page on the fresh tabs.
        updateTabs();
        requestLayout();
    }

    public final void setCurrentItem(int item) {
        if (pager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The tabs are updated here directly, so the selection shows without relying on the pager
        // calling onPageSelected.
        pager.setCurrentItem(item);
        updateTabs();
    }

    /**
     * Marks the tab of the pager's current page as selected and scrolls it to the middle.
     */
    final void updateTabs() {
        int item = pager.getCurrentItem();
        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Only one scroll stays pending: an earlier task is cancelled before the new one
                // is posted.
                if (tabSelector != null) {
                    removeCallbacks(tabSelector);
                }
                tabSelector = new TabScrollTask(this, child);
                post(tabSelector);
            }
        }
    }

    final void onTabScrolled() {
        // Called by TabScrollTask after it scrolls, so a later attach does not repeat a finished
        // scroll.
        tabSelector = null;
    }

    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is updated before the outside listener hears of the new page.
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
