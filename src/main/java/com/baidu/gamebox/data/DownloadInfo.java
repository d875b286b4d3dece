/*
 * Holds one download or app-action record as it moves between AppActionLogger, the download-stat
 * table and the status report. It also turns itself into ContentValues for storage.
 */
package com.baidu.gamebox.data;

import android.content.ContentValues;

public final class DownloadInfo {
    private String appId;
    private String apkId;
    private String appName;
    private String downloadUrl;
    /**
     * Row id returned by the stat-table insert in AppActionLogger.
     */
    private long id;
    private String packageName;
    private String action;
    private String status;

    /**
     * statusCode stays -1 and downloadSpeed stays 0.0 when no download task exists for the app, as
     * in AppActionLogger.logAppAction.
     */
    private int statusCode = -1;
    private double downloadSpeed = 0.0D;
    /**
     * Stays 0 until report first runs; later values are set by AppActionLogger and
     * ActionLogCallback.
     */
    private int sendFlag = 0;

    public DownloadInfo() {
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getApkId() {
        return this.apkId;
    }

    public final void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public final String getAppName() {
        // Never returns null: a missing name comes back as an empty string.
        return this.appName == null ? "" : this.appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getSendFlag() {
        return this.sendFlag;
    }

    public final void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return this.action;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public final double getDownloadSpeed() {
        return this.downloadSpeed;
    }

    /**
     * Maps eight fields to their app_-prefixed columns; id, apkId and appName are not written into
     * these values.
     */
    public final ContentValues toContentValues() {
        ContentValues values;
        (values = new ContentValues()).put("app_id", this.appId);
        values.put("app_pkg_name", this.packageName);
        values.put("app_download_url", this.downloadUrl);
        values.put("app_action", this.action);
        values.put("app_status", this.status);
        values.put("app_send_flag", this.sendFlag);
        values.put("app_status_code", this.statusCode);
        values.put("app_download_speed", this.downloadSpeed);
        return values;
    }
}
