/*
 * Keeps the app's view of installed packages in step with the system and the local database, and
 * passes changes on to listeners. init either reloads the LocalDbManager caches or, on a first
 * run, scans launcher activities into the database. The install, update and remove callbacks then
 * edit the database, notify the statusListeners queue, refresh the update-count notification and
 * clear matching download tasks. Update checks go out as AppUpgradeTask jobs on the shared
 * scheduler, in batches of at most ten LocalApp objects. The remaining static helpers wrap
 * PackageManager for install and uninstall intents, labels, icons and signature fingerprints,
 * sharing one lazily cached PackageManager.
 */
package com.baidu.gamebox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.asynchttp.SchedulerProvider;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.vslib.util.PerformanceTracker;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App 管理
 */
public class AppManager {
    /**
     * Also used by AppUpgradeTask as its log tag.
     */
    static final String TAG = AppManager.class.getSimpleName();
    /** Application Context */
    private static Context appContext = null;

    /**
     * Set once a first scan or a cache reload has finished. init consults it only on the unsynced
     * path, so a second init without a synced database skips the rescan.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 游戏状态变更监听者
     */
    private static ConcurrentLinkedQueue<AppChangeListener> statusListeners = new ConcurrentLinkedQueue<AppChangeListener>();

    /**
     * A plain ArrayList, unlike statusListeners; addUpgradeListener rejects null and duplicates,
     * so each callback appears at most once.
     */
    static List<TaskCallback> upgradeListeners = new ArrayList<TaskCallback>();

    /**
     * Created lazily by loadCanceledTips from the application context and reused afterwards.
     */
    private static SharedPreferences prefs;

    /** 保存升级忽略的key */
    private static String CANCELED_UPDATE_TIP_KEY = "pref_canceled_update_tip_applists_1";

    /** 获取拼音对象,用来排序 */
    static final Collator collator = Collator.getInstance();
    
    private static final Comparator<LocalApp> APP_INFO_COMPARATOR = new AppComparator();
    
    /** 缓存PackageManager对象 */
    private static PackageManager packageManager = null;
    /**
     * Guards only the lazy creation in getPackageManager; resetPackageManager locks on the class
     * instead.
     */
    private static final Object packageManagerLock = new Object();

    /**
     * Falls back to the application singleton when init has not run or release has cleared
     * appContext, so the static helpers still have a Context.
     */
    static Context getContext() {
        return (null == appContext) ? GameBoxApplication.getInstance2() : appContext;
    }

    /**
     * Stores the context for later helpers. When the database is already synced, the caches are
     * reloaded on every call; otherwise a package scan runs only on the first call. Both paths end
     * with notifyCountChanged, so the update notification reflects the loaded data.
     */
    public static void init(Context context) {
        AppManager.appContext = context;

        // 首先查看同步到数据库中的信息
        if (LocalDbManager.isLocalDbSynced()) { 
            LocalDbManager.reloadCaches();
            initialized.set(true);
            notifyCountChanged(context); // 更新通知
        } else {
            if (!initialized.get()) {
                // 第一次必须扫描本地的app信息
                AppManager.scanInstalledApps(context);
                initialized.set(true);
                notifyCountChanged(context);                
            }
        }
    }

    /**
     * Clears the caches, the listeners and the stored context but leaves initialized set, so a
     * later init on an unsynced database does not scan again.
     */
    public static void release() {
        LocalDbManager.clearCaches();
        statusListeners.clear();
        appContext = null;
    }

    /**
     * Synchronized on the class, so two scans never run at once. Builds one database entry per
     * launcher activity, skipping this app's own package and any package whose name starts with
     * com.google.android, then hands the whole list to insertAppRecords in a single call.
     */
    private synchronized static void scanInstalledApps(Context context) {
        List<LocalGameEntry> appsFromDb = new ArrayList<LocalGameEntry>();
        final PackageManager packageManager = context.getPackageManager();
        // 检查一下本地app信息
        PerformanceTracker.getInstance().mark("scanning2");
        // This app's own package name, compared against each result so the box never lists itself.
        final String self = context.getPackageName();
        Intent query = new Intent(Intent.ACTION_MAIN);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queries every activity declaring both MAIN and LAUNCHER, so only apps with a launcher
        // entry are recorded. A package with several launcher activities yields several results,
        // and each one is turned into its own entry.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(query, 0);
        // When the launcher query returns nothing, no records are inserted, but the empty insert
        // still marks the database synced.
        if (null != resolveInfos && resolveInfos.size() != 0) {
            // 通过系统接口搜索本地安装的app
            for (ResolveInfo info : resolveInfos) {
                if (true == TextUtils.equals(info.activityInfo.applicationInfo.packageName, self)) {
                    continue;
                }
                // 排除google提供的应用
                if (info.activityInfo.applicationInfo.packageName.startsWith("com.google.android")) {
                    continue;
                }

                try {
                    // GET_SIGNATURES fills pkgInfo.signatures for fromPackageInfo. A package
                    // removed between the query and this lookup throws NameNotFoundException and
                    // is skipped.
                    PackageInfo pkgInfo = packageManager.getPackageInfo(info.activityInfo.applicationInfo.packageName,
                            PackageManager.GET_SIGNATURES);
                    LocalGameEntry appEntryFromDb = LocalApp.fromPackageInfo(context, packageManager, pkgInfo).toDbEntity(
                            false);
                    appsFromDb.add(appEntryFromDb);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Timing is stopped and reported only when the query found activities; the mark above
            // always runs.
            PerformanceTracker.getInstance().stop("scanning2");
            PerformanceTracker.getInstance().report("scanning2");
        }
        LocalDbManager.insertAppRecords(context, appsFromDb);
    }

    /**
     * Returns true for null or for an already registered listener, so callers see success without
     * a second entry being added.
     */
    public static boolean addStatusListener(AppChangeListener l) {
        if ((null == l) || statusListeners.contains(l)) {
            return true;
        }
        return statusListeners.add(l);
    }

    /**
     * Returns false for null, and otherwise whatever the queue's remove reports.
     */
    public static boolean removeStatusListener(AppChangeListener l) {
        if (null != l) {
            return statusListeners.remove(l);
        } else {
            return false;
        }
    }

    /**
     * 对已安装Apps进行简单的验证
     * 缓存中的app如已不在系统中安装,则从数据库中删除
     */
    public static void checkInstalledApps(Context context) {
        Map<String, LocalGameEntry> userAppCache = LocalDbManager
                .getUserAppCache();
        if (null == userAppCache || userAppCache.size() == 0) {
            // 没有app数据，不需要进行更新
            return;
        }

        final PackageManager packageManager = getPackageManager();
        Collection<LocalGameEntry> localAppEntries = userAppCache.values();
        for (LocalGameEntry localAppEntry : localAppEntries) {
            if (null == localAppEntry) {
                continue;
            }
            String pkgName = localAppEntry.getPackageName();
            try {
                // Flag 0 asks for no extra data. Both a NameNotFoundException and a null result
                // lead to removeAppByPackage for that entry.
                PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, 0);
                if (null == pkgInfo) {
                    // app不存在，需要删除
                    LocalDbManager.removeAppByPackage(context, pkgName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // app不存在，需要删除数据
                LocalDbManager.removeAppByPackage(context, pkgName);
            }
        }
    }

    /**
     * @return 所有应用
     */
    public static ArrayList<LocalApp> getAllApps() {
        // Every cache entry is wrapped in a fresh LocalApp; the order follows the cache map's
        // iteration order.
        ArrayList<LocalApp> localApps = new ArrayList<LocalApp>();
        Map<String, LocalGameEntry> userAppCache = LocalDbManager
                .getUserAppCache();
        Iterator<Map.Entry<String, LocalGameEntry>> iter = userAppCache
                .entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, LocalGameEntry> entry = iter.next();
            LocalGameEntry localAppEntry = entry
                    .getValue();
            localApps.add(new LocalApp(localAppEntry));
        }

        return localApps;
    }

    /**
     * 根据包名从缓存或系统中获取LocalApp
     */
    public static LocalApp getApp(String packageId) {
        // A cached entry wins; otherwise LocalApp.fromPackageName builds one from the system,
        // which covers packages never saved in the database.
        LocalGameEntry entry = LocalDbManager.getUserAppCache().get(packageId);
        if (null != entry) {
            return new LocalApp(entry);
        }
        return LocalApp.fromPackageName(getContext(), packageId);
    }

    /**
     * @param pkgName 包名
     * @return 该包名的app是否安装
     */
    public static boolean isInstalled(String pkgName) {
        try {
            // An unknown package makes getPackageInfo throw, and that case maps to false.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    pkgName, 0);
            return (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 某app安装
     * 1. 数据库加入该App的信息
     * 2. 通知UI更新该App的状态
     */
    public static void onAppInstalled(Context context, String packageId) {
        // 安装完毕也需要加入安装列表
        if (LocalDbManager.saveAppByPackage(context, packageId)) {
            // Runs only when saveAppByPackage reports success. Every listener gets code 1 with the
            // package name, and the queue's iterator tolerates listeners being added or removed
            // while it runs.
            Iterator<AppChangeListener> listenerIter = statusListeners
                    .iterator();
            while (listenerIter.hasNext()) {
                AppChangeListener l = listenerIter.next();
                l.onAppStatusChanged(packageId, 1);
            }

            // 更新app状态
            Map<String, LocalGameEntry> allAppCache = LocalDbManager
                    .getAllAppCache();
            // Built from getAllAppCache rather than the user cache, then sent alone for an update
            // check through notifyAppStatus.
            LocalApp localApp = new LocalApp(
                    allAppCache.get(packageId));
            notifyAppStatus(context, localApp);
            // Any download task for this app is deleted once the app is installed.
            DownloadTask task = DownloadManager.findTask(localApp);
            if (null != task) {
                // 任务存在，需要删除
                DownloadManager.deleteTask(task.app);
            }
        }
    }

    /**
     * 某app更新
     * 1. 更新数据库中该App的信息
     * 2. 通知UI更新该App的状态
     */
    public static void onAppUpdated(Context context, String packageId) {
        // 更新完毕也需要更新数据库,获取最新的更新信息
        if (LocalDbManager.updateAppByPackage(context, packageId)) {
            // Same shape as the install path but with code 3; nothing happens when
            // updateAppByPackage returns false.
            Iterator<AppChangeListener> listenerIter = statusListeners
                    .iterator();
            while (listenerIter.hasNext()) {
                AppChangeListener l = listenerIter.next();
                l.onAppStatusChanged(packageId, 3);
            }

            // 更新app状态
            Map<String, LocalGameEntry> allAppCache = LocalDbManager
                    .getAllAppCache();
            LocalApp localApp = new LocalApp(
                    allAppCache.get(packageId));
            notifyAppStatus(context, localApp);

            // 刷新通知栏信息
            notifyCountChanged(context);
            // The task is looked up before the metadata is copied and deleted only afterwards,
            // because the copy below reads task.app.
            DownloadTask task = DownloadManager.findTask(localApp);
            
            LocalGameEntry userAppEntry = LocalDbManager.getUserAppCache().get(
                    packageId);
            if (null != userAppEntry) {
                App appModel = userAppEntry.getApp();
                // The metadata source is chosen by version: the download task's app if its version
                // matches the installed one, else the entry's own App model if that matches, else
                // the update info is cleared. Example: installed 5 and task 5 copies the task's
                // data; installed 5, task 6 and model 5 copies the model's data; if neither is 5,
                // appId and marketId become empty and the rating 0. The market id is overwritten
                // only when the source has a non-empty one.
                if ((null != task) && BaseApp.isSameVersion(localApp, task.app)) {
                    userAppEntry.setAppRating(task.app.getAppRating());
                    userAppEntry.setCategory(task.app.getCategory());
                    userAppEntry.setAppName(task.app.getAppName());
                    userAppEntry.setAppId(task.app.getAppId());
                    if (!TextUtils.isEmpty(task.app.getMarketId())) {
                        userAppEntry.setMarketId(task.app.getMarketId());
                    }
                } else if (BaseApp
                        .isSameVersion(localApp, appModel)) {
                    userAppEntry.setAppRating(appModel.getAppRating());
                    userAppEntry.setCategory(appModel.getCategory());
                    userAppEntry.setAppName(appModel.getAppName());
                    userAppEntry.setAppId(appModel.getAppId());
                    if (!TextUtils.isEmpty(appModel.getMarketId())) {
                        userAppEntry.setMarketId(appModel.getMarketId());
                    }
                } else {
                    // 版本不一致，清理掉更新信息
                    userAppEntry.setAppId("");
                    userAppEntry.setAppRating(0);
                    userAppEntry.setMarketId("");
                }
                // 需要更新到数据库中
                LocalDbManager.updateAppCounters(userAppEntry);
            }
            
            // 更新通知后，需要删除下载数据
            if (null != task) {
                // 任务存在，需要删除
                DownloadManager.deleteTask(task.app);
            }
        }
    }

    /**
     * 某app卸载
     * 1. 数据库删除该App的信息
     * 2. 通知UI删除该App项
     */
    public static void onAppRemoved(Context context, String packageId) {
        /**
         * 如果下载任务存在该包名的数据，则触发游戏卡片状态的更新
         */
        LocalGameEntry userAppEntry = LocalDbManager.getUserAppCache().get(
                packageId);
        // Read from the user cache before removeAppByPackage runs. Download listeners are
        // refreshed only when this package is both in the cache and among the download resources.
        if ((null != userAppEntry) && DownloadManager.containsResId(packageId)) {
            // 触发下载任务的状态更新
            DownloadManager.notifyListenersRefresh();
        }

        // 删除完毕也需要删除数据库
        if (LocalDbManager.removeAppByPackage(context, packageId)) {
            // Listeners get code 2 and the count is then refreshed, both only when the database
            // removal succeeded.
            Iterator<AppChangeListener> listenerIter = statusListeners
                    .iterator();
            while (listenerIter.hasNext()) {
                AppChangeListener l = listenerIter.next();
                l.onAppStatusChanged(packageId, 2);
            }
            
            // 刷新通知栏信息
            notifyCountChanged(context);            
        }
    }

    /**
     * Sends a single app straight to one batch, bypassing the grouping in triggerUpdateStatus.
     */
    private static void notifyAppStatus(Context context, LocalApp localApp) {
        ArrayList<LocalApp> localApps = new ArrayList<LocalApp>();
        localApps.add(localApp);
        triggerUpdateStatusBatch(context, localApps);
    }

    /**
     * 触发App状态刷新, 每10个App一组请求
     */
    public static void triggerUpdateStatus(Context context, Collection<LocalApp> appList) {
        if (null == appList || appList.size() == 0) {
            return;
        }

        // Copies the collection into a list so it can be sliced by index. Each slice is a subList
        // view of this copy, so later changes to the caller's collection do not reach the batches.
        ArrayList<LocalApp> localApps = new ArrayList<LocalApp>();
        localApps.addAll(appList);
        // One extra group is always added. 25 apps give 3 groups covering 0-10, 10-20 and 20-25.
        // 20 apps also give 3 groups, but the third slice, subList(20, 20), is empty and is
        // dropped by triggerUpdateStatusBatch.
        int group = localApps.size() / 10 + 1;
        List<LocalApp> apps = null;
        int start = -1, end = -1;
        for (int i = 0; i < group; ++i) {
            start = i * 10;
            end = start + 10;
            // Clamps the last slice to the end of the list so subList does not throw.
            if (localApps.size() < end) {
                end = localApps.size();
            }
            apps = localApps.subList(start, end);
            triggerUpdateStatusBatch(context, apps);
        }
    }

    private static void triggerUpdateStatusBatch(Context context, List<LocalApp> apps) {
        if (null == apps || apps.size() == 0) {
            return;
        }

        // One AppUpgradeTask per batch, submitted to the scheduler returned for this context.
        SchedulerProvider.getScheduler(context).submit(new AppUpgradeTask(context, apps));
    }

    /**
     * Unlike addStatusListener, a null or duplicate callback returns false.
     */
    public static boolean addUpgradeListener(TaskCallback callback) {
        if ((null == callback) || upgradeListeners.contains(callback)) {
            return false;
        }

        return upgradeListeners.add(callback);
    }

    public static boolean removeUpgradeListener(TaskCallback callback) {
        if (null == callback) {
            return false;
        }

        return upgradeListeners.remove(callback);
    }

    /**
     * 加载取消的更新提示
     */
    private static List<PackageVersion> loadCanceledTips(Context context) {
        // Stays null only when context is null; callers must check the context first, as
        // isTipCanceled does.
        List<PackageVersion> tips = null;
        if (null != context) {
            if (null == prefs) {
                prefs = PreferenceManager
                        .getDefaultSharedPreferences(context
                                .getApplicationContext());
            }

            // The stored value is a JSON array read with PackageVersion.parseList. A missing or
            // empty value and a parse failure both yield an empty list, so an unreadable
            // preference means no tip counts as canceled.
            String jsonValue = prefs.getString(CANCELED_UPDATE_TIP_KEY, null);
            if (TextUtils.isEmpty(jsonValue)) {
                tips = new ArrayList<PackageVersion>();
            } else {
                try {
                    JSONArray array = new JSONArray(jsonValue);
                    tips = PackageVersion.parseList(array);
                } catch (JSONException e) {
                    tips = new ArrayList<PackageVersion>();
                }
            }
        }

        return tips;
    }

    /**
     * 某版本的更新是否取消
     */
    public static boolean isTipCanceled(Context context, String packageName, int versionCode) {
        // The context check here keeps loadCanceledTips from returning null into the loop below.
        if ((null == packageName) || (null == context)) {
            return false;
        }

        List<PackageVersion> canceladTips = loadCanceledTips(context);
        // Reads and parses the preference on every call. A match needs both the package name and
        // the exact versionCode: after canceling (pkg, 12), asking about 13 returns false.
        for (PackageVersion version : canceladTips) {
            if ((true == TextUtils.equals(packageName, version.packageName))
                    && (versionCode == version.versionCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 标记游戏更新完成
     */
    public static boolean markUpdateFinished(LocalApp localApp) {
        if (null == localApp) {
            return false;
        }

        Map<String, LocalGameEntry> gameEntries = LocalDbManager
                .getUserAppCache();
        // A null app, a missing cache, no latest version or no cache entry for the package each
        // return false without touching the database.
        if ((null == gameEntries) || (null == localApp.getLatestApp())) {
            return false;
        }

        LocalGameEntry gameEntry = gameEntries.get(localApp.getPackageId());
        if (null == gameEntry) {
            return false;
        }

        // Marks the entry with state 1 and adopts the latest version's code, then persists it
        // through updateAppFields and returns that result.
        gameEntry.setState(1);
        gameEntry.setVersionCode(localApp.getLatestApp().getVersionCode());
        // 需要更新到数据库中
        return LocalDbManager.updateAppFields(gameEntry);
    }

    /**
     * 刷新游戏更新数量
     * 
     * @return 可更新的游戏数量
     */
    public static int notifyCountChanged(Context context) {
        // Collects a comma-joined list of updatable app names, and the trailing comma is cut
        // below: A and B give "A,B," and then "A,B".
        String updatedApps = "";
        Map<String, LocalGameEntry> appsMap = LocalDbManager.getUserAppCache();

        int taskSize;
        int actualSize = 0;
        Collection<LocalGameEntry> entries = appsMap.values();
        for (LocalGameEntry gameEntry : entries) {
            if ((null != gameEntry) && gameEntry.isUpdatable()) {
                actualSize++;
                updatedApps += gameEntry.getAppName() + ",";
            }
        }

        String proc = CommonUtils.getProcessName(context, android.os.Process.myPid());
        // Looper.prepare throws when the thread already has a Looper, so it runs only in the
        // ":service" process and only on a thread without one.
        if (proc.endsWith(":service") && null == Looper.myLooper()) {
            Looper.prepare();
        }
        // 统计下载任务数量, 已安装的同一App且未忽略更新的任务不计入
        List<DownloadTask> tasks = DownloadManager.getActiveTasks();
        if ((null != tasks) && (tasks.size() > 0)) {
            // taskSize starts as the number of active tasks and drops by one for each task whose
            // package is in the cache as the same app with getUpdateIgnored() equal to 0. Example:
            // with 3 active tasks, one of them for such an installed app, taskSize is 2.
            taskSize = tasks.size();
            for (DownloadTask task : tasks) {
                LocalGameEntry entry = appsMap.get(task.app.getPackageName());
                if ((null == entry) ||
                        (false == BaseApp.isSameApp(new LocalApp(entry), task.app)) ||
                        (0 != entry.getUpdateIgnored())) {
                    continue;
                }

                taskSize--;
            }
        } else {
            taskSize = 0;
        }

        if (!TextUtils.isEmpty(updatedApps)) {
            updatedApps = updatedApps.substring(0, updatedApps.length() - 1);
        }
        // With a live GameBoxActivity, both counts go to its notification and coin info. Otherwise
        // a system notification is shown only if AppSettings allows it, and taskSize is not used.
        GameBoxActivity activity = GameBoxActivity.getInstance();
        if (null != activity) {
            activity.showCoinNotification(actualSize, taskSize, updatedApps);
            activity.refreshCoinInfo();
        } else {
            AppSettings setting = new AppSettings();
            if (setting.shouldShowUpdateNotify(context)) {
                CommonUtils.showGameUpdateNotification(context, actualSize, updatedApps);
            }
        }

        // Only the updatable count is returned, never the task count.
        return actualSize;
    }
    
    public static void uninstallPackage(Context context, String packageName) {
        try {
            // Starts the system uninstall screen with a package: URI. Any exception, such as no
            // activity to handle the intent, is swallowed.
            Uri packageUri = Uri.fromParts("package", packageName, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {}
    }
    
    public static void confirmUninstall(final Activity activity, final String packageName) {
        if (null == activity || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Three outcomes follow. A package no longer installed only loses its database record.
        // Without silent install, the system uninstall screen opens directly. With silent install,
        // a confirmation dialog runs GameDeleteListener on the positive button.
        if (!AppManager.isInstalled(packageName)) {
            LocalDbManager.removeAppByPackage(activity, packageName);
            return;
        }
        if (!AppSettings.getInstance().isSilentInstall()) {
            AppManager.uninstallPackage(activity, packageName);
            return;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.uninstall_dlg_title)
                .setMessage(R.string.cancel_download_confirm)
                .setPositiveListener(new GameDeleteListener(packageName))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show("uninstallgame");
    }
    
    @SuppressLint("NewApi")
    public static void installApk(App app) {
        String filePath = app.getFilePath();
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            // File.setReadable exists from API 9, so newer systems mark the APK readable by all
            // users (ownerOnly false), while API 8 and below fall back to chmod 755. Either way
            // the package installer, a separate app, can read the file.
            if (Build.VERSION.SDK_INT > 8) {
                File apkFile = new File(filePath);
                apkFile.setReadable(true, false);
            } else {
                String chmod = "chmod 755 ";
                Runtime.getRuntime().exec(chmod + filePath);
            }
            it.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started through a context that is not an
            // Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getContext() falls back to the application instance when init() has not run or
            // release() has cleared the context.
            getContext().startActivity(it);
        } catch (Exception e) {
        }
    }
    
    public static void installApkWithCheck(final App app) {
        // Without silent install, the APK opens in the system installer at once; with it, an
        // AppCheckTask runs on the app first.
        boolean isSilentInstall = AppSettings.getInstance().isSilentInstall();
        if (!isSilentInstall) {
            AppManager.installApk(app);
            return;
        }
        AppCheckTask checkTask = new AppCheckTask(app);
        checkTask.execute(app);
    }
    
    public static PackageManager getPackageManager() {
        // Fetched lazily from the application singleton under packageManagerLock; the read on
        // return happens outside the lock.
        synchronized (packageManagerLock) {
            if (null == packageManager) {
                packageManager = GameBoxApplication.getInstance2().getPackageManager();
            }
        }
        return packageManager;
    }
    
    /**
     * 重置PackageManager对象
     */
    public static synchronized void resetPackageManager() {
        // Replaces the cached instance unconditionally, synchronizing on AppManager.class rather
        // than on packageManagerLock.
        packageManager = GameBoxApplication.getInstance2().getPackageManager();
    }
    
    /**
     * 获取本地apk的应用名称
     * @param apkPath apk文件的路径
     * @return 应用名称
     */
    public static String getApkLabel(String apkPath) {
        String apkLabel = null;
        try {
            PackageManager pm = getPackageManager();
            // Reads an APK file that need not be installed. Setting sourceDir and publicSourceDir
            // to the path lets the label resources load from the archive. Any exception, including
            // a null result for an unreadable file, leaves the label null.
            PackageInfo pkg = pm.getPackageArchiveInfo(apkPath, 0);
            ApplicationInfo appInfo = pkg.applicationInfo;
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
            }
            apkLabel = CommonUtils.getAppLabelEnglish(appContext, pm, appInfo);
        } catch (Exception e) {
        }
        return apkLabel;
    }

    /**
     * 获取已安装应用的图标
     */
    public static Bitmap getAppIcon(String cn) {        
        Bitmap appIcon = null;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(cn, 0);
            // Only icons that are BitmapDrawable give a Bitmap. Other drawable types hit the
            // ClassCastException catch and, like unknown packages, return null.
            appIcon = ((BitmapDrawable) pkg.applicationInfo.loadIcon(getPackageManager())).getBitmap();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (ClassCastException e) {
        }
        return appIcon;
    }
    
    /**
     * 获取对应包的SHA1签名
     * 
     * @param packageInfo 要获取签名的包
     * @return 摘要或者null
     */
    public static String getSignature(PackageInfo packageInfo) {
        // Only the first signature is hashed. signatures is filled only when the PackageInfo was
        // fetched with GET_SIGNATURES; otherwise null is returned.
        if ((null != packageInfo) && (null != packageInfo.signatures)) {
            return sha1Hex(packageInfo.signatures[0].toByteArray());
        }
        return null;
    }
    
    private static String sha1Hex(byte[] source) {
        String fingerPrint = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.update(source);
            byte[] byteSha1 = sha.digest();
            StringBuffer nameSb = new StringBuffer();
            for (byte byteSha : byteSha1) {
                // Each byte becomes two hex digits, high nibble first, followed by a colon.
                // Masking with 0xf0 before the shift avoids sign extension of negative bytes. The
                // last colon is then removed and the text uppercased: bytes 0x0A and 0xFF give
                // "0a:ff:" and then "0A:FF". A 20-byte SHA-1 digest gives 59 characters.
                nameSb.append(Integer.toString((byteSha & 0xf0) >> 4, 16));
                nameSb.append(Integer.toString(byteSha & 0xf, 16)).append(':');
            }
            nameSb.deleteCharAt(nameSb.length() - 1);
            fingerPrint = nameSb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            // Should not happen
            e.printStackTrace();
        }
        
        return fingerPrint;
    }
}
