/*
 * Supplies the app's server-side name, apk file name, display name and icon resource id for an
 * update.
 */
package com.baidu.vslib.update;

/**
 * 升级所需的应用信息.
 */
public interface UpdateConfigProvider {

	String getServerAppName();

	String getApkFileName();

	String getAppName();

	int getIconResId();
}
