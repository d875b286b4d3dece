package com.baidu.gamebox.listener;

/**
 * Told by AppManager when an installed app changes.
 */
public interface AppChangeListener {
    /**
     * @param status 1 installed, 2 removed, 3 updated
     */
    void onAppStatusChanged(String packageName, int status);
}
