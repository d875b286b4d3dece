package com.baidu.gamebox.ui.widget;

/**
 * 选中索引位置的监听器
 *
 */
public interface IndexListener {
    
    /**
     * 索引位置改变后的回调函数
     * @param in
     */
    void onIndexChanged(int in);
}
