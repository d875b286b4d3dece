/*
 * Keeps a static, process-wide view of the installed apps. init starts a low-priority thread that
 * puts every installed package except this one into installedApps and puts the games chosen by
 * TopGameHelper into appMap; it then sets haveInited and wakes threads blocked in getAllApps.
 * Package events go through refreshApp, removeApp and updateApp, which patch both collections,
 * notify ProgressCallbacks and may submit an UpgradeCheckRequest. That request's response handler
 * attaches remote App data to appMap entries and recounts games. isInstalled and findApp ask
 * PackageManager directly until haveInited is set.
 */
package com.baidu.gamebox.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.TopGameHelper;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.settings.SettingsPrefs;
import com.baidu.gamebox.usage.UsageManager;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.asynchttp.SchedulerProvider;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalAppManager {
  static final String tag = LocalAppManager.class.getSimpleName();
  private static Executor executor = Executors.newFixedThreadPool(1);
  /**
   * Holds each installed package except this app, as built by buildAppInfo. It is copy-on-write,
   * so code that iterates it sees a snapshot while package events add or remove entries.
   */
  private static final List<AppViewState> installedApps = new CopyOnWriteArrayList<AppViewState>();
  /**
   * Maps package name to entry, for games only. It is filled from TopGameHelper.filterGames at
   * load and later by refreshApp, countInstalledGames and the upgrade response handler.
   */
  static final Map<String, AppViewState> appMap = new ConcurrentHashMap<String, AppViewState>();
  private static final AtomicBoolean started = new AtomicBoolean(false);
  /**
   * UpgradeResponseHandler notifies these listeners after each non-empty parsed response.
   * addListener returns false for null and for duplicates.
   */
  static List<AppListListener> listeners = new ArrayList<AppListListener>();
  /**
   * Set by init and cleared by clearCallbacks; while it is null, getContext falls back to the
   * application instance.
   */
  private static Context context = null;

  /**
   * Becomes true only at the end of loadInstalledApps, after both collections have been filled.
   */
  private static AtomicBoolean haveInited = new AtomicBoolean(false);

  /**
   * getAllApps waits on this monitor and loadInstalledApps notifies it.
   */
  private static Object initLock = new Object();

  /**
   * Each package event calls onProgress on these callbacks. The concurrent queue lets iteration
   * run while another thread adds or removes a callback, without throwing.
   */
  private static ConcurrentLinkedQueue<ProgressCallback> callbacks =
      new ConcurrentLinkedQueue<ProgressCallback>();

  /**
   * Set when an upgrade request is submitted. UpgradeResponseHandler clears it on error, and on a
   * response whose request has a context.
   */
  static AtomicBoolean upgradeChecking = new AtomicBoolean(false);
  private static boolean enabled = true;

  /**
   * Default-locale Collator, shared with AppNameComparator for ordering labels.
   */
  static final Collator collator = Collator.getInstance();
  private static final Comparator<AppViewState> appComparator = new AppNameComparator();

  public static boolean addListener(AppListListener listener) {
    if (listener == null || listeners.contains(listener)) {
      return false;
    }
    return listeners.add(listener);
  }

  public static boolean removeListener(AppListListener listener) {
    if (listener == null) {
      return false;
    }
    return listeners.remove(listener);
  }

  public static boolean addCallback(ProgressCallback callback) {
    if (callback == null || callbacks.contains(callback)) {
      // A null or already registered callback is skipped, but the call still reports true.
      return true;
    }
    return callbacks.add(callback);
  }

  public static boolean removeCallback(ProgressCallback callback) {
    if (callback == null) {
      return false;
    }
    return callbacks.remove(callback);
  }

  public static void clearCallbacks() {
    synchronized (LocalAppManager.class) {
      callbacks.clear();
      // Clearing context also re-arms init: the next call sees null and starts another loader
      // thread, which returns at once if haveInited is already set.
      context = null;
    }
  }

  /**
   * 初始化本地游戏列表，程序不退出将不会重新调用。
   */
  public static void init(final Context context) {
    // Double-checked on the class monitor, so callers racing here start at most one loader thread
    // while context is null.
    if (LocalAppManager.context == null) {
      synchronized (LocalAppManager.class) {
        if (LocalAppManager.context == null) {
          LocalAppManager.context = context;
          final Thread thread = new Thread(new AppInitTask(context));
          thread.setPriority(Thread.MIN_PRIORITY);
          thread.start();
        }
      }
    }
  }

  /**
   * Being synchronized and checking haveInited first turns repeated runs into no-ops. Each
   * PackageInfo other than the app's own becomes an installedApps entry; TopGameHelper.filterGames
   * then picks the games, which are keyed into appMap by package name.
   */
  static synchronized void loadInstalledApps(final Context context) {
    if (haveInited.get()) {
      return;
    }
    final PackageManager pm = context.getPackageManager();
    final List<PackageInfo> packages = pm.getInstalledPackages(0);
    if (packages != null) {
      for (final PackageInfo info : packages) {
        final ApplicationInfo appinfo = info.applicationInfo;
        Context packageContext = context;
        if (packageContext == null) {
          packageContext = GameBoxApplication.getInstance();
        }
        boolean isSelf = appinfo.packageName.equals(packageContext.getPackageName());
        if (!isSelf) {
          installedApps.add(buildAppInfo(pm, info));
        }
      }
    }
    final List<AppViewState> games = TopGameHelper.filterGames(context, installedApps);
    if (games != null) {
      for (final AppViewState game : games) {
        appMap.put(game.getPackageName(), game);
      }
    }
    // Set before notifyAll, so a getAllApps caller that takes the lock afterwards returns at once
    // instead of waiting.
    haveInited.set(true);
    countInstalledGames(context);
    synchronized (initLock) {
      // Notifies while holding initLock, which pairs with the re-check in getAllApps so no waiter
      // can miss the wake-up.
      initLock.notifyAll();
    }
  }

  /**
   * Blocks the caller until the first load has finished, then returns the live values view of
   * appMap, which holds games only. An interrupt is logged, and whatever the view holds at that
   * point is returned.
   */
  public static Collection<AppViewState> getAllApps() {
    Logger.debug(tag, "getAllGame++");
    if (!haveInited.get()) {
      try {
        synchronized (initLock) {
          // The load may have ended, and notified, since the check above.
          if (haveInited.get()) {
            return appMap.values();
          }
          initLock.wait();
        }
      } catch (final InterruptedException e) {
        Logger.error(tag, e.getMessage());
      }
    }
    Logger.debug(tag, "LocalAppUitls inited because mHaveInited=true");
    Logger.debug(tag, "LocalAppUitls--");
    return appMap.values();
  }

  /**
   * 保存已安装列表主要是方便 getApp 和 isInstalled 这些接口 , 而不用每次都要去查询 PackageManager  提高效率 , 当然需要保证
   * 已安装列表和 PackageManager 的同步 , 每次 包事件过来的时候都要刷新.
   */
  public static AppViewState getApp(String name) {
    // Searches for an exact package-name match. On a miss it asks PackageManager and appends the
    // result, so the next lookup for that package hits the list.
    for (final AppViewState app : installedApps) {
      if (app.getPackageName().equals(name)) {
        return app;
      }
    }
    final AppViewState app = loadAppInfo(getContext(), name);
    if (app != null) {
      installedApps.add(app);
    }
    return app;
  }

  public static boolean isInstalled(final String name) {
    // Before the first load finishes, PackageManager answers directly; getPackageInfo throws
    // NameNotFoundException for an absent package, which maps to false. After the load, getApp
    // serves the answer.
    if (!haveInited.get()) {
      try {
        return getContext().getPackageManager().getPackageInfo(name, 0) != null;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
    return getApp(name) != null;
  }

  /**
   * 有新的package安装进来，需要把最新的数据信息进行加载
   */
  public static void refreshApp(final Context context, final String pkgName) {
    if (pkgName == null || pkgName.length() == 0) {
      return;
    }
    if (!haveInited.get()) {
      return;
    }
    // Rebuilds the entry from PackageManager, so the label, version and size reflect the package
    // as it is now installed.
    final AppViewState app = loadAppInfo(context, pkgName);
    if (app == null) {
      // package has not installed by package name already
      return;
    }
    if (!installedApps.contains(app)) {
      installedApps.add(app);
    }
    // The package enters appMap and gets a usage record only when TopGameHelper.isSameVersion
    // accepts its name and label, with a null label passed as an empty string. That record is then
    // attached as the entry's tag.
    if (TopGameHelper.isSameVersion(pkgName, app.getLabel() == null ? "" : app.getLabel().toString())) {
      appMap.put(pkgName, app);
      UsageManager.addPackage(context, pkgName);
      app.setTag(UsageManager.getRecords().get(pkgName));
    }
    // Callbacks get code 1 here; removeApp sends 2 and updateApp sends 3.
    for (final ProgressCallback callback : callbacks) {
      callback.onProgress(pkgName, 1);
    }
    final List<AppViewState> apps = new ArrayList<AppViewState>();
    apps.add(app);
    // 检查升级
    checkUpgrades(context, apps);
    // Once the package is present, its download task, if there is one, is deleted when
    // SettingsPrefs.isRemoveFile is true.
    if (DownloadManager.getTask(pkgName) != null && new SettingsPrefs().isRemoveFile()) {
      DownloadManager.deleteTask(pkgName);
    }
  }

  public static void removeApp(final Context context, final String pkgName) {
    // Unlike refreshApp, this runs before the first load as well. Callbacks hear of the event
    // first; then the appMap entry, the usage record and the first matching installedApps entry
    // are removed, and the game count is refreshed.
    if (pkgName == null || pkgName.length() == 0) {
      return;
    }

    for (final ProgressCallback callback : callbacks) {
      callback.onProgress(pkgName, 2);
    }

    appMap.remove(pkgName);
    if (UsageManager.getRecords().containsKey(pkgName)) {
      UsageManager.removePackage(context, pkgName);
    }

    // The break means only the first match is removed. Iterators other threads opened on the
    // copy-on-write list keep their own snapshot.
    for (int i = 0; i < installedApps.size(); i++) {
      final AppViewState app = installedApps.get(i);
      if (pkgName.equals(app.getPackageName())) {
        installedApps.remove(i);
        break;
      }
    }

    countInstalledGames(context);
  }

  public static void updateApp(final Context context, final String pkgName) {
    // Copies the fresh package data into the existing entry through copyFrom instead of replacing
    // it, so references already held in appMap and installedApps see the update.
    final AppViewState newApp = loadAppInfo(context, pkgName);
    if (newApp == null) {
      return;
    }
    if (!haveInited.get()) {
      return;
    }

    // 先找map中，再找installedApps，最后找不到的话就不处理
    AppViewState oldMapApp = appMap.get(newApp.getPackageName());
    // A package absent from both appMap and installedApps is left alone, and no callbacks or
    // upgrade check follow.
    if (oldMapApp == null) {
      for (final AppViewState app : installedApps) {
        if (app.getPackageName().equals(newApp.getPackageName())) {
          oldMapApp = app;
          break;
        }
      }
    }
    if (oldMapApp == null) {
      return;
    }
    oldMapApp.copyFrom(newApp);

    for (final ProgressCallback callback : callbacks) {
      callback.onProgress(oldMapApp.getPackageName(), 3);
    }

    final List<AppViewState> apps = new ArrayList<AppViewState>();
    apps.add(oldMapApp);
    // 检查升级
    checkUpgrades(context, apps);
    countInstalledGames(context);
  }

  public static void checkUpgrades(final Context context, final Collection<AppViewState> apps) {
    // With no installed apps nothing is submitted. Otherwise a check is marked in flight and an
    // UpgradeCheckRequest for the given apps goes to the scheduler.
    if (installedApps == null || installedApps.size() == 0) {
      // has no installed
      return;
    }

    if (!upgradeChecking.get()) {
      System.currentTimeMillis();
      Utils.getLastLocalAppUpdateTime(context);
    }
    // The flag is set without checking its earlier value, so overlapping calls each submit a
    // request of their own.
    upgradeChecking.set(true);
    final UpgradeCheckRequest request = new UpgradeCheckRequest(context, apps);
    SchedulerProvider.getScheduler(context).submit(request);
  }

  /**
   * The app's own package is never in installedApps, so it is always loaded directly. After the
   * first load, lookup ignores case, uses only the cached list and returns null on a miss; before
   * it, PackageManager is asked.
   */
  public static AppViewState findApp(Context context, final String packageName) {
    if (context == null) {
      context = GameBoxApplication.getInstance();
    }
    if (context.getPackageName().equals(packageName)) {
      return loadAppInfo(context, packageName);
    }
    if (haveInited.get()) {
      for (final AppViewState app : installedApps) {
        if (app.getPackageName().equalsIgnoreCase(packageName)) {
          return app;
        }
      }
      return null;
    }
    return loadAppInfo(context, packageName);
  }

  static Context getContext() {
    // Returns the context stored by init, or the application instance when init has not run or
    // clearCallbacks has cleared it.
    return (context == null) ? GameBoxApplication.getInstance() : context;
  }

  /**
   * Taken on the first loadAppInfo call, from whatever context that call was given, and kept from
   * then on.
   */
  static PackageManager packageManager = null;

  /**
   * Any exception, such as NameNotFoundException for an absent package, is logged at debug level
   * and yields null.
   */
  private static AppViewState loadAppInfo(Context context, final String pkgName) {
    AppViewState info = null;
    if (context == null) {
      context = GameBoxApplication.getInstance();
    }
    try {
      if (packageManager == null) {
        packageManager = context.getPackageManager();
      }
      final PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
      info = buildAppInfo(packageManager, packageInfo);
    } catch (final Exception e) {
      Logger.debug(tag, "NameNotFoundException -> " + e.getMessage());
    }
    return info;
  }

  /**
   * Copies a PackageInfo into a new AppViewState. priority receives the raw flags, state receives
   * the uid, size receives the APK file length, and errorMessage receives
   * PinyinUtils.toPinyinInitials of the label.
   */
  private static AppViewState buildAppInfo(final PackageManager manager, final PackageInfo info) {
    final AppViewState app = new AppViewState();
    final String label = info.applicationInfo.loadLabel(manager).toString();
    app.setLabel(label);
    app.setPackageName(info.packageName);
    app.setVersion(info.versionName);
    app.setVersionCode(info.versionCode);
    app.setFilePath(info.applicationInfo.publicSourceDir);
    // Example: flags 0x81 & FLAG_SYSTEM (0x1) gives 1, so status is 1; an app without that bit
    // gets 0.
    app.setStatus((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 0);
    app.setPriority(info.applicationInfo.flags);
    app.setState(info.applicationInfo.uid);
    if (app.getFilePath() != null) {
      Logger.debug(tag, "info.applicationInfo.publicSourceDir = " + info.applicationInfo.publicSourceDir);
      final File apkFile = new File(app.getFilePath());
      app.setSize(apkFile.length());
    }
    app.setErrorMessage(PinyinUtils.toPinyinInitials(label));
    return app;
  }

  /**
   * 已取消提示过更新的应用
   */
  private static SharedPreferences prefs = null;
  /**
   * Preference key whose value is a JSON array of CancelledUpdateTip objects.
   */
  private static String cancelledTipKey = "pref_canceled_update_tip_applists_1";

  /**
   * Returns null for a null context. Otherwise it returns a list that is empty when the key is
   * unset, blank or not valid JSON. The preferences handle is cached from the first context's
   * application context.
   */
  private static List<CancelledUpdateTip> loadCancelledTips(
      final Context context) {
    List<CancelledUpdateTip> datas = null;
    if (context != null) {
      if (prefs == null) {
        prefs = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());
      }
      final String value = prefs.getString(cancelledTipKey, null);
      if (TextUtils.isEmpty(value)) {
        datas = new ArrayList<CancelledUpdateTip>();
      } else {
        try {
          final JSONArray array = new JSONArray(value);
          datas = CancelledUpdateTip.parseList(array);
        } catch (final JSONException e) {
          datas = new ArrayList<CancelledUpdateTip>();
        }
      }
    }
    return datas;
  }

  /**
   * Reads the preferences on every call. A match needs the package name and the exact version
   * code, so a tip cancelled for version 5 does not match version 6.
   */
  public static boolean isUpdateTipCancelled(final Context context, final String packageName, final int versionCode) {
    if (packageName != null && context != null) {
      final List<CancelledUpdateTip> list = loadCancelledTips(context);
      for (final CancelledUpdateTip tip : list) {
        if (TextUtils.equals(packageName, tip.packageName)
            && versionCode == tip.versionCode) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * ActivityManager
   */
  private static ActivityManager activityManager = null;
  private static final Object activityLock = new Object();

  /**
   * Fetched from the application instance on first use, under activityLock, and cached from then
   * on.
   */
  public static ActivityManager getActivityManager() {
    if (activityManager == null) {
      synchronized (activityLock) {
        if (activityManager == null) {
          activityManager = (ActivityManager) GameBoxApplication
              .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        }
      }
    }
    return activityManager;
  }

  /**
   * PackageManager
   */
  private static PackageManager packageManagerInstance = null;
  private static final Object packageManagerLock = new Object();

  /**
   * Fetched from the application instance on first use, under packageManagerLock, and cached from
   * then on.
   */
  public static PackageManager getPackageManager() {
    if (packageManagerInstance == null) {
      synchronized (packageManagerLock) {
        if (packageManagerInstance == null) {
          packageManagerInstance = GameBoxApplication.getInstance()
              .getPackageManager();
        }
      }
    }
    return packageManagerInstance;
  }

  public static PackageManager getPackageManager3() {
    return getPackageManager();
  }

  /**
   * 检查当前已经下载好的游戏数目
   */
  public static int countInstalledGames(Context context) {
    // Counts usage records whose package has an entry carrying remote App data that reports itself
    // available. The count is pushed to the GameBoxActivity tab if an instance exists. An empty
    // appMap goes straight to 0 and the tab is set to 0.
    int gameCount = 0;
    if (appMap != null && appMap.values().size() != 0) {
      final Map<String, UsageRecord> records = UsageManager.getRecords();
      for (final UsageRecord record : records.values()) {
        if (record == null) {
          continue;
        }
        final String packageName = record.getPkgName();
        final AppViewState viewState = appMap.get(packageName);
        if (viewState != null) {
          final App app = viewState.getApp();
          if (app != null && app.isAvailable(context)) {
            gameCount++;
          }
          continue;
        }
        // A package missing from appMap but present in installedApps is moved into appMap.
        // Example: records a, b and c, where a is in appMap with an available App, b is only in
        // installedApps with no App, and c is unknown; b is added to appMap and the count is 1.
        for (final AppViewState app : installedApps) {
          if (app == null) {
            continue;
          }
          if (app.getPackageName().equals(packageName)) {
            appMap.put(packageName, app);
            final App remoteApp = app.getApp();
            if (remoteApp != null && remoteApp.isAvailable(context)) {
              gameCount++;
            }
            break;
          }
        }
      }
      if (GameBoxActivity.getInstance() != null) {
        GameBoxActivity.getInstance().onTabChanged(gameCount);
      }
    } else {
      if (GameBoxActivity.getInstance() != null) {
        GameBoxActivity.getInstance().onTabChanged(0);
      }
    }
    return gameCount;
  }

  public static boolean updateRecord(final AppViewState app) {
    // Marks the app's usage record as update-ignored at the remote App's versionCode and saves it,
    // using the context stored by init. Returns false when the app, its remote data, the records
    // map or the record itself is missing.
    if (app == null) {
      return false;
    }
    final Map<String, UsageRecord> records = UsageManager.getAllRecords();
    if (records != null && app.getApp() != null) {
      final UsageRecord record = records.get(app.getPackageName());
      if (record != null) {
        record.setAppUpdateIgnored(1);
        record.setIgnoredVersionCode(app.getApp().getVersionCode());
        UsageManager.updateRecord(context, record);
        return true;
      }
    }
    return false;
  }
}
