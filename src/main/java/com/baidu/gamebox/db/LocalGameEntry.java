/*
 * Holds one game's local_game row in memory: package metadata, usage and traffic counters,
 * update-ignore settings, favorite fields, and an attached App whose version is checked for
 * updates. loadFromPackage fills the package fields from the installed package, and setApp keeps
 * the highest-version App it is offered. isUpdatable checks that App against versionCode, using
 * the ignore settings of the entry that LocalDbManager caches for this package. The four
 * build*Values methods return separate ContentValues groups keyed by literal local_game column
 * names, so each group can be written on its own.
 */
package com.baidu.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.LocalApp;

import java.util.Map;

public class LocalGameEntry {
    private static final String TAG = LocalGameEntry.class.getSimpleName();
    /**
     * an id associates with a row in database.
     */
    private long recordId;
    /**
     * Starts empty, and setAppName skips null or empty input, so this field never holds null.
     */
    private String appName = "";

    private String packageName = "";

    private int state = 0;
    /**
     * 打开总次数
     */
    private long openTimes = 0;
    /**
     * 最后一次打开时间
     */
    private long lastOpenTime = 0;

    /**
     * 最后一次使用时长
     */
    private long lastUsageTime = 0;
    /**
     * 最后一次Wifi消耗流量
     */
    private long lastWifiTraffic = 0;
    /**
     * 最后一次移动网络流量
     */
    private long lastMobileTraffic = 0;
    /**
     * 总使用时长(单位 ： 毫秒)
     */
    private long totalUsageTime = 0;
    /**
     * 排序权重
     */
    private int sortWeight;
    /** 首次启动时间 */
    private long firstOpenTime = 0;
    /** 总WiFi流量 */
    private long totalWifiTraffic = 0;
    /** 总移动流量 */
    private long totalMobileTraffic = 0;

    private String iconPath = "";

    private boolean enabled = false;

    // 收藏游戏的id
    private String appId = "";
    private String apkId = "";
    // 本地化名称
    private String channelName = "";
    private int versionCode;
    private String versionName = "";
    private long appSize;
    private String publicSourceDir;
    private int flagSystem;

    private int uid;
    // md5
    private String sortKey;

    // 应用类型
    private int appType = 2;
    // 应用名字
    private String appLabel;
    // 评级
    private int appRating;
    private int flag = 0;
    private String extraInfo;
    // category
    private String category = "";

    // 保存Market ID
    private String marketId = "0";

    private String marketName = "";

    /*
     * 指纹
     */
    private String fingerPrint = null;
    /*
     * 在线更新忽略标志
     */
    private int updateIgnored = 0;

    private String extra1 = "";

    private String localPath = "";

    private String tagList = "";

    /**
     * Changed only through setApp, which keeps the offered App with the highest version code; null
     * until the first non-null offer.
     */
    private App app;

    public final void setRecordId(long id) {
        recordId = id;
    }

    public final String getAppName() {
        return appName;
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so such input leaves the previous
     * name in place instead of clearing it.
     */
    public final void setAppName(String appName) {
        if (!TextUtils.isEmpty(appName)) {
            this.appName = appName;
        }
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * packageName is the key isUpdatable looks up in LocalDbManager's cache and the name
     * loadFromPackage resolves, so it must be set before either call.
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final long getOpenTimes() {
        return openTimes;
    }

    public final void setOpenTimes(long openTimes) {
        this.openTimes = openTimes;
    }

    public final long getLastOpenTime() {
        return lastOpenTime;
    }

    public final void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public final long getLastUsageTime() {
        return lastUsageTime;
    }

    public final void setLastUsageTime(long lastUsageTime) {
        this.lastUsageTime = lastUsageTime;
    }

    public final long getLastWifiTraffic() {
        return lastWifiTraffic;
    }

    public final void setLastWifiTraffic(long lastWifiTraffic) {
        this.lastWifiTraffic = lastWifiTraffic;
    }

    public final long getLastMobileTraffic() {
        return lastMobileTraffic;
    }

    public final void setLastMobileTraffic(long lastMobileTraffic) {
        this.lastMobileTraffic = lastMobileTraffic;
    }

    public final long getTotalUsageTime() {
        return totalUsageTime;
    }

    public final void setTotalUsageTime(long totalUsageTime) {
        this.totalUsageTime = totalUsageTime;
    }

    public final void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public final void setFirstOpenTime(long firstOpenTime) {
        this.firstOpenTime = firstOpenTime;
    }

    public final long getTotalWifiTraffic() {
        return totalWifiTraffic;
    }

    public final void setTotalWifiTraffic(long totalWifiTraffic) {
        this.totalWifiTraffic = totalWifiTraffic;
    }

    public final long getTotalMobileTraffic() {
        return totalMobileTraffic;
    }

    public final void setTotalMobileTraffic(long totalMobileTraffic) {
        this.totalMobileTraffic = totalMobileTraffic;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getMarketId() {
        return marketId;
    }

    public final void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public final String getMarketName() {
        return marketName;
    }

    public final void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public final int getUpdateIgnored() {
        return updateIgnored;
    }

    public final void setUpdateIgnored(final int updateIgnored) {
        this.updateIgnored = updateIgnored;
    }

    public final int getIgnoredVersionCode() {
        return ignoredVersionCode;
    }

    public final void setIgnoredVersionCode(final int ignoredVersionCode) {
        this.ignoredVersionCode = ignoredVersionCode;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(final String appId) {
        this.appId = appId;
    }

    public final String getApkId() {
        return apkId;
    }

    public final void setApkId(final String apkId) {
        this.apkId = apkId;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final void setChannelName(final String channelName) {
        this.channelName = channelName;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    public final long getAppSize() {
        return appSize;
    }

    public final void setAppSize(final long appSize) {
        this.appSize = appSize;
    }

    public final String getPublicSourceDir() {
        return publicSourceDir;
    }

    public final void setPublicSourceDir(String publicSourceDir) {
        this.publicSourceDir = publicSourceDir;
    }

    public final int getFlagSystem() {
        return flagSystem;
    }

    public final void setFlagSystem(final int flagSystem) {
        this.flagSystem = flagSystem;
    }

    public final int getUid() {
        return uid;
    }

    public final void setUid(final int uid) {
        this.uid = uid;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final void setSortKey(final String sortKey) {
        this.sortKey = sortKey;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(final int flag) {
        this.flag = flag;
    }

    public final int getAppType() {
        return appType;
    }

    public final void setAppType(final int typeId) {
        this.appType = typeId;
    }

    public final String getAppLabel() {
        return appLabel;
    }

    /**
     * Uses the same guard as setAppName, but appLabel starts null, so getAppLabel returns null
     * until a non-empty label arrives. loadFromPackage goes through this guard, so an empty
     * display label keeps the earlier label.
     */
    public final void setAppLabel(final String appName) {
        if (!TextUtils.isEmpty(appName)) {
            this.appLabel = appName;
        }
    }

    public final int getAppRating() {
        return appRating;
    }

    public final void setAppRating(final int appRating) {
        this.appRating = appRating;
    }

    public final String getExtra1() {
        return extra1;
    }

    public final void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final void setTagList(String tagList) {
        this.tagList = tagList;
    }

    /**
     * Keeps the first non-null App, then replaces it only with one whose version code is strictly
     * higher: holding version 5, an offer of 5 is ignored and an offer of 6 is taken. A null offer
     * never clears an App that is already held.
     */
    public final void setApp(App app) {
        if (this.app == null) {
            this.app = app;
        } else if (app != null) {
            // 保证app不为null才进行下面的操作
            if (this.app.getVersionCode() < app.getVersionCode()) {
                this.app = app;
            }
        }
    }

    public final App getApp() {
        return app;
    }

    /**
     * isUpdatable compares this field on the cached entry for the same package, not on this
     * instance.
     */
    private int ignoredVersionCode;

    /**
     * Returns false when no App is attached, the cache is null or has no entry for packageName,
     * versionCode is 0, or the App's version is not higher. Otherwise it returns true when the
     * cached entry's updateIgnored is 0, or when the App's version is above that entry's
     * ignoredVersionCode. Example: versionCode 10, App at 12, cached updateIgnored 1 and
     * ignoredVersionCode 12 gives false; an App at 13 gives true.
     */
    public final boolean isUpdatable() {
        if (app == null) {
            return false;
        }
        Map<String, LocalGameEntry> LocalGames = LocalDbManager.getUserAppCache();
        if (LocalGames == null) {
            return false;
        }
        // The ignore settings are read from this cached entry, which may be a different object
        // from this one.
        LocalGameEntry informationGame = LocalGames.get(this.packageName);
        if (informationGame == null) {
            return false;
        }

        // versionCode is 0 by default until loadFromPackage or setVersionCode sets it, and an
        // entry with 0 never reports an update.
        if (versionCode != 0 && app.getVersionCode() > this.versionCode) {
            // if not ignored, isupdatable = true
            if (informationGame.updateIgnored == 0) {
                return true;
            }
            // newer than the version the user chose to ignore
            if (app.getVersionCode() > informationGame.ignoredVersionCode) {
                return true;
            }
        }
        return false;
    }

    public final String getFingerPrint() {
        return fingerPrint;
    }

    public final void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * Does nothing when LocalApp.fromPackageName returns null. The label is set before appType is
     * computed because TopGameCache.checkVersion receives this.appLabel; if the display label is
     * empty, the earlier label, possibly null, is passed instead.
     */
    public final void loadFromPackage(Context context) {
        LocalApp app = LocalApp.fromPackageName(context, packageName);
        if (app != null) {
            setAppLabel(app.getDisplayLabel());
            channelName = app.getLabel();
            flag = app.getFlags();
            flagSystem = app.isSystemApp();
            publicSourceDir = app.getSourceDir();
            appSize = app.getSize();
            sortKey = app.getMd5();
            uid = app.getUid();
            versionCode = app.getVersionCode();
            versionName = app.getVersionName();
            // 检查里面我们的包名系统是不是认识-------appType决定我们的属性
            appType = TopGameCache.checkVersion(packageName, this.appLabel);
        }
    }

    /**
     * Collects the installed-package group; each key is a literal local_game column name that must
     * stay in step with LocalGameColumns. app_label takes appLabel, not appName. fingerPrint may
     * be null, and ContentValues.put then stores null, so the column is written as NULL.
     */
    public final ContentValues buildAppValues() {
        final ContentValues values = new ContentValues();
        values.put("app_label", appLabel);
        values.put("pkg_name", packageName);
        values.put("app_ch_locallized_name", channelName);
        values.put("app_version_name", versionName);
        values.put("app_version_code", versionCode);
        values.put("app_size", appSize);
        values.put("app_public_source_dir", publicSourceDir);
        values.put("app_flag_system", flagSystem);
        values.put("app_uid", uid);
        values.put("app_sort_key", sortKey);
        values.put("app_flag", flag);
        values.put("app_type", appType);
        values.put("app_finger_print", fingerPrint);
        return values;
    }

    /**
     * values of the app's ignored update policy
     */
    public final ContentValues buildUpdateValues() {
        final ContentValues values = new ContentValues();
        // A nonzero app_update_ignored with ignored_version_code V makes isUpdatable skip App
        // versions up to and including V.
        values.put("app_update_ignored", this.updateIgnored);
        values.put("ignored_version_code", this.ignoredVersionCode);
        return values;
    }

    /**
     * Collects the favorite group. app_type is always written as 1 here, whatever appType holds (2
     * by default, or the TopGameCache result after loadFromPackage). app_category is a local_game
     * column and has no favor_game counterpart.
     */
    public final ContentValues buildFavorValues() {
        final ContentValues values = new ContentValues();

        values.put("app_id", appId);
        values.put("apk_id", apkId);

        values.put("app_name", appName);
        values.put("app_rating", appRating);

        values.put("app_category", category);
        values.put("app_market_id", marketId);

        values.put("app_type", 1);

        return values;
    }

    /**
     * Collects the usage and traffic group plus extra1. Each value is the field as it stands, so
     * totals such as totalUsageTime must already be added up before this is built.
     */
    public final ContentValues buildUsageValues() {
        final ContentValues values = new ContentValues();
        values.put("open_times", openTimes);

        values.put("last_open_time", lastOpenTime);
        values.put("last_usage_time", lastUsageTime);
        values.put("last_wifi_traffic", lastWifiTraffic);
        values.put("last_mobile_traffic", lastMobileTraffic);
        values.put("total_usage_time", totalUsageTime);
        values.put("first_open_time", firstOpenTime);
        values.put("total_wifi_traffic", totalWifiTraffic);
        values.put("total_mobile_traffic", totalMobileTraffic);

        // 数据库字段扩展字段的读写
        values.put("extra1", extra1);
        return values;
    }

    public final String getCategory() {
        return category;
    }

    /**
     * category defaults to empty, and only buildFavorValues writes it, as app_category.
     */
    public final void setCategory(final String category) {
        this.category = category;
    }
}
