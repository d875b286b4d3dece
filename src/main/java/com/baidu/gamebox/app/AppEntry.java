/*
 * Holds one list row: an App plus the row's title, summary, install time, position, remark and an
 * int status, exposed through plain getters and setters.
 */
package com.baidu.gamebox.app;

/**
 * App结构体
 * 增加了一些数据信息
 */

public class AppEntry {

    public static final String TAG =  AppEntry.class.getSimpleName();

    public String title;
    public String summary;
    /**
     * Boxed Long and Integer let install time and position stay null until they are set.
     */
    public Long installTime;
    public Integer position;
    public String remark;

    public App app;
    /**
     * Starts at -1 until a caller assigns a status.
     */
    public int status = -1;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads through app, so it throws NullPointerException if no App has been set.
     */
    public final String getAppName() {
        return app.appName;
    }

    public final Long getInstallTime() {
        return installTime;
    }

    public final void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }

    public final Integer getPosition() {
        return position;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final App getApp() {
        return app;
    }

    public final void setApp(App app) {
        this.app = app;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
