package com.baidu.gamebox.ui.widget;

/**
 * Asked to hide the soft keyboard.
 */
public interface HideKeyboardListener {

    void onHideKeyboard();
}
