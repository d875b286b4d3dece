package com.baidu.gamebox.ui.widget;

/**
 * Callback interface that is passed an integer when a page changes.
 */
public interface PageChangedListener {

    public abstract void onPageChanged(int i);
}
