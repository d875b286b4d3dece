package com.baidu.gamebox.ui.tab;

import android.support.v4.view.ViewPager;

/**
 * Adds no members; it only gives ViewPager.OnPageChangeListener a name in this package.
 */
public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {
}
