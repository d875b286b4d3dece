/*
 * init copies the version and channel from Constants, so Constants.init must run first. It then
 * puts the crash and download directories under the app's external files directory or, when there
 * is none, its internal one.
 */
package com.baidu.vslib.util;

import android.content.Context;

import java.io.File;

/**
 * 应用信息与目录，由BaseApplication在启动时填充.
 */
public final class AppInfo {
	public static String versionName = "";

	public static int versionCode = 0;

	public static String channel = "";

	/** 以"/"结尾 */
	public static String crashDir = "";

	/** 以"/"结尾 */
	public static String downloadDir = "";

	private AppInfo() {
	}

	public static void init(Context context) {
		versionName = Constants.versionName;
		versionCode = Constants.appVersionCode;
		channel = Constants.CHANNEL;
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		File dir = context.getExternalFilesDir(null);
		String root = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
		crashDir = root + "crash/";
		downloadDir = root + "download/";
	}
}
