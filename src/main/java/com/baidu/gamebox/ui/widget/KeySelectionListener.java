package com.baidu.gamebox.ui.widget;

/**
 * 基于关键字的选择监听器
 */
public interface KeySelectionListener {
    
    /**
     * 选择关键字改变后的回调函数
     * @param key
     */
    void onKeySelected(String key);
}
