/*
 * init reads versionCode and versionName from the package manager and the channel from
 * ChannelReader. It stores each value under two names that hold the same thing.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用常量，由BaseApplication在启动时填充.
 */
public final class Constants {
	public static final String APK_TYPE = "application/vnd.android.package-archive";

	public static final String mobStatAppKey = "gamebox";

	public static String CHANNEL = "";

	public static String CHANNEL_ID = "";

	public static int CURRENT_BUILD_ID = 0;

	public static int appVersionCode = 0;

	public static String versionName = "";

	public static String APP_VERSION = "";

	private Constants() {
	}

	public static void init(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionCode = info.versionCode;
			CURRENT_BUILD_ID = info.versionCode;
			// If versionName is missing, both version strings keep their previous value, which is
			// "" at first.
			if (info.versionName != null) {
				versionName = info.versionName;
				APP_VERSION = info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CHANNEL = ChannelReader.getChannel(context);
		CHANNEL_ID = CHANNEL;
	}
}
