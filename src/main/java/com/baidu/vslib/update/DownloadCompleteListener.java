package com.baidu.vslib.update;

import com.baidu.vslib.remote.JsonUtils;

/**
 * The attached download offered in the update dialog: its name and file come from the update
 * JSON, the rest from the app's own source.
 */
final class DownloadCompleteListener implements UpdateSource {
	final UpdateDialogClickListener owner;

	DownloadCompleteListener(UpdateDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final String getServerAppName() {
		return JsonUtils.getString(owner.checker.updateInfo, "ad_package_name");
	}

	@Override
	public final String getApkFileName() {
		return JsonUtils.getString(owner.checker.updateInfo, "ad_package_name") + ".apk";
	}

	@Override
	public final String getAppDisplayName() {
		return JsonUtils.getString(owner.checker.updateInfo, "ad_app_name");
	}

	@Override
	public final int getIconResId() {
		return owner.checker.config.getIconResId();
	}

	@Override
	public final String getUpdateUrl() {
		return JsonUtils.getString(owner.checker.updateInfo, "ad_package_url");
	}

	@Override
	public final String getUpdateCheckUrl() {
		return null;
	}
}
