package com.baidu.gamebox.ui.widget;

/**
 * Tab内容选中监听接口
 */
public interface TabSelectionListener {
    
    /**
     * 当Tab内容选中时的回调函数
     * @param index Tab内容的位置
     */
    void onTabSelected(int index);
}
