package com.baidu.gamebox.ui.widget;

/**
 * Callback interface that is passed an integer when a page is selected.
 */
public interface PageSelectedListener {

    public abstract void onPageSelected(int i);
}
