package com.baidu.gamebox.ui.widget;

/**
 * Callback interface that is passed an integer when an item changes.
 */
public interface ItemChangedListener {
    void onItemChanged(int i);
}
