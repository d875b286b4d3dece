package com.baidu.gamebox.ui.tab;

import android.support.v4.view.bb;

/**
 * Adds no members; it only gives bb a name in this package.
 */
public interface TabPageChangeListener extends bb {
}
