/*
 * Holds the user's id and token as mutable strings, and answers the device id, model and brand by
 * asking SystemInfoProvider on every call, so those three values are never cached here.
 */
package com.baidu.gamebox.model;

import android.content.Context;

import com.baidu.vslib.util.SystemInfoProvider;

/**
 * 手机设备信息的数据类
 */
public final class DeviceInfo {
    
    // 用户id
    private String userId = "";
    // 用户令牌
    private String token = "";
    
    /**
     * Kept only for getDeviceId; the model and brand lookups take no context.
     */
    private Context context;
    
    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * 用户id
     */
    public final void setUserId(String userId) {
        // No check is made, so a null passed here is returned as is; before any call the value is
        // the empty string.
        this.userId = userId;
    }

    /**
     * 用户token
     */
    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取用户id
     * @return 用户id
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * 获取token
     * @return token
     */
    public final String getToken() {
        return token;
    }

    /**
     * 获取设备号
     * @return 设备号
     */
    public final String getDeviceId() {
        return SystemInfoProvider.getDeviceId(context);
    }

    /**
     * 获取设备型号
     */
    public final String getModel() {
        return SystemInfoProvider.getModel();
    }   
    
    /**
     * 获取设备品牌
     */
    public final String getBrand() {
        return SystemInfoProvider.getBrand();
    }   
}
