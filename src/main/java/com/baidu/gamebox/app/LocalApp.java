/*
 * Describes one installed app, built either from a stored LocalGameEntry or from PackageManager
 * data, and tracks the newest server version seen in latestApp. updateFrom merges a server app
 * into latestApp; when the server version is newer, it writes it into the cached database entry
 * and notifies AppManager. isUpdateAvailable compares latestApp with the installed version and the
 * entry's ignore settings. toDbEntity builds a LocalGameEntry for storage.
 */
package com.baidu.gamebox.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.TopGameCache;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.fragment.ItemTyped;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.Md5Util;

import java.io.File;
import java.util.Map;

/**
 * 本地app
 */
public final class LocalApp extends BaseApp implements ItemTyped {

	/**
	 * Newest server version seen so far; null until set by the constructor, setLatestApp or
	 * updateFrom.
	 */
	private BaseApp latestApp = null;
	/**
	 * getDisplayName calls toString on this, so setting it to null makes that call throw.
	 */
	private CharSequence displayName = "";
	private String label = "";
	private String appLabel = "";
	private String packageName = "";
	private String versionName = "";
	private int versionCode;
	private long size;

	private String sourceDir; // 安装包apk 路径
	private String md5;
	/**
	 * 1 when FLAG_SYSTEM is set, else 0, as set in fromPackageInfo.
	 */
	private int systemApp; // 系统app
	private int uid;
	private int flags = 0;
	private int statusCode = -1;
	private String channel = "";
	private Object tag = null;
	private boolean selected = false;
	private String signature = null;
	private String key;
	private String intro;

	public LocalApp() {
	}

	public LocalApp(LocalGameEntry pAppEntry) {
		// Several fields map from entry columns under other names: label from channel name, md5
		// from sort key, statusCode from app rating, signature from fingerprint, channel from
		// category, key from app id and intro from apk id.
		this.displayName = pAppEntry.getAppName();
		this.packageName = pAppEntry.getPackageName();
		this.versionName = pAppEntry.getVersionName();
		this.versionCode = pAppEntry.getVersionCode();
		this.sourceDir = pAppEntry.getPublicSourceDir();
		this.systemApp = pAppEntry.getFlagSystem();
		this.flags = pAppEntry.getFlag();
		this.uid = pAppEntry.getUid();
		this.label = pAppEntry.getChannelName();
		this.md5 = pAppEntry.getSortKey();
		this.size = pAppEntry.getAppSize();
		this.appLabel = pAppEntry.getAppLabel();
		this.statusCode = pAppEntry.getAppRating();
		this.signature = pAppEntry.getFingerPrint();
		this.channel = pAppEntry.getCategory();
		this.key = pAppEntry.getAppId();
		this.intro = pAppEntry.getApkId();
		this.latestApp = pAppEntry.getApp();
	}


	public final String getLabel() {
		return this.label;
	}

	public final int getUid() {
		return this.uid;
	}

	public final CharSequence getDisplayNameText() {
		return this.displayName;
	}

	public final String getAppLabel() {
		return this.appLabel;
	}

	public final Object getTag() {
		return this.tag;
	}

	public final void setTag(Object pTag) {
		this.tag = pTag;
	}

	public final int getFlags() {
		return this.flags;
	}

	public final int isSystemApp() {
		return this.systemApp;
	}

	/** 设置最新的app */
	public final void setLatestApp(App app) {
		this.latestApp = app;
	}

	/**
	 * 用服务器app更新本地app的最新版本信息
	 * 
	 */
	public final void updateFrom(BaseApp pApp, Context ctx) {
		// Set when pApp is a different object from latestApp and either no latest exists or pApp
		// has a higher version code; e.g. latest 10 and pApp 12 set it, while pApp 10 does not.
		boolean updateSmartEntry = false;
		LocalGameEntry appEntry = null;
		if (this.latestApp != pApp
				&& (pApp != null)) {
			if ((this.latestApp != null)) {
				if ((this.latestApp.getVersionCode() < pApp
						.getVersionCode())
						) {
					updateSmartEntry = true;
				}
			} else {
				updateSmartEntry = true;
			}
		}

		if (pApp == null) {
			return;
		}
		Map<String, LocalGameEntry> listLGA = LocalDbManager
				.getAllAppCache();
		// The cache row is found by pApp's package name, so it is null when that app isn't cached.
		appEntry = listLGA.get(pApp.getPackageName());

		if (appEntry != null && TextUtils.isEmpty(appEntry.getMarketId())) {
			if (!updateSmartEntry) {
				// 本地记录没有市场id时，服务器app有市场id且版本相同也需要更新
				if (pApp != null && pApp instanceof App) {
					String id = ((App) pApp).getMarketId();
					if (!TextUtils.isEmpty(id) && isSameVersion(this, pApp)) {
						updateSmartEntry = true;
					}
				}
			}
		}

		// latestApp moves only to a strictly higher version code, and each move registers the
		// package with TopGameCache.
		if (this.latestApp == null) {
			this.latestApp = pApp;
            TopGameCache.addGame(pApp.getPackageName());
		} else {
			if (pApp != null) {
				// 取大版本code
				if (this.latestApp.getVersionCode() < pApp.getVersionCode()) {
					this.latestApp = pApp;
                    TopGameCache.addGame(pApp.getPackageName());
				}
			}
		}

		// Nothing is persisted without a context. The row is rewritten only when latestApp is an
		// App and a row exists, but the change time and count notification run whenever
		// updateSmartEntry is set.
		if (updateSmartEntry && ctx != null) {
			if (this.latestApp instanceof App && appEntry != null) {
				appEntry.setApp((App) this.latestApp);

				App app = (App) this.latestApp;
				if (app != null) {
					if (TextUtils.isEmpty(appEntry.getAppName())) {
						appEntry.setAppName(app.getDisplayName());
					}
					// we label it as new app
					appEntry.setAppType(1);
					// Only when pApp is the installed version are its name, rating, key, category
					// and, if present, market id copied into the row.
					if (isSameVersion(this, pApp)) {
						App same = pApp instanceof App ? (App) pApp : app;
						appEntry.setAppName(same.getDisplayName());
						appEntry.setAppRating(same.getAppRating());
						appEntry.setAppId(same.getKey());
						appEntry.setCategory(same.getCategory());
						if (!TextUtils.isEmpty(same.getMarketId())) {
							appEntry.setMarketId(same.getMarketId());
						}

					}
				}
				LocalDbManager.updateAppCounters(appEntry);
			}
			// 更新活动状态
			LocalDbManager.bumpLastChangeTime();

			AppManager.notifyCountChanged(ctx);
		}
	}

	/**
	 * 获取最新版本app
	 */
	public final BaseApp getLatestApp() {
		return this.latestApp;
	}

	/**
	 * 是否有更新
	 */
	public final boolean isUpdateAvailable() {
		// Returns false when there is no latest version, no user-app cache or row for this
		// package, or an installed version code of 0.
		if (this.latestApp == null) {
			return false;
		}
		Map<String, LocalGameEntry> lapps = LocalDbManager
				.getUserAppCache();
		if (lapps == null) {
			return false;
		}

		LocalGameEntry lga = lapps.get(this.packageName);
		if (lga == null) {
			return false;
		}
		// 版本号为0时不检查
		if (this.versionCode == 0) {
			return false;
		}
         // An ignored update hides only versions up to the ignored code: installed 10, latest 12
         // and ignored 11 give true, while ignored 12 gives false.
         if (latestApp.getVersionCode() > versionCode) {
            if (lga.getUpdateIgnored() == 0 ||
                latestApp.getVersionCode() > lga.getIgnoredVersionCode()) {
                return true;
            }
         }
        return false;
    }

	public final String getPackageId() {
		return this.packageName;
	}

	/** 去掉"Version"前缀的版本名 */
	public final String getVersionName() {
		// Removes "Version " and then any remaining "Version", so "Version 1.2" becomes "1.2".
		return versionName != null ? versionName.replaceAll("Version ", "")
				.replaceAll("Version", "") : null;
	}

	/** 本地安装的versionCode */
	@Override
	public final int getVersionCode() {
		return versionCode;
	}

	public final long getSize() {
		return size;
	}

	public final String getSourceDir() {
		return sourceDir;
	}

	public final String getMd5() {
		return md5;
	}

	@Override
	public final String getKey() {
		// Returning "" instead of null lets isSameAppKey fall back to a version comparison.
		return key == null ? "" : key;
	}

	@Override
	public final String getIntro() {
		return intro == null ? "" : intro;
	}

	@Override
	public final String getPackageName() {
		return packageName;
	}

	@Override
	public final String getDisplayName() {
		return this.displayName.toString();
	}

	@Override
	public final String getDisplayLabel() {
		return this.appLabel;
	}

	@Override
	public final boolean hasUpdate(Context c) {
		return isUpdateAvailable();
	}

	public final int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * 转化为数据库对象.
	 * 
	 */
	public final LocalGameEntry toDbEntity(boolean pIsSmartApp) {
		// Writes fields back under the same column mapping the constructor reads; displayName,
		// key, intro and latestApp are not written.
		LocalGameEntry entry = new LocalGameEntry();
		// 游戏名称
		entry.setAppLabel(this.appLabel);

		// 应用包名
		entry.setPackageName(this.packageName);

		// 应用渠道名称
		entry.setChannelName(this.label);

		// 应用标识
		entry.setFlag(this.flags);

		// 是否系统应用
		entry.setFlagSystem(this.systemApp);

		// 应用路径
		entry.setPublicSourceDir(this.sourceDir);

		// 应用size
		entry.setAppSize(this.size);

		// 排序用md5
		entry.setSortKey(this.md5);

		// uid
		entry.setUid(this.uid);

		// 版本号
		entry.setVersionCode(this.versionCode);

		// 版本名
		entry.setVersionName(this.versionName);

		// 签名
		entry.setFingerPrint(this.signature);

		entry.setAppRating(this.statusCode);

		// 应用分类
		entry.setCategory(this.channel);

		// Smart apps take their type from TopGameCache.checkVersion; others get 1 if TopGameCache
		// has a version for the package and label, else 2.
		if (pIsSmartApp) {
			entry.setAppType(TopGameCache.checkVersion(
					this.packageName, this.appLabel));
		} else {
			if (TopGameCache.hasGameVersion(this.packageName, this.appLabel)) {
				entry.setAppType(1);
			} else {
				entry.setAppType(2);
			}
		}
		return entry;
	}

	/**
	 * 从包名创建本地应用实例
	 * 
	 * @param pActivity
	 * @param pkgName
	 *            包名
	 * @return 包名创建本地应用实例
	 */
	public static LocalApp fromPackageName(Context pActivity, String pkgName) {
		LocalApp app = null;
		// context为空时使用Application
		if (pActivity == null) {
			pActivity = GameBoxApplication.getInstance();
		}
		// Signatures are requested so fromPackageInfo can fill in the signature; any exception,
		// such as a package that isn't installed, yields null.
		try {
			PackageManager pm = pActivity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
			app = fromPackageInfo(pActivity, pm, info);
		} catch (Exception e) {
			// 找不到包时返回null
		}
		return app;
	}

	/**
	 * 获取应用包
	 * 
	 * @param pActivity
	 *            activity
	 * @return 从包获取应用实例
	 */
	public static LocalApp fromPackageInfo(Context pActivity,
			PackageManager pm, PackageInfo info) {
		LocalApp app = new LocalApp();

		// 应用名称采用英文
		app.appLabel = CommonUtils
				.getAppLabelEnglish(pActivity,pm, info.applicationInfo);

		// 包名
		app.packageName = info.packageName;

		// 获取版本名
		app.versionName = info.versionName;

		// 获取版本号
		app.versionCode = info.versionCode;

		// app 路径
		app.sourceDir = info.applicationInfo.publicSourceDir;

		// 标识是否系统软件
		app.systemApp = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) ? 1
				: 0;

		// 返回应用程序信息的标识
		app.flags = info.applicationInfo.flags;

		// 用户标识
		app.uid = info.applicationInfo.uid;
		// 中文应用名称
		app.label = CommonUtils
				.getAppLabelChinese(pActivity,pm, info.applicationInfo);
		// 签名
		app.signature = AppManager.getSignature(info);
		// File.length gives 0 for a missing file, so size is then 0.
		if (app.sourceDir != null) {
			File appFile = new File(app.sourceDir);
			app.size = appFile.length();
		}
		// label的md5码 用于本地app排序
		app.md5 = Md5Util.md5(app.label);
		return app;
	}

	@Override
	public final String getSignature() {
		return this.signature;
	}

	@Override
	public int getItemType() {
		return 2;
	}

	@Override
	public String getAlias() {
		// With no alias, isSameApp matches a LocalApp only by its package name.
		return null;
	}

	public final String getChannel() {
		return channel;
	}
}
