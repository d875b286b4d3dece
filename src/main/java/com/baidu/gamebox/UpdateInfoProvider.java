/*
 * Supplies the fixed values an UpdateSource needs: the server app name and display name from
 * string resources, the APK file name, the launcher icon, and two URLs taken from AppConstants.
 */
package com.baidu.gamebox;

import android.content.Context;

import com.baidu.vslib.update.UpdateSource;

/**
 * 更新信息提供者
 */
public final class UpdateInfoProvider implements UpdateSource {
    private final Context context;

    public UpdateInfoProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public String getServerAppName() {
        return context.getString(R.string.server_app_name);
    }

    @Override
    public String getApkFileName() {
        return "GameBox.apk";
    }

    @Override
    public String getAppDisplayName() {
        return context.getString(R.string.app_name);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_launcher;
    }

    /**
     * Returns AppConstants.VERSION_CHECK_URL, while getUpdateCheckUrl below returns
     * RECOMMEND_APP_URL.
     */
    @Override
    public String getUpdateUrl() {
        return AppConstants.VERSION_CHECK_URL;
    }

    @Override
    public String getUpdateCheckUrl() {
        return AppConstants.RECOMMEND_APP_URL;
    }
}
