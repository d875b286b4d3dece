/*
 * Computes an int status for an app by checking, in order, the installed copy from AppManager, a
 * matching download task from DownloadManager, and the version difference between them. Returned
 * values are -1 for unusable input, 6, 7 or 1 from the version rules, or
 * DownloadManager.statusToCode of a task's download state. Each method may call
 * LocalApp.updateFrom, which can change the installed app's latest version and its stored entry.
 */
package com.baidu.gamebox.app;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.util.Logger;

/**
 * Appstate util
 *
 */
public class AppStatusHelper {

    public static final String TAG = AppStatusHelper.class.getSimpleName();

    /**
     * 获取app的状态
     * 此函数可能会更新本地app的最新版本信息
     */
    public static int getAppStatus(Context context, BaseApp app) {
        // The initial 6 is returned unchanged only on the branch where the version difference is
        // 0.
        int status = 6;
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            status = -1;
            return status;
        }
        String packageName = app.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            status = -1;
            return status;
        }
        // 获得本地app
        int onDeviceVersion = -1;
        int foundStatus = -1;
        LocalApp onDeviceApp = AppManager.getApp(packageName);
        if (BaseApp.isSameApp(onDeviceApp, app)) {
            // 更新显示名
            onDeviceApp.updateFrom(app, context);
            // Server version code minus the installed one. It stays -1 when the installed app
            // doesn't match, which later yields 1. E.g. server 12 and installed 10 give 2, and
            // without a matching task the status becomes 7.
            onDeviceVersion = app.getVersionCode() - onDeviceApp.getVersionCode();
            // 版本相等返回 打开
            if (BaseApp.isSameVersion(onDeviceApp, app)) {
                foundStatus = 6;
            }
        }
        DownloadTask record = null;
        // The task lookup runs only when the same version isn't already installed. A task counts
        // only when its app has the same key, or the same version if either key is empty.
        if (foundStatus == -1) {
            // 库中查找下载记录
            record = DownloadManager.findTask(app);
            if (record != null) {
                if (BaseApp.isSameApp(onDeviceApp, record.app)) {
                    onDeviceApp.updateFrom(record.app, context);
                }
                if (BaseApp.isSameAppKey(app, record.app)) {
                    foundStatus = DownloadManager.statusToCode(record.app.getDownloadState());
                }
            }
        }
        if (foundStatus == -1) {
            // 根据版本差决定状态
            if (onDeviceVersion > 0) {
                status = 7;
            } else if (onDeviceVersion == 0) {
                // impossible branch
                Logger.debug(TAG, "getAppStatus: impossible branch");
            } else {
                // Reached both when no matching install exists and when the installed version is
                // higher, e.g. installed 15 and server 12 give -3.
                status = 1;
            }
        } else {
            status = foundStatus;
        }
        return status;
    }
    /**
     * 通过记录获取app的状态
     */
    public static int getAppStatusFromRecord(Context context, DownloadTask record) {
        int status = -1;
        if (record == null || record.app == null) {
            status = -1;
            return status;
        }
        String packageName = record.app.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            // With no package name the alias is used and written back into the task's app, so the
            // task object is changed.
            packageName = record.app.getAlias();
            record.app.setPackageName(packageName);
        }
        if (TextUtils.isEmpty(packageName)) {
            status = -1;
            return status;
        }
        status = DownloadManager.statusToCode(record.app.getDownloadState());
        // 获得本地app
        LocalApp onDeviceApp = AppManager.getApp(packageName);
        if (BaseApp.isSameApp(onDeviceApp, record.app)) {
            // 更新显示名
            onDeviceApp.updateFrom(record.app, context);
            if (BaseApp.isSameVersion(onDeviceApp, record.app)
                    && status == 9) {
                // 已安装相同版本且下载状态为9时，显示为打开
                status = 6;
            }
        }
        return status;
    }

    /**
     * 获取LocalApp的状态
     * 此函数可能会更新app的最新版本信息
     * @param context context
     * @param app app
     * @return app状态
     */
    public static int getLocalAppStatus(Context context, LocalApp app) {
        int state = -1;
        if (app == null || TextUtils.isEmpty(app.getPackageName())) {
            return state;
        }
        DownloadTask record = null;
        // Looks up a task for the latest known version, or for the installed app itself when there
        // is none.
        BaseApp latestApp = app.getLatestApp() == null ? app : app.getLatestApp();
        // 检查是否有升级文件包
        record = DownloadManager.findTask(latestApp);
        if (record != null) {
            if (BaseApp.isSameApp(app, record.app)) {
                app.updateFrom(record.app, context);
            }
        }

        // Read after updateFrom, which may have replaced latestApp with the task's higher-version
        // app.
        if (app.getLatestApp() == null) {
            state = 6;
        } else {
            if (BaseApp.isSameVersion(app.getLatestApp(), app)) {
                state = 6;
            } else {
                // 版本作比较
                int versionDiff = app.getLatestApp()
                        .getVersionCode() - app.getVersionCode();

                // 大于0 则需要更新
                if (versionDiff > 0) {
                    // 检查本地记录在下载列表的状态
                    if (record != null && BaseApp.isSameAppKey(record.app,  app.getLatestApp())) {
                        // Only a task for exactly the latest version supplies the status; any
                        // other case gives 7.
                        state = DownloadManager.statusToCode(record.app.getDownloadState());
                    } else {
                        state = 7;
                    }
                } else if (versionDiff == 0) {
                    //  ERROR
                    Logger.debug(TAG, "getAppStatus: impossible branch");
                    state = 6;
                } else {
                    state = 1;
                }
            }
        }
        return state;
    }
}
