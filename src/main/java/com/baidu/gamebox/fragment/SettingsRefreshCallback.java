/*
 * Connects the refresh hook to SettingsFragment, redrawing its download destination label on each
 * onRefresh call.
 */
package com.baidu.gamebox.fragment;

final class SettingsRefreshCallback implements RefreshCallback {
    final SettingsFragment owner;
    SettingsRefreshCallback(SettingsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onRefresh() {
        owner.refreshDownloadDesc();
    }
}
