/*
 * Supplies the update library's UpdateConfigProvider settings. The server-side and display app
 * names are read from string resources through the held Context, while the APK file name and icon
 * resource are fixed values.
 */
package com.baidu.gamebox.update;

import android.content.Context;

import com.baidu.gamebox.R;
import com.baidu.vslib.update.UpdateConfigProvider;

public final class UpdateConfig implements UpdateConfigProvider {
    private final Context context;

    public UpdateConfig(final Context context) {
        this.context = context;
    }

    @Override
    public final String getServerAppName() {
        return this.context.getString(R.string.server_app_name);
    }

    @Override
    public final String getApkFileName() {
        return "BaiduGameBox.apk";
    }

    @Override
    public final String getAppName() {
        return this.context.getString(R.string.app_name);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_launcher;
    }
}
