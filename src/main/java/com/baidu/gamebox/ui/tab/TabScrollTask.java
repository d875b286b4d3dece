package com.baidu.gamebox.ui.tab;

import android.view.View;

/**
 * Scrolls the indicator so that the given tab sits in its middle.
 */
final class TabScrollTask implements Runnable {

    final TabPageIndicator indicator;

    final View tabView;

    TabScrollTask(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.onTabScrolled();
    }
}
