/*
 * One-method hook; SettingsRefreshCallback uses it to redraw the download destination label.
 */
package com.baidu.gamebox.fragment;

public interface RefreshCallback {
    public void onRefresh();
}
