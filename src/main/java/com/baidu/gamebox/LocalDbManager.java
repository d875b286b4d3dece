/*
 * Keeps in-memory maps of the local game table, keyed by package name, and writes app records
 * through the application's content resolver, with helpers for the favorite-game and client-usage
 * tables. The two caches load lazily through queryAppsByType: the user map holds rows with
 * app_type 1, and the all map holds every row. Save, update and remove calls write the database
 * first and only then patch whichever cache map is already loaded, stamping lastChangeTime so
 * readers can spot a change. After a batch insert, the caches are dropped and reloaded, and every
 * registered DbChangeListener is called on the caller's thread.
 */
package com.baidu.gamebox;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.ClientUsageTable;
import com.baidu.gamebox.db.FavorGameColumns;
import com.baidu.gamebox.db.LocalGameColumns;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class LocalDbManager {

    /***
     * the class name;
     */
    private static final String logTag = LocalDbManager.class.getSimpleName();
    /***
     * the last change time of local db in memory cache;
     * this value will changed if any action doing with db;
     */
    private static AtomicLong lastChangeTime = new AtomicLong(System.currentTimeMillis());

    /***
     * all app( include system app) map in memory cache for quick accessing;
     */
    private static ConcurrentHashMap<String, LocalGameEntry> allAppsCache = null;
    /***
     * all user app ( exclude system app) map in memory cache for quick accessing;
     */
    private static ConcurrentHashMap<String, LocalGameEntry> userAppsCache = null;
    /***
     * when the data is changed, need to reload from database then call notifyListeners();
     * if some action need do after refresh data, add a listener by addListener() for callback;
     */
    private static List<DbChangeListener> listeners = new CopyOnWriteArrayList<DbChangeListener>();

    /**
     * get the last change time of db in memory cache,
     * this value will changed if any action doing with db;
     * 
     * @return the last change time;
     */
    public static long getLastChangeTime() {
        // The value starts at class-load time and is only raised by the writers below, so a caller
        // can keep a snapshot and compare it later to learn that the cache changed.
        return lastChangeTime.get();
    }

    /**
     * bump last change time manually;
     * 
     * @return the new time;
     */
    public static long bumpLastChangeTime() {
        // Adds exactly one millisecond instead of reading the clock, so two bumps in the same
        // millisecond still give distinct values, e.g. 1000 then 1001.
        return lastChangeTime.incrementAndGet();
    }

    /**
     * load data by cache,if cache is null;
     */
    public static void reloadCaches() {
        // Each getter queries only when its map is unset (the all-app map also when empty), so
        // this forces a fresh read after clearCaches and costs nothing when both caches are
        // loaded.
        getAllAppCache();
        getUserAppCache();
    }

    /**
     * clear all cache in memory;
     */
    public static void clearCaches() {
        // Clearing before nulling also empties any map a caller got earlier from the getters,
        // since they hand out this same instance; nulling makes the next getter query the database
        // again.
        if (null != allAppsCache) {
            allAppsCache.clear();
            allAppsCache = null;
        }

        if (null != userAppsCache) {
            userAppsCache.clear();
            userAppsCache = null;
        }
    }

    /**
     * get the apps of app type 2 wrapped as LocalApp, keyed by package name
     */
    public static Map<String, LocalApp> getAppHolders() {

        Map<String, LocalApp> retMap = new HashMap<String, LocalApp>();

        // Query type 3 selects rows whose app_type column equals 2; each one is wrapped as a
        // LocalApp in a fresh map, so changing the result does not touch the caches.
        Map<String, LocalGameEntry> tmpCollection = queryAppsByType(3);
        // queryAppsByType never returns null, so this check always reaches the loop; a table with
        // no such rows leaves retMap empty.
        if (tmpCollection != null || tmpCollection.size() != 0) {
            for (LocalGameEntry entry : tmpCollection.values()) {
                retMap.put(entry.getPackageName(), new LocalApp(entry));
            }
        }

        return retMap;
    }

    /**
     * Get the user apps. (Exclude all system apps)
     * 
     * @return The user app map.
     */
    public static Map<String, LocalGameEntry> getUserAppCache() {
        // Unlike getAllAppCache, this reloads only when the map is null, not when it is empty, and
        // stays null while no application instance exists, so callers may get null back.
        if (null == userAppsCache) {
            if (GameBoxApplication.getInstance2() != null) {
                // Type 0 selects rows with app_type 1, the same value cacheAppRecord checks before
                // putting an entry into this map.
                userAppsCache = queryAppsByType(0);
            }
        }

        return userAppsCache;
    }

    /**
     * get all unfiltered applications in memory.
     * 
     * @return the array of applications.
     */
    public static Map<String, LocalGameEntry> getAllAppCache() {
        // An empty map triggers a new query on each call, so with an empty table every call goes
        // to the content provider.
        if (null == allAppsCache || allAppsCache.isEmpty()) {
            allAppsCache = queryAppsByType(1);
        }

        return allAppsCache;
    }

    /***
     * add the one applications information which not recorded in db to database;
     * if the application is installed.
     * 
     * @param context
     * @param newPackageName
     * @return return true if success
     */
    public static boolean saveAppByPackage(Context context, String newPackageName) {
        boolean ret = false;
        // A null or empty name returns false before any package lookup or database access.
        if (TextUtils.isEmpty(newPackageName)) {
            return ret;
        }
        // Builds the entry from the installed package; a package that cannot be resolved yields
        // null, and the method returns false without writing anything.
        LocalApp localApp = LocalApp.fromPackageName(context, newPackageName);
        if (localApp == null) {
            return ret;
        }
        if (localApp != null) {
            LocalGameEntry localAppEntry = localApp.toDbEntity(true);
            String pkg = localAppEntry.getPackageName();
            ContentValues appValues = localAppEntry.buildAppValues();

            long addId = -1;
            // if exist update the data,or insert a new;
            long recordId = queryAppRecordId(pkg);
            // An existing row is updated in place by package name and keeps its row id; addId
            // stays -1 when the update matches no rows, so the caller gets false.
            if (recordId > -1) {
                addId = -1;
                String[] whereClauseArg = new String[] {
                    pkg
                };
                int updateRc = GameBoxApplication.getInstance2().getContentResolver()
                        .update(LocalGameColumns.CONTENT_URI, appValues,
                                "pkg_name=?", whereClauseArg);
                if (updateRc > 0) {
                    addId = recordId;
                }
            } else {
                Uri uri = GameBoxApplication.getInstance2().getContentResolver()
                        .insert(LocalGameColumns.CONTENT_URI, appValues);

                if (null != uri) {
                    // The insert URI ends in the new row id, e.g. a last segment of 42 gives addId
                    // 42; a non-numeric segment would throw NumberFormatException out of this
                    // method.
                    addId = Long.valueOf(uri.getLastPathSegment());
                } else {
                    addId = -1;
                }

            }

            // Only on success is the entry given its row id, merged with any matching download
            // task and placed in the loaded caches; the row must exist first because
            // refreshAppMetadata's own update goes through updateAppRecord, which skips missing
            // rows.
            if (addId > -1) {
                localAppEntry.setRecordId(addId);
                refreshAppMetadata(localAppEntry);
                cacheAppRecord(localAppEntry);
                ret = true;
            }
        }
        return ret;
    }

    /***
     * remove the application information by @param removePackageName;
     * 
     * @param context
     * @param removePackageName
     * @return
     */
    public static boolean removeAppByPackage(Context context, String removePackageName) {
        boolean ret = false;
        // A null context or empty name returns false with no cache or database access.
        if (null == context || TextUtils.isEmpty(removePackageName)) {
            return ret;
        }
        // from cache
        LocalGameEntry app = getAllAppCache().get(removePackageName);
        // A package absent from the cache counts as already removed, so the call succeeds without
        // a delete.
        if (null == app) {
            ret = true;
        }
        // from db
        if (!ret) {
            ret = deleteAppRecord(app);
        }
        // The caches and timestamp change only after the row is gone; listeners are not notified
        // here, so only the timestamp signals this change.
        if (ret) {
            if (null != allAppsCache) {
                allAppsCache.remove(removePackageName);
            }
            if (null != userAppsCache) {
                userAppsCache.remove(removePackageName);
            }
            lastChangeTime.set(System.currentTimeMillis());
        }

        return ret;
    }

    /***
     * sync the entry with the app of its download task and save the changes to db;
     */
    private static void refreshAppMetadata(LocalGameEntry entry) {
        // The latest app known to the entry's LocalApp is used to look up a download task, falling
        // back to the entry's own app when there is none.
        LocalApp localApp = new LocalApp(entry);
        BaseApp app = null;
        // get the latest application
        if ((app = localApp.getLatestApp()) == null) {
            app = localApp;
        }
        DownloadTask task = DownloadManager.findTask(app);
        // With no task, or a task without an app, the entry stays as it was and nothing is
        // written.
        if (task != null && task.app != null) {
            if (null != entry) {
                LocalApp tmpApp = new LocalApp(entry);
                // Nothing changes unless BaseApp.isSameApp reports that the task's app and the
                // entry are the same app.
                if (BaseApp.isSameApp(tmpApp, task.app)) {
                    if (entry.getApp() == null) {
                        entry.setApp(task.app);
                    } else if (entry.getVersionCode() < task.app.getVersionCode()) {
                        if (entry.getApp().getVersionCode() < task.app.getVersionCode()) {
                            entry.setApp(task.app);
                        }
                    }
                    entry.setAppName(task.app.getAppName());
                    // Type 1 is the value the user cache filters on, so cacheAppRecord will
                    // afterwards also put this entry into the user map.
                    entry.setAppType(1);
                    // Rating, category and app id are copied only when the versions match, and the
                    // market id only when the task supplies a non-empty one, so an empty id never
                    // overwrites a stored one.
                    if (BaseApp.isSameVersion(tmpApp, task.app)) {
                        entry.setAppRating(task.app.getRating());
                        entry.setCategory(task.app.getCategory());
                        entry.setAppId(task.app.getAppId());
                        if (!TextUtils.isEmpty(task.app.getMarketId())) {
                            entry.setMarketId(task.app.getMarketId());
                        }
                    }
                    // Writes the favor values to the row and, through updateAppRecord with caching
                    // on, puts the entry into the loaded caches.
                    updateAppCounters(entry);
                }
            }
        }
    }

    /***
     * refresh the record into memory cache;
     */

    private static void cacheAppRecord(LocalGameEntry info) {
        // Only maps that are already loaded are patched; an unset map picks the row up from the
        // database on its next load.
        if (info.getAppType() == 1 && null != userAppsCache) {
            userAppsCache.put(info.getPackageName(), info);
        }

        if (null != allAppsCache) {
            allAppsCache.put(info.getPackageName(), info);
        }

        // Stamped on every cache write, even when neither map is loaded.
        lastChangeTime.set(System.currentTimeMillis());
    }

    /***
     * @param list the LocalAppEntry list need to insert into db;
     */
    public static void insertAppRecords(Context context, List<LocalGameEntry> list) {
        try {
            // Returning from inside the try still runs the finally block, so listeners are
            // notified even when context or list is null.
            if (null == context || list == null) {
                return;
            }
            if (null != list) {
                try {
                    // All entries go to the provider as one applyBatch call instead of one insert
                    // each.
                    ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
                    for (LocalGameEntry localGameEntry : list) {
                        ContentProviderOperation operation = ContentProviderOperation
                                .newInsert(LocalGameColumns.CONTENT_URI)
                                .withValues(localGameEntry.buildAppValues()).build();
                        operationList.add(operation);
                    }
                    GameBoxApplication.getInstance2().getContentResolver()
                            .applyBatch(LocalGameColumns.CONTENT_URI.getAuthority(), operationList);
                    // The sync flag is set only when applyBatch returns without throwing; a
                    // RemoteException or OperationApplicationException is printed and leaves the
                    // flag as it was.
                    setLocalDbSynced(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
            // refresh cache and info
            clearCaches();
            reloadCaches();
            lastChangeTime.set(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so each call, failed or not, ends by notifying the listeners.
            notifyListeners();
        }
    }

    /**
     * mark the local meta database had synced in preference.
     */
    public static void setLocalDbSynced(boolean synced) {
        if (GameBoxApplication.getInstance2() != null) {
            // commit writes synchronously, so an isLocalDbSynced call right after sees the new
            // value; with no application instance the call does nothing.
            PreferenceManager.getDefaultSharedPreferences(GameBoxApplication.getInstance2()).edit()
                    .putBoolean("local_db_sync", synced).commit();
        }

    }

    /**
     * check if the local database had synced.
     */
    public static boolean isLocalDbSynced() {
        boolean ret = false;
        if (GameBoxApplication.getInstance2() != null) {
            // Without an application instance, or before the flag was ever written, this reports
            // false.
            ret = PreferenceManager.getDefaultSharedPreferences(GameBoxApplication.getInstance2())
                    .getBoolean("local_db_sync", false);
        }

        return ret;
    }

    /***
     * notify all listeners when data changed;
     */
    private static void notifyListeners() {

        if (null != listeners) {
            // On the CopyOnWriteArrayList the loop walks a snapshot, so a listener may add or
            // remove listeners during its callback; callbacks run on the calling thread, and an
            // exception from one stops the rest.
            for (DbChangeListener listener : listeners) {
                listener.onLocalDbChanged();
            }
        }
    }

    /***
     * add one listener when data changed; called back from notifyListeners()
     * 
     * @param listener
     */
    public static void addListener(DbChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<DbChangeListener>();
        }
        // The contains check keeps each listener registered once, so it is called once per
        // notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /***
     * remove one listener when data changed; called back from notifyListeners();
     * 
     * @param listener
     * @return
     */
    public static boolean removeListener(DbChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<DbChangeListener>();
        }
        // Returns false when the listener was not registered.
        return listeners.remove(listener);
    }

    /***
     * update some fields information which belong to LocalAppEntry;
     */
    public static boolean updateAppFields(LocalGameEntry info) {
        if (null == info || TextUtils.isEmpty(info.getPackageName())) {
            return false;
        }

        // buildUpdateValues chooses the columns written here; this method and the two below differ
        // only in which ContentValues builder they use, and all three patch the caches on success.
        ContentValues values = info.buildUpdateValues();

        return updateAppRecord(info, values, true);
    }

    /***
     * update some fields information which belong to LocalAppEntry;
     */
    public static void updateAppCounters(LocalGameEntry info) {
        if (null == info || TextUtils.isEmpty(info.getPackageName())) {
            return;
        }

        // Returns nothing, so a missing row or failed update goes unnoticed by the caller.
        ContentValues values = info.buildFavorValues();

        updateAppRecord(info, values, true);
    }

    /**
     * update some fields information which belong to LocalAppEntry;
     */
    public static void updateAppSortInfo(LocalGameEntry info) {
        if (null == info || TextUtils.isEmpty(info.getPackageName())) {
            return;
        }

        // Writes the usage columns that sorting reads; like updateAppCounters, no result reaches
        // the caller.
        ContentValues values = info.buildUsageValues();

        updateAppRecord(info, values, true);
    }

    /**
     * update the one applications information which already recorded in db ;
     * 
     * @param context
     * @param newPackageName
     * @return return true if success
     */
    public static boolean updateAppByPackage(Context context, String newPackageName) {
        boolean ret = false;
        if (TextUtils.isEmpty(newPackageName)) {
            return ret;
        }
        LocalApp localApp = LocalApp.fromPackageName(context, newPackageName);
        if (localApp == null) {
            return ret;
        }
        if (localApp != null) {
            LocalGameEntry localAppEntry = localApp.toDbEntity(true);
            ContentValues appValues = localAppEntry.buildAppValues();
            // isUpdateCache is false because the cache is refreshed below with the cached instance
            // instead of the entry just built; a package without a row is not inserted and yields
            // false.
            ret = updateAppRecord(localAppEntry, appValues, false);

            if (ret) {
                // Switches to the instance held in the all-app cache, so that shared object is
                // reloaded from the package in place, merged with download metadata and stored
                // again.
                localAppEntry = getAllAppCache().get(newPackageName);
                localAppEntry.loadFromPackage(context);

                refreshAppMetadata(localAppEntry);
                cacheAppRecord(localAppEntry);
            }
        }
        return ret;
    }

    /**
     * Deletes every row with the entry's package name; any exception is logged and leaves count at
     * 0, so the result is true only when at least one row went away.
     */
    private static boolean deleteAppRecord(LocalGameEntry info) {
        boolean ret = false;
        int count = 0;
        try {
            String[] whereClauseArg = new String[] {
                info.getPackageName()
            };
            count = GameBoxApplication
                    .getInstance2()
                    .getContentResolver()
                    .delete(LocalGameColumns.CONTENT_URI,
                            "pkg_name=?", whereClauseArg);

        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        }
        if (count == 0) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Updates an existing row by package name and never inserts; the result is true only when a
     * row existed and the update touched at least one row, and only then, if isUpdateCache is set,
     * is the entry put into the caches.
     */
    private static boolean updateAppRecord(LocalGameEntry localAppEntry, ContentValues values,
            boolean isUpdateCache) {

        boolean ret = false;
        String pkg = localAppEntry.getPackageName();
        // This existence check is a separate query made before the update.
        if (hasAppRecord(pkg)) {

            String[] whereClauseArgs = {
                pkg
            };
            int updateRc = GameBoxApplication.getInstance2().getContentResolver()
                    .update(LocalGameColumns.CONTENT_URI, values,
                            "pkg_name=?", whereClauseArgs);
            if (updateRc > 0) {
                ret = true;
                if (isUpdateCache) {
                    cacheAppRecord(localAppEntry);
                }
            }
        }

        return ret;
    }

    /**
     * A failed query gives -1 in queryAppRecordId, so this reports false instead of throwing.
     */
    public static boolean hasAppRecord(String packageName) {
        return queryAppRecordId(packageName) > -1;
    }

    /**
     * The row id of the package's record, or -1 when there is none.
     */
    private static long queryAppRecordId(String packageName) {
        long id = -1;
        Cursor cursor = null;
        try {
            String[] projection = {
                "_ID"
            };
            String[] whereClauseArgs = {
                packageName
            };
            // A null cursor throws on moveToFirst and lands in the catch, so it also yields -1.
            cursor = GameBoxApplication.getInstance2().getContentResolver()
                    .query(LocalGameColumns.CONTENT_URI, projection,
                            "pkg_name=?", whereClauseArgs, null);
            // With several rows for one package, the id of the first row the cursor returns is
            // used.
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            // a failed query counts as no record
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /***
     * query the app list by user, all, non-user or type 2 apps;
     * 
     * @param type
     * @return
     */
    private static ConcurrentHashMap<String, LocalGameEntry> queryAppsByType(int type) {
        // Returns a new map on every call; when the query or a column lookup fails, the error is
        // logged and the rows read so far are returned, possibly none.
        ConcurrentHashMap<String, LocalGameEntry> retMap = new ConcurrentHashMap<String, LocalGameEntry>();
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;

            // Selection by type: 0 gives app_type = 1, 2 gives app_type other than 1, 3 gives
            // app_type = 2, and 1 or any other value leaves the selection null, which returns all
            // rows.
            if (type == 0) {
                selection = "app_type=?";
                selectionArgs = new String[] {
                    Integer.toString(1)
                };
            } else if (type == 1) {
                // no filter, all apps
            } else if (type == 2) {
                selection = "app_type<>?";
                selectionArgs = new String[] {
                    Integer.toString(1)
                };
            } else if (type == 3) {
                selection = "app_type=?";
                selectionArgs = new String[] {
                    Integer.toString(2)
                };
            }

            cursor = GameBoxApplication.getInstance2().getContentResolver()
                    .query(LocalGameColumns.CONTENT_URI, LocalGameColumns.PROJECTION, selection,
                            selectionArgs, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // getColumnIndexOrThrow makes any column missing from
                    // LocalGameColumns.PROJECTION throw here, so one absent column yields an empty
                    // map.
                    int _idIndex = cursor.getColumnIndexOrThrow("_ID");
                    int appNameIndesx = cursor.getColumnIndexOrThrow("app_name");
                    int pkgNameIndex = cursor.getColumnIndexOrThrow("pkg_name");
                    int openTimesIndex = cursor.getColumnIndexOrThrow("open_times");
                    int lastOpenIndex = cursor.getColumnIndexOrThrow("last_open_time");
                    int lastUsageTimeIndex = cursor.getColumnIndexOrThrow("last_usage_time");
                    int lastWifiTrafficIndex = cursor.getColumnIndexOrThrow("last_wifi_traffic");
                    int lastMobileTrafficIndex = cursor.getColumnIndexOrThrow("last_mobile_traffic");
                    int totalTimeIndex = cursor.getColumnIndexOrThrow("total_usage_time");
                    int sortWeightIndex = cursor.getColumnIndexOrThrow("sort_value");
                    int firstOpenIndex = cursor.getColumnIndexOrThrow("first_open_time");
                    int totalWifiTrafficIndex = cursor.getColumnIndexOrThrow("total_wifi_traffic");
                    int totalMobileTrafficIndex = cursor.getColumnIndexOrThrow("total_mobile_traffic");
                    int marketId = cursor.getColumnIndexOrThrow("app_market_id");
                    int marketNameIndex = cursor.getColumnIndexOrThrow("app_market_name");
                    int isUpdateIgnore = cursor.getColumnIndexOrThrow("app_update_ignored");
                    int ignoredVersionCode = cursor.getColumnIndexOrThrow("ignored_version_code");
                    int channelNameIndex = cursor.getColumnIndexOrThrow("app_ch_locallized_name");
                    int versionCodeIndex = cursor.getColumnIndexOrThrow("app_version_code");
                    int versionNameIndex = cursor.getColumnIndexOrThrow("app_version_name");
                    int appSizeIndex = cursor.getColumnIndexOrThrow("app_size");
                    int appFlagSystemIndex = cursor.getColumnIndexOrThrow("app_flag_system");
                    int appFlagIndex = cursor.getColumnIndexOrThrow("app_flag");
                    int appSortKeyIndex = cursor.getColumnIndexOrThrow("app_sort_key");
                    int appUidIndex = cursor.getColumnIndexOrThrow("app_uid");
                    int publicSourceDirIndex = cursor.getColumnIndexOrThrow("app_public_source_dir");
                    int appIdIndex = cursor.getColumnIndexOrThrow("app_id");
                    int apkIdIndex = cursor.getColumnIndexOrThrow("apk_id");
                    int appTypeIndex = cursor.getColumnIndexOrThrow("app_type");
                    int appLabelIndex = cursor.getColumnIndexOrThrow("app_label");
                    int appRatingIndex = cursor.getColumnIndexOrThrow("app_rating");
                    int appFingPrintIndex = cursor.getColumnIndexOrThrow("app_finger_print");
                    int appcategoryIndex = cursor.getColumnIndexOrThrow("app_category");

                    int iconPathIndex = cursor.getColumnIndexOrThrow("extra1");
                    int localPathIndex = cursor.getColumnIndexOrThrow("extra2");
                    int favorIndex = cursor.getColumnIndexOrThrow("extra3");
                    int tagsIndex = cursor.getColumnIndexOrThrow("extra4");

                    // The cursor starts before the first row, so moveToNext visits each row once,
                    // beginning with the first.
                    while (cursor.moveToNext()) {
                        LocalGameEntry entry = new LocalGameEntry();
                        entry.setRecordId(cursor.getLong(_idIndex));
                        entry.setAppName(cursor.getString(appNameIndesx));
                        entry.setPackageName(cursor.getString(pkgNameIndex));
                        entry.setOpenTimes(cursor.getLong(openTimesIndex));
                        entry.setLastOpenTime(cursor.getLong(lastOpenIndex));
                        entry.setLastUsageTime(cursor.getLong(lastUsageTimeIndex));

                        entry.setLastWifiTraffic(cursor.getLong(lastWifiTrafficIndex));
                        entry.setLastMobileTraffic(cursor.getLong(lastMobileTrafficIndex));
                        entry.setTotalUsageTime(cursor.getLong(totalTimeIndex));
                        entry.setSortWeight(cursor.getInt(sortWeightIndex));
                        entry.setFirstOpenTime(cursor.getLong(firstOpenIndex));
                        entry.setTotalWifiTraffic(cursor.getLong(totalWifiTrafficIndex));
                        entry.setTotalMobileTraffic(cursor.getLong(totalMobileTrafficIndex));
                        entry.setMarketId(cursor.getString(marketId));
                        entry.setMarketName(cursor.getString(marketNameIndex));
                        entry.setUpdateIgnored(cursor.getInt(isUpdateIgnore));
                        entry.setIgnoredVersionCode(cursor.getInt(ignoredVersionCode));
                        entry.setChannelName(cursor.getString(channelNameIndex));
                        entry.setVersionCode(cursor.getInt(versionCodeIndex));
                        entry.setVersionName(cursor.getString(versionNameIndex));
                        entry.setAppSize(cursor.getLong(appSizeIndex));
                        entry.setFlagSystem(cursor.getInt(appFlagSystemIndex));
                        entry.setFlag(cursor.getInt(appFlagIndex));
                        entry.setSortKey(cursor.getString(appSortKeyIndex));
                        entry.setPublicSourceDir(cursor.getString(publicSourceDirIndex));
                        entry.setUid(cursor.getInt(appUidIndex));
                        entry.setAppId(cursor.getString(appIdIndex));
                        entry.setApkId(cursor.getString(apkIdIndex));
                        entry.setAppType(cursor.getInt(appTypeIndex));
                        entry.setAppLabel(cursor.getString(appLabelIndex));
                        entry.setAppRating(cursor.getInt(appRatingIndex));
                        entry.setFingerPrint(cursor.getString(appFingPrintIndex));
                        // Here extra1 fills extra1, extra2 fills the icon path, extra3 fills the
                        // local path, and extra4 below fills the tag list.
                        entry.setExtra1(cursor.getString(iconPathIndex));
                        entry.setIconPath(cursor.getString(localPathIndex));
                        entry.setLocalPath(cursor.getString(favorIndex));
                        entry.setTagList(cursor.getString(tagsIndex));
                        entry.setCategory(cursor.getString(appcategoryIndex));

                        // Keyed by package name, so if two rows share a package, the later one
                        // replaces the earlier.
                        retMap.put(entry.getPackageName(), entry);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(logTag, e.getMessage());
                }
            }
        }

        return retMap;
    }

    /**
     * Writes to the favorite-game table, not the local-game table, and touches neither cache nor
     * lastChangeTime; returns the new row id parsed from the insert URI, or -1 when the provider
     * returns null.
     */
    public static long insertAppRecord(App info) {
        long ret = -1;
        ContentValues values = new ContentValues();
        values.put("app_id", info.getAppId());
        values.put("apk_id", info.getApkId());
        values.put("app_name", info.getAppName());
        values.put("app_label", info.getLabel());
        values.put("pkg_name", info.getPackageName());
        values.put("app_version_code", info.getVersionCode());
        values.put("app_version_name", info.getVersionName());
        values.put("app_size", info.getSize());
        values.put("app_rating", info.getRating());
        values.put("app_icon", info.getIconUrl());
        values.put("app_download_count", info.getDownloadCount());
        values.put("app_download_url", info.getDownloadUrl());
        Uri uri = GameBoxApplication.getInstance2().getContentResolver()
                .insert(FavorGameColumns.CONTENT_URI, values);
        if (null != uri) {
            ret = Long.valueOf(uri.getLastPathSegment());
        }
        return ret;
    }

    /**
     * Deletes every favorite row with the app's id; true when at least one row was removed, false
     * when none matched or the call threw.
     */
    public static boolean deleteAppInfo(App app) {
        boolean ret = false;
        int count = 0;
        try {
            String[] whereClauseArg = new String[] {
                app.getAppId()
            };
            count = GameBoxApplication.getInstance2().getContentResolver()
                    .delete(FavorGameColumns.CONTENT_URI,
                            "app_id=?", whereClauseArg);
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        }
        if (count == 0) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    public static ArrayList<App> getAllAppInfos() {
        ArrayList<App> retLsit = new ArrayList<App>();
        Cursor cursor = null;
        try {
            // Reads every row of the favorite table with no selection or sort order.
            cursor = GameBoxApplication.getInstance2().getContentResolver()
                    .query(FavorGameColumns.CONTENT_URI, FavorGameColumns.PROJECTION, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // getColumnIndex returns -1 for an absent column instead of throwing, and
                    // reading that index then fails inside the try.
                    int idIndex = cursor.getColumnIndex("_id");
                    int appIdIndex = cursor.getColumnIndex("app_id");
                    int apkIDIndex = cursor.getColumnIndex("apk_id");
                    int appNameIndeNex = cursor.getColumnIndex("app_name");
                    int appLabelIndex = cursor.getColumnIndex("app_label");
                    int pkgNameIndex = cursor.getColumnIndex("pkg_name");
                    int appVCodeIndex = cursor.getColumnIndex("app_version_code");
                    int appVNameIndex = cursor.getColumnIndex("app_version_name");
                    int appSizeIndex = cursor.getColumnIndex("app_size");
                    int appRatingIndex = cursor.getColumnIndex("app_rating");
                    int appDesIndex = cursor.getColumnIndex("app_icon");
                    int appDownCountIndex = cursor
                            .getColumnIndex("app_download_count");
                    int appUrlIndex = cursor.getColumnIndex("app_download_url");
                    int appTagsIndex = cursor.getColumnIndex("app_tags");
                    while (cursor.moveToNext()) {
                        App info = new App();
                        info.setAppId(cursor.getString(appIdIndex));
                        info.setApkId(cursor.getString(apkIDIndex));
                        info.setAppName(cursor.getString(appNameIndeNex));
                        // The app_name value fills both appName and name.
                        info.setName(cursor.getString(appNameIndeNex));
                        info.setLabel(cursor.getString(appLabelIndex));
                        info.setPackageName(cursor.getString(pkgNameIndex));
                        info.setVersionCode(cursor.getInt(appVCodeIndex));
                        info.setVersionName(cursor.getString(appVNameIndex));
                        info.setSize(cursor.getLong(appSizeIndex));
                        info.setRating(cursor.getInt(appRatingIndex));
                        info.setIconUrl(cursor.getString(appDesIndex));
                        info.setDownloadCount(cursor.getLong(appDownCountIndex));
                        info.setDownloadUrl(cursor.getString(appUrlIndex));
                        retLsit.add(info);
                    }
                }
            }

        } catch (Exception e) {
            // return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retLsit;
    }

    /**
     * Checks for a favorite row by count only; a null cursor or a failed query gives false.
     */
    public static boolean hasAppInfo(String appId) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            String[] projection = {
                "_id"
            };
            String[] whereClauseArgs = {
                appId
            };
            cursor = GameBoxApplication.getInstance2().getContentResolver()
                    .query(FavorGameColumns.CONTENT_URI, projection,
                            "app_id=?", whereClauseArgs, null);
            if (null != cursor && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            // a failed query counts as no record
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * the info of client usage which represent client is using
     * app, game or activity.
     * 
     * @param clientId the client id.
     * @param time the time of the usage.
     * @return the record id that insert.
     */
    public static long insertClientUsage(long clientId, long time) {
        ContentValues values = new ContentValues();
        // client_type is always written as 0, so every row from this method has the same client
        // type.
        values.put("client_type",
                0);
        values.put("client_id", clientId);
        values.put("time", time);

        Uri uri = GameBoxApplication.getInstance2().getContentResolver()
                .insert(ClientUsageTable.CONTENT_URI, values);
        if (null != uri) {
            // The id is parsed from the last URI segment, as in the other inserts, with -1 when
            // the provider returns null.
            return Long.valueOf(uri.getLastPathSegment());
        }

        return -1;
    }

    /**
     * delete all client usage info by clientId relate to current client.
     * 
     * @param clientId the client id.
     * @return true for success.
     */
    public static boolean deleteClientUsage(long clientId) {
        boolean ret = false;
        int count = 0;
        try {
            String[] whereClauseArg = new String[] {
                Long.toString(clientId)
            };
            // Removes all usage rows for the client id, which is matched as its decimal string.
            count = GameBoxApplication.getInstance2().getContentResolver()
                    .delete(ClientUsageTable.CONTENT_URI,
                            "client_id=?", whereClauseArg);
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        }
        if (count == 0) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Query the client usage table by client id, and return true if a record exists.
     */
    public static boolean hasClientUsage(long clientId) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            String[] projection = {
                "_id"
            };
            String[] whereClauseArgs = {
                Long.toString(clientId)
            };
            cursor = GameBoxApplication.getInstance2().getContentResolver()
                    .query(ClientUsageTable.CONTENT_URI, projection,
                            "client_id=?", whereClauseArgs, null);
            // A null cursor, no rows or a failed query all give false.
            if (null != cursor && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            // a failed query counts as no record
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
