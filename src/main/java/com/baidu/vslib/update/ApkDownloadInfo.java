/*
 * Describes the optional second download queued beside an update. Only the file name carries data;
 * it comes from the ad package name in the checker's update info, and the other getters return
 * null or 0.
 */
package com.baidu.vslib.update;

import com.baidu.vslib.remote.JsonUtils;

final class ApkDownloadInfo implements DownloadInfo {
    final DownloadClickListener owner;

    ApkDownloadInfo(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public String getCheckUrl() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getFileName() {
        // For example, an ad_package_name of "com.example.app" yields "com.example.app.apk".
        return JsonUtils.getString(owner.owner.updateInfo, "ad_package_name") + ".apk";
    }

    @Override
    public int getIconId() {
        return 0;
    }
}
