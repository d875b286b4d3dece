/*
 * Reads and writes app settings. Most flags live in the private "setting" SharedPreferences, and
 * each setter commits at once. The update-notification switch instead lives as a marker file in
 * the app's files directory. shouldShowUpdateNotify moves any old preference value into that file
 * the first time it runs.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

/**
 * APP设置管理类
 */
public final class AppSettings {

	private static AppSettings instance; // 单例类

	SharedPreferences prefs; // SharedPreferences辅助类

	/**
	 * Created on first call; the constructor needs GameBoxApplication.getInstance2() to already
	 * return the application.
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public AppSettings() {
		prefs = GameBoxApplication.getInstance2().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
	}

	/**
	 * 是否删除安装包，默认为true
	 */
	public boolean isRemoveFile() {
		return prefs.getBoolean("remove_file", true);
	}

	/**
	 * 联网更新检测开关，默认为true
	 */
	public boolean isChangeCheck() {
		return prefs.getBoolean("change_check", true);
	}

	/**
	 * 清除缓存，默认为false
	 */
	public boolean isCleanCache() {
		return prefs.getBoolean("clean_cache", false);
	}

	/**
	 * 是否显示升级通知栏（默认显示）
	 */
	public static boolean shouldShowUpdateNotify(Context context) {
		AppSettings appSettings = AppSettings.getInstance();

		// 将原有的 SharedPreferences 中的配置移到文件系统中
		if (appSettings.prefs.contains("update_notify")) {
			// Example: a stored update_notify of false creates the marker file and the key is
			// removed, so the check below returns false. Later calls skip this block.
			setUpdateNotifyEnabled(context, appSettings.prefs.getBoolean("update_notify", false));
			appSettings.prefs.edit().remove("update_notify").commit();
		}

		File notifyFlagFile = new File(context.getFilesDir(), "updateNotify");
		// The marker file present means hidden and absent means shown, so a fresh install returns
		// true.
		boolean showUpdateNotify = notifyFlagFile.exists() ? false : true;
		String message = "isUpdateNotify:" + showUpdateNotify;
		return showUpdateNotify;
	}

	/**
	 * 静默安装
	 */
	public boolean isSilentInstall() {
		return prefs.getBoolean("silent_install", false);
	}

	public void setSilentInstall(boolean silent) {
		prefs.edit().putBoolean("silent_install", silent).commit();
	}

	/**
	 * 设置清除缓存
	 */
	public void setCleanCache(boolean clean) {
		prefs.edit().putBoolean("clean_cache", clean).commit();
	}

	public void setRemoveFile(boolean remove) {
		prefs.edit().putBoolean("remove_file", remove).commit();
	}

	/**
	 * 设置是否显示升级通知栏
	 */
	public static void setUpdateNotifyEnabled(Context context, boolean show) {
		String message = "setVSPushNotifyEnable:" + show;
		// 标记文件存在表示不显示更新通知
		File notifyFlagFile = new File(context.getFilesDir(), "updateNotify");
		// Both branches skip work already done: a missing file is not deleted and an existing one
		// is not created. A failed create is only printed, which leaves notifications shown.
		if (show) {
			if (notifyFlagFile.exists()) {
				notifyFlagFile.delete();
			}
		} else {
			if (!notifyFlagFile.exists()) {
				try {
					notifyFlagFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setChangeCheck(boolean check) {
		prefs.edit().putBoolean("change_check", check).commit();
	}

	public int getDownloadDestination() {
		return prefs.getInt("download_des", -1);
	}

	/**
	 * 设置下载位置
	 */
	public void setDownloadDestination(int dest) {
		// Any other value, such as 0 or 3, is stored as -1, the same as unset.
		if (dest == 1) {
			prefs.edit().putInt("download_des", 1).commit();
		} else if (dest == 2) {
			prefs.edit().putInt("download_des", 2).commit();
		} else {
			prefs.edit().putInt("download_des", -1).commit();
		}
	}

	public static void markNotificationCancelled(Context context) {
		File flagFile = new File(context.getFilesDir(), "noti_cancelled");
		// Creates the marker once; later calls only set its modified time to now.
		if (!flagFile.exists()) {
			try {
				flagFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			flagFile.setLastModified(System.currentTimeMillis());
		}
	}
}
