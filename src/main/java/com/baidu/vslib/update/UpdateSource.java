/*
 * Supplies what one update needs: server app name, apk file name, display name, icon resource id,
 * version-info URL and attached-download URL.
 */
package com.baidu.vslib.update;

/**
 * 升级所需的应用信息和地址.
 */
public interface UpdateSource {

	/** 服务端的应用名（请求参数appname） */
	String getServerAppName();

	String getApkFileName();

	String getAppDisplayName();

	int getIconResId();

	/** 版本信息地址 */
	String getUpdateUrl();

	/** 附带下载信息地址 */
	String getUpdateCheckUrl();
}
