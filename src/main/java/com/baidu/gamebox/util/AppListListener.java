/*
 * Callback that UpgradeResponseHandler calls on each registered listener after an upgrade-check
 * response has updated the app entries.
 */
package com.baidu.gamebox.util;

public interface AppListListener {
    public void onAppsChanged();
}
