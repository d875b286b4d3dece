/*
 * Holds what a feedback form sends. The user fields default to empty strings and type defaults to
 * 0. The device values are not stored: app name, device id, OS release and model are looked up on
 * every getter call, from the context, SystemInfoProvider or Build.
 */
package com.baidu.gamebox.model;

import android.content.Context;
import android.os.Build;

import com.baidu.gamebox.R;
import com.baidu.vslib.util.SystemInfoProvider;

/**
 * 反馈信息的数据类
 */
public final class FeedbackInfo {

    /**
     * Only getAppName and getUuid use it; getDev calls SystemInfoProvider without it.
     */
    private final Context context;
    // 0 反馈 1 商务合作 2 游戏反馈
    private int type;
    /**
     * Empty-string defaults make unset fields read as "" rather than null.
     */
    private String gameId = "";
    private String apkId = "";
    private String content = "";
    private String contact = "";

    public FeedbackInfo(Context context) {
        this.context = context;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getGameId() {
        return gameId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final String getApkId() {
        return apkId;
    }

    public final void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContact() {
        return contact;
    }

    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final String getAppName() {
        return context.getString(R.string.app_name);
    }

    /** 设备号 */
    public final String getUuid() {
        return SystemInfoProvider.getDeviceId(context);
    }

    public final String getOs() {
        // Build.VERSION.RELEASE is the Android release string of the device.
        return Build.VERSION.RELEASE;
    }

    /** 设备型号 */
    public final String getDev() {
        return SystemInfoProvider.getModel();
    }
}
