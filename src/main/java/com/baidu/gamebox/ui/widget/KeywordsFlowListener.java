package com.baidu.gamebox.ui.widget;

/**
 * listener for KeywordsFlow
 */
public interface KeywordsFlowListener {
}
