/*
 * Declares one callback that receives the new select-all state as a boolean.
 */
package com.baidu.gamebox.fragment;

public interface ActionCallback {

    void onSelectAllChanged(boolean result);

}
