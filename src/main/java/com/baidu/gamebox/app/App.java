/*
 * Models one app or game as the server describes it; it can be written to a Parcel and serialized.
 * Most accessors are aliases: several differently named getters and setters read or write one
 * shared field, so setting any alias changes what the others return. writeToParcel sends a fixed
 * subset of the fields in an order that AppCreator must read back identically, with AppDetail and
 * the two lists behind presence flags. Sorting compares version codes, and hasUpdate checks the
 * installed version through the package manager.
 */
package com.baidu.gamebox.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的app
 */
public class App extends BaseApp implements Parcelable, Serializable, Comparable<App> {

    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds an App from a Parcel; it must read in writeToParcel's order.
     */
    public static final Parcelable.Creator<App> CREATOR = new AppCreator();

    public String id;
    public String packageName;
    public String appName;
    public String displayName;
    public String fingerprint;
    public String versionName;
    public String apkId;
    public String apkName;
    public String category;
    public String downloadUrl;
    public String info;
    public String apkMd5;
    public String shortDescription;
    public String iconUrl;
    public String logoUrl;
    public String intro;
    public String key;
    public String signature;
    public String localPath;
    public String source;
    public String fileName;
    public String brief;
    public String developer;
    public String tag;
    public String extra;
    public String alias;
    public String marketId;
    public String marketName;
    public String lowestApiName;
    public String language;
    public String downloadPath;
    public String extra1;
    public String extra2;
    public String extra3;
    public long downloadId;
    /**
     * Starts true. isAvailable returns it whatever context is passed.
     */
    public boolean available = true;
    public boolean mobileDownloadAllowed;
    public long downloadTimes;
    public long apkSize;
    public long size;
    /**
     * Starts at -1, while the other sizes start at 0.
     */
    public long originalSize = -1;
    public long downloadedSize;
    public long updateTime;
    public int extraFlag;
    public int minSdkVersion;
    public int versionCode;
    public int rating;
    public int starRating;
    public int state;
    public int mid;
    public int type;
    public int taskId;
    /**
     * Null unless set; writeToParcel sends it behind a presence flag.
     */
    public AppDetail detail;
    /**
     * Both lists start empty rather than null, so writeToParcel writes their presence flag as 1
     * unless null has been stored in them.
     */
    public List<App> relatedApps = new ArrayList<App>();
    public List<AppFlagLabel> flagLabels = new ArrayList<AppFlagLabel>();

    public App() {
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as AppCreator.createFromParcel. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This writing order is the contract with AppCreator. Inserting, removing or reordering a
        // line here without the same change there makes every later field read from the wrong
        // position.
        out.writeString(id);
        out.writeString(packageName);
        out.writeString(appName);
        out.writeString(displayName);
        out.writeString(fingerprint);
        out.writeString(versionName);
        out.writeString(apkId);
        out.writeLong(downloadTimes);
        out.writeString(category);
        out.writeLong(apkSize);
        out.writeInt(extraFlag);
        out.writeString(downloadUrl);
        out.writeInt(minSdkVersion);
        out.writeString(info);
        out.writeString(apkMd5);
        out.writeString(shortDescription);
        out.writeString(iconUrl);
        // Each optional part is preceded by an int flag, 1 when present and 0 when null, so the
        // reader knows whether to read the part that follows.
        if (detail != null) {
            out.writeInt(1);
            detail.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }
        if (relatedApps != null) {
            out.writeInt(1);
            // writeTypedList writes each element through its own writeToParcel, so related apps
            // are written by this same method.
            out.writeTypedList(relatedApps);
        } else {
            out.writeInt(0);
        }
        if (flagLabels != null) {
            out.writeInt(1);
            out.writeTypedList(flagLabels);
        } else {
            out.writeInt(0);
        }
        out.writeString(logoUrl);
        out.writeInt(versionCode);
        out.writeString(intro);
        out.writeString(key);
        out.writeString(signature);
        out.writeLong(size);
        out.writeInt(rating);
        out.writeString(logoUrl);
        // Nothing after this is written, so fields such as localPath, state, downloadId, alias and
        // marketId do not cross a Parcel.
        out.writeString(iconUrl);
    }

    /** Orders by version code, lower first. */
    @Override
    public int compareTo(App another) {
        // The subtraction gives the sign: 12 against 10 gives 2, so the higher version sorts
        // after.
        return versionCode - another.versionCode;
    }

    /** 已安装的版本低于本版本时需要升级 */
    @Override
    public boolean hasUpdate(Context context) {
        try {
            // A package that is not installed makes this call throw, and the catch turns that into
            // no update.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // An installed code of 5 against 7 here gives true; equal codes give false.
            return info.versionCode < versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAvailable(Context context) {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setMobileDownloadAllowed(boolean allowed) {
        this.mobileDownloadAllowed = allowed;
    }

    // 服务器id（游戏id）
    public String getId() {
        // getId, getAppId, getGameId, getReportId and getKey all return id, and setId, setAppId
        // and setKey all overwrite it.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return id;
    }

    public void setAppId(String id) {
        this.id = id;
    }

    public String getGameId() {
        return id;
    }

    public String getReportId() {
        return id;
    }

    @Override
    public String getKey() {
        return id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    // 安装包id
    public String getApkId() {
        // apkId is shared by getApkId, getGameApkId, getIntro, setIntro and getGameTitle, so
        // setIntro replaces the apk id and leaves the intro field alone.
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getGameApkId() {
        return apkId;
    }

    @Override
    public String getIntro() {
        return apkId;
    }

    public void setIntro(String apkId) {
        this.apkId = apkId;
    }

    @Override
    public String getPackageName() {
        // packageName is also returned by getPkgName and by getDownloadKey.
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPkgName() {
        return packageName;
    }

    public String getShortName() {
        return appName;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    // 显示名（服务器上的名字）
    @Override
    public String getDisplayName() {
        // displayName also backs getName, getTitle and setName.
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return displayName;
    }

    public void setName(String name) {
        this.displayName = name;
    }

    public String getTitle() {
        return displayName;
    }

    public String getGameTitle() {
        return apkId;
    }

    // 安装包的标签
    @Override
    public String getDisplayLabel() {
        // appName backs every label getter and setter below, as well as getShortName.
        return appName;
    }

    public void setDisplayLabel(String label) {
        this.appName = label;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLabel() {
        return appName;
    }

    public void setLabel(String label) {
        this.appName = label;
    }

    public String getAppLabel() {
        return appName;
    }

    public void setAppLabel(String label) {
        this.appName = label;
    }

    public String getApkLabel() {
        return appName;
    }

    public void setApkLabel(String label) {
        this.appName = label;
    }

    // 签名
    @Override
    public String getSignature() {
        // Reads fingerprint. setSignature and setFingerprint both write it, while the signature
        // field is only sent to the parcel.
        return fingerprint;
    }

    public void setSignature(String signature) {
        this.fingerprint = signature;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getSortKey() {
        // The sort key is the apk MD5, which setMd5 and setApkMd5 both set.
        return apkMd5;
    }

    public void setMd5(String md5) {
        this.apkMd5 = md5;
    }

    public void setApkMd5(String md5) {
        this.apkMd5 = md5;
    }

    // 版本
    @Override
    public int getVersionCode() {
        // This is the value that compareTo and hasUpdate compare.
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersion() {
        return versionName;
    }

    public void setVersion(String versionName) {
        this.versionName = versionName;
    }

    /**
     * minSdkVersion is also reached through getLowestApiCode and setLowestApiCode;
     * getMinAndroidVersion instead returns the name in lowestApiName.
     */
    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getLowestApiCode() {
        return minSdkVersion;
    }

    public void setLowestApiCode(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public String getLowestApiName() {
        return lowestApiName;
    }

    public void setLowestApiName(String name) {
        this.lowestApiName = name;
    }

    public String getMinAndroidVersion() {
        return lowestApiName;
    }

    // 图标
    public String getIconUrl() {
        // logo_url fills the icon when no separate icon is given
        return TextUtils.isEmpty(iconUrl) ? logoUrl : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconPath() {
        // Goes through getIconUrl and so gets the logo fallback, while setIconPath writes iconUrl
        // directly.
        return getIconUrl();
    }

    public void setIconPath(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getBannerUrl() {
        // Returns iconUrl as stored, without the logo fallback that getIconUrl applies.
        return iconUrl;
    }

    // 市场（渠道）
    public String getMarketId() {
        // marketId also backs getStateCode and setStateCode; marketName backs getChannel,
        // getChannelName, getMimeType and setMimeType.
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getStateCode() {
        return marketId;
    }

    public void setStateCode(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getChannel() {
        return marketName;
    }

    public String getChannelName() {
        return marketName;
    }

    public String getMimeType() {
        return marketName;
    }

    public void setMimeType(String marketName) {
        this.marketName = marketName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // 评分
    public int getRating() {
        // getAppRating and setRate share this rating field; starRating is a separate field.
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getAppRating() {
        return rating;
    }

    public void setRate(int rating) {
        this.rating = rating;
    }

    // 描述
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * info is returned by getInfoText, getExtraInfo and getRankReason.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoText() {
        return info;
    }

    public String getExtraInfo() {
        return info;
    }

    public String getRankReason() {
        return info;
    }

    public void setShortDescription(String description) {
        this.shortDescription = description;
    }

    /**
     * Writes shortDescription, the field that getSummary and getRecommendIntro return; AppDetail's
     * description is a separate field.
     */
    public void setDescription(String description) {
        this.shortDescription = description;
    }

    public String getSummary() {
        return shortDescription;
    }

    public String getRecommendIntro() {
        return shortDescription;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    // 角标
    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * getFlags, getTags and getBadgeType all return extraFlag.
     */
    public int getFlags() {
        return extraFlag;
    }

    public int getTags() {
        return extraFlag;
    }

    public int getBadgeType() {
        return extraFlag;
    }

    public List<AppFlagLabel> getFlagLabels() {
        return flagLabels;
    }

    public void setFlagLabels(List<AppFlagLabel> flagLabels) {
        this.flagLabels = flagLabels;
    }

    // 下载
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * downloadTimes is written by both setDownloadCount and setDownloadTimes.
     */
    public long getDownloadCount() {
        return downloadTimes;
    }

    public void setDownloadCount(long count) {
        this.downloadTimes = count;
    }

    public void setDownloadTimes(long count) {
        this.downloadTimes = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * size also answers getTotalSize and getSuggestedTotalBytes; apkSize and originalSize are
     * separate fields.
     */
    public long getTotalSize() {
        return size;
    }

    public void setTotalSize(long size) {
        this.size = size;
    }

    public long getSuggestedTotalBytes() {
        return size;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * state backs every status getter and setter in this group.
     */
    public int getStatus() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public int getStatusCode() {
        return state;
    }

    public int getDownloadState() {
        return state;
    }

    public int getDownloadStatus() {
        return state;
    }

    public void setDownloadStatus(int state) {
        this.state = state;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadKey() {
        return packageName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    // 本地安装包路径
    public String getSavePath() {
        // localPath is shared by getSavePath, getSavedPath, getFilePath and getSourceDir;
        // downloadPath is a separate field.
        return localPath;
    }

    public void setSavePath(String path) {
        this.localPath = path;
    }

    public String getSavedPath() {
        return localPath;
    }

    public void setSavedPath(String path) {
        this.localPath = path;
    }

    public String getFilePath() {
        return localPath;
    }

    public String getSourceDir() {
        return localPath;
    }

    /**
     * updateTime is set by setLastModifiedTime, setTimestamp and setDownloadFinishTime alike, so
     * the last call wins.
     */
    public long getLastModifiedTime() {
        return updateTime;
    }

    public void setLastModifiedTime(long time) {
        this.updateTime = time;
    }

    public void setTimestamp(long time) {
        this.updateTime = time;
    }

    public void setDownloadFinishTime(long time) {
        this.updateTime = time;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra) {
        this.extra1 = extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra) {
        this.extra2 = extra;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra) {
        this.extra3 = extra;
    }

    /**
     * 详情
     */
    public static class AppDetail implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * AppDetailParcelCreator must read the fields in writeToParcel's order.
         */
        public static final Parcelable.Creator<AppDetail> CREATOR = new AppDetailParcelCreator();

        public String description;
        public String changeLog;
        public String developer;
        public String[] screenshots;
        public int commentCount;
        public int score;
        public String language;
        public String publishTime;
        public String permission;
        public String officialSite;
        public String extraInfo;

        @Override
        public int describeContents() {
            return 0;
        }

        /** Same order as AppDetailParcelCreator. */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(description);
            out.writeString(changeLog);
            out.writeString(developer);
            // writeStringArray accepts a null array and records it, so it can be read back as
            // null.
            out.writeStringArray(screenshots);
            out.writeInt(commentCount);
            out.writeInt(score);
            out.writeString(language);
            out.writeString(publishTime);
            out.writeString(permission);
            out.writeString(officialSite);
            out.writeString(extraInfo);
        }
    }

    /**
     * 标签
     */
    public static class AppFlagLabel implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;
        public static final Parcelable.Creator<AppFlagLabel> CREATOR = new AppFlagLabelCreator();

        /**
         * The label text and an int status, sent to the parcel in that order.
         */
        public String info;
        public int status;

        @Override
        public int describeContents() {
            return 0;
        }

        /** Same order as AppFlagLabelCreator. */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(info);
            out.writeInt(status);
        }
    }
}
