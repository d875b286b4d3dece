/*
 * Static helpers for device identity: the Android ID comes from secure settings through the given
 * context's content resolver, and the model and brand come from the build constants.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public final class SystemInfoProvider {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}
}
