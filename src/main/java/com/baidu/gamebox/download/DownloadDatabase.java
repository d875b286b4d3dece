/*
 * Stores download tasks in a local SQLite database and rebuilds them when they are read back. One
 * shared instance keeps a single writable connection. insertDownload writes a downloads row, an
 * app_downloads row with the same mid, and one download_frag row per block; the update and delete
 * methods find those rows again by mid. queryDownloads reads all three tables, joins them in
 * memory by mid and by the downloads row id, recomputes progress and normalizes the stored status.
 * A separate download_stat table stores DownloadInfo records, and the static create methods build
 * the schema.
 */
package com.baidu.gamebox.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.data.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 数据库处理类
 */
public final class DownloadDatabase {

    /**
     * Unique {@link DownloadDatabase} reference.
     */
    private static DownloadDatabase instance;

    /**
     * SQLite database helper to access local database.
     */
    private final DownloadDbHelper dbHelper;

    /**
     * SQLite database to save data in engine.
     */
    private final SQLiteDatabase database;

    /**
     * TAG 标识
     */
    private static final String TAG = "DownloadResDB2";

    /**
     * Table names.
     */
    private static final String DOWNLOADS = "downloads";
    /**
     * app_downloads holds a task's App metadata in a row tied to its downloads row only by the
     * shared mid value. The schema does not enforce this link, so the insert and delete methods
     * here change both tables together.
     */
    private static final String APP_DOWNLOADS = "app_downloads";
    /**
     * download_frag holds one row per DownloadBlock. Its download_id is compared with the
     * downloads row id (the task's base bytes) when tasks are rebuilt and deleted.
     */
    private static final String DOWNLOAD_FRAG = "download_frag";
    /**
     * download_stat is separate from the other three tables and is read and written only through
     * DownloadInfo objects.
     */
    private static final String DOWNLOAD_STAT_GATHER = "download_stat";

    /**
     * app_downloads columns.
     */
    private static final String APP_MID = "mid";
    /**
     * These columns are written from the App in updateAppDownload and insertDownload, read back in
     * queryAppDownloads and declared in createTables, so a new column must be handled in all four
     * places.
     */
    private static final String APP_VERSIONCODE = "versioncode";
    private static final String APP_VERSION = "version";
    private static final String APP_MARKETID = "market_id";
    /**
     * The CREATE statement uses the same spelling, lable, so the constant and the schema must
     * change together.
     */
    private static final String APP_LABLE = "lable";
    private static final String APP_RATING = "rating";
    private static final String APP_PKGNAME = "pkg_name";
    private static final String APP_FINGER_PRINT = "finger_print";
    private static final String APP_LOWEST_API_CODE = "lowest_api_code";
    private static final String APP_LOWEST_API_NAME = "lowest_api_name";
    /**
     * game_id stores App.getKey() and game_apkid stores App.getIntro(); queryAppDownloads restores
     * them through setKey and setIntro.
     */
    private static final String APP_ID = "game_id";
    private static final String APP_APK_ID = "game_apkid";

    /**
     * downloads columns.
     */
    private static final String COLUMN_ID = "_id";
    /**
     * Several downloads columns hold task fields that their names do not describe:
     * buildDownloadValues writes networkState into mDestination and pendingState into mControl,
     * and queryDownloads reads them back in the same pairs, so the two mappings must stay in step.
     */
    private static final String COLUMN_DESTINATION = "mDestination";
    private static final String COLUMN_CONTROL = "mControl";
    /**
     * mNumFailed stores the task priority, and mRedirectCount stores its errorCode.
     */
    private static final String COLUMN_NUM_FAILED = "mNumFailed";
    private static final String COLUMN_REDIRECT_COUNT = "mRedirectCount";
    /**
     * mNoIntegrity stores the paused flag. The column is BOOLEAN in the schema, and queryDownloads
     * treats only a stored 1 as paused.
     */
    private static final String COLUMN_NO_INTEGRITY = "mNoIntegrity";
    private static final String COLUMN_CREATE_TIME = "mCreateTime";
    /**
     * mHint, mMimeType, mUserAgent and mETag store savePath, downloadUrl, fileName and title, in
     * that order.
     */
    private static final String COLUMN_HINT = "mHint";
    private static final String COLUMN_MIME_TYPE = "mMimeType";
    private static final String COLUMN_USER_AGENT = "mUserAgent";
    private static final String COLUMN_ETAG = "mETag";
    /**
     * id holds the app key. It is separate from the _id primary key, which becomes the task's base
     * bytes.
     */
    private static final String COLUMN_APP_KEY = "id";
    private static final String COLUMN_APP_NAME = "name";
    private static final String COLUMN_APP_DOWNLOAD_PATH = "downloadPath";
    private static final String COLUMN_APP_ICON_PATH = "iconPath";
    private static final String COLUMN_APP_RES_ID = "resId";
    private static final String COLUMN_APP_MARKET_ID = "marketId";
    /**
     * queryDownloads uses mSavedPath both as the App's saved path and as the APK from which a
     * missing display label is read.
     */
    private static final String APP_SAVED_PATH = "mSavedPath";
    private static final String COLUMN_APP_RATING = "rating";
    private static final String COLUMN_APP_DOWNLOAD_STATUS = "mDownloadStatus";
    private static final String COLUMN_APP_FILE_SIZE = "size";
    /**
     * mCurrentBytes sets progress only for a task with no blocks whose stored status is neither
     * active nor 193.
     */
    private static final String COLUMN_CURRENT_BYTES = "mCurrentBytes";
    private static final String COLUMN_APP_TIME = "lastModifTime";
    private static final String COLUMN_DOWNLOAD_SUM = "downloadCount";
    private static final String COLUMN_DOWNLOAD_ID = "mDownloadId";
    private static final String COLUMN_EXTRA1 = "extra1";
    private static final String COLUMN_EXTRA2 = "extra2";
    private static final String COLUMN_EXTRA3 = "extra3";

    /**
     * download_frag columns.
     */
    private static final String COLUMN_FRAG_ID = "_id";
    /**
     * download_id equals the downloads _id of the owning task, which is the value held in the
     * task's base bytes.
     */
    private static final String COLUMN_FRAG_DOWNLOAD_ID = "download_id";
    private static final String COLUMN_DOWNLOAD_PATH = "download_path";
    private static final String COLUMN_DOWNLOAD_SIZE = "downloaded_size";
    private static final String COLUMN_BLOCK_ID = "block_id";
    private static final String COLUMN_BLOCK_SIZE = "block_size";
    private static final String COLUMN_START_POS = "start_pos";

    /**
     * download_stat columns.
     */
    private static final String COLUMN_STAT_ID = "_ID";
    private static final String COLUMN_STAT_APP_ID = "app_id";
    /**
     * app_apkid is not among the columns that createStatTable defines. queryDownloadStats reads it
     * only when the cursor reports it at an index above zero.
     */
    private static final String COLUMN_STAT_APP_APK_ID = "app_apkid";
    private static final String COLUMN_STAT_APP_PKG_NAME = "app_pkg_name";
    private static final String COLUMN_STAT_APP_DOWNLOAD_URL = "app_download_url";
    private static final String COLUMN_STAT_APP_ACTION = "app_action";
    private static final String COLUMN_STAT_APP_STATUS = "app_status";
    private static final String COLUMN_STAT_APP_STATUS_CODE = "app_status_code";
    private static final String COLUMN_STAT_APP_DOWNLOAD_SPEED = "app_download_speed";
    private static final String COLUMN_STAT_APP_SEND_FLAG = "app_send_flag";

    /**
     * DownloadResDB 的Context 变量
     */
    private Context context;

    /**
     * 私有的DownloadResDB 构造函数
     *
     * @param aContext 传入的上下文
     */
    private DownloadDatabase(Context aContext) {
        // 初始化context
        context = aContext;
        // 创建db operator
        dbHelper = new DownloadDbHelper(this, aContext);
        // The database is opened once, on the first getInstance call, and every method shares this
        // connection. The helper receives this instance before the database field is assigned.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获取单例的引用
     *
     * @param context 传入的上下文
     * @return DownloadResDB
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build only one instance. Only the
        // first caller's context is kept, and later contexts are ignored.
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
        return instance;

    }

    /**
     * Update download db records.
     *
     * @param download http download task
     */
    public final void updateDownload(DownloadTask download) {
        // The row is matched by mid, which holds the task id, not by the downloads _id.
        // buildDownloadValues leaves out mid, so this update never changes it.
        try {
            database.beginTransaction();
            ContentValues contentValues = buildDownloadValues(download);
            String query = "mid = " + download.taskId;
            // If no row has this mid, update changes nothing and raises no error.
            database.update(DOWNLOADS, contentValues, query, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // Any exception skips setTransactionSuccessful, so endTransaction rolls the update
            // back and nothing is reported to the caller.
            database.endTransaction();
        }
    }

    /**
     * Update download db records.
     *
     * @param download http download task
     */
    public final void updateAppDownload(DownloadTask download) {
        // A null task is ignored. Otherwise the app_downloads row with this mid is rewritten from
        // the current App, using the same column set as insertDownload.
        if (download != null) {
            try {
                database.beginTransaction();
                App app = download.app;
                int mId = download.taskId;

                ContentValues contentValues = new ContentValues();
                contentValues.put(APP_MID, mId);
                contentValues.put(APP_VERSIONCODE, app.getVersionCode());
                contentValues.put(APP_VERSION, app.getVersionName());
                contentValues.put(APP_MARKETID, app.getMarketId());
                contentValues.put(APP_LABLE, app.getDisplayLabel());
                contentValues.put(APP_RATING, app.getRating());
                contentValues.put(APP_PKGNAME, app.getPackageName());
                contentValues.put(APP_FINGER_PRINT, app.getSignature());
                contentValues.put(APP_LOWEST_API_CODE, app.getLowestApiCode());
                contentValues.put(APP_LOWEST_API_NAME, app.getLowestApiName());
                contentValues.put(APP_ID, app.getKey());
                contentValues.put(APP_APK_ID, app.getIntro());

                // Unlike updateDownload, this passes the mid as a bound argument rather than
                // joining it into the where clause.
                database.update(APP_DOWNLOADS, contentValues, "mid=?",
                        new String[]{download.taskId + ""});
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // Ending without setTransactionSuccessful, as happens after an exception, rolls
                // the row back to its previous values.
                database.endTransaction();
            }
        }
    }

    /**
     * Delete a download task from db by id.
     *
     * @param download Download task.
     */
    public final void deleteDownload(DownloadTask download) {
        // All three deletes share one transaction, so a failure in any of them leaves all three
        // tables unchanged.
        try {
            database.beginTransaction();
            // delete from downloads table
            String query = "DELETE FROM " + DOWNLOADS + " WHERE mid = " + download.taskId;
            database.execSQL(query);
            // delete from download_frag table
            if (download != null) {
                // Blocks are found by the task's base bytes, which hold the downloads row id set
                // in insertDownload or read in queryDownloads.
                database.delete(DOWNLOAD_FRAG, "download_id=?",
                        new String[]{Long.toString(download.getBaseBytes())});
            }
            // delete from app_downloads table
            if (download.app instanceof App) {
                // download.app is assigned to an App variable elsewhere, so this instanceof test
                // only checks that it is non-null.
                query = "DELETE FROM " + APP_DOWNLOADS + " WHERE mid = " + download.taskId;
                database.execSQL(query);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            try {
                // endTransaction is wrapped so that an error while finishing the transaction is
                // printed instead of being thrown to the caller.
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * build ContentValues with download info
     *
     * @param download Download Task
     * @return ContentValues
     */
    private static ContentValues buildDownloadValues(DownloadTask download) {
        // Builds the values shared by insertDownload and updateDownload. If a getter throws, for
        // example because app is null, filling stops and the values gathered so far are returned,
        // so only part of a row can be written.
        ContentValues values = new ContentValues();
        try {
            values.put(COLUMN_DESTINATION, download.networkState);
            values.put(COLUMN_CONTROL, download.pendingState);
            values.put(COLUMN_NUM_FAILED, download.priority);
            values.put(COLUMN_REDIRECT_COUNT, download.errorCode);
            // ContentValues stores the boolean as is; queryDownloads reads it back with getInt and
            // compares the result with 1.
            values.put(COLUMN_NO_INTEGRITY, download.paused);
            values.put(COLUMN_CREATE_TIME, download.createTime);
            values.put(COLUMN_HINT, download.savePath);
            values.put(COLUMN_MIME_TYPE, download.downloadUrl);
            values.put(COLUMN_USER_AGENT, download.fileName);
            values.put(COLUMN_ETAG, download.title);

            values.put(COLUMN_APP_KEY, download.app.getKey());
            values.put(
                    COLUMN_APP_NAME, download.app.getDisplayName());
            values.put(
                    COLUMN_APP_DOWNLOAD_PATH, download.app.getDownloadPath());
            values.put(COLUMN_APP_ICON_PATH, download.app.getIconPath());
            values.put(
                    COLUMN_APP_RES_ID, download.app.getAlias());
            values.put(
                    COLUMN_APP_MARKET_ID, download.app.getMarketId());
            values.put(APP_SAVED_PATH, download.app.getSavedPath());
            values.put(COLUMN_APP_RATING, download.app.getRating());
            values.put(COLUMN_APP_DOWNLOAD_STATUS, download.app.getDownloadStatus());
            values.put(COLUMN_APP_FILE_SIZE, download.app.getSize());
            // Downloaded bytes come from the task, not the App. They are the progress value
            // queryDownloads falls back on for tasks without blocks.
            values.put(COLUMN_CURRENT_BYTES, download.getDownloadedBytes());
            values.put(COLUMN_APP_TIME, download.app.getLastModifiedTime());
            values.put(COLUMN_DOWNLOAD_SUM, download.app.getDownloadCount());
            values.put(COLUMN_DOWNLOAD_ID, download.app.getDownloadId());
            values.put(COLUMN_EXTRA1, download.app.getExtra1());
            values.put(COLUMN_EXTRA2, download.app.getExtra2());
            values.put(COLUMN_EXTRA3, download.app.getExtra3());
        } catch (Exception e) {
        }
        return values;
    }

    /**
     * Insert download fragments list into database.
     *
     * @param download Download task to insert
     */
    private void insertFragments(DownloadTask download) {
        if (download == null) {
            return;
        }
        // A null segment list is skipped, and so is each null block in it.
        List<DownloadBlock> tasks = download.getSegments();
        if (tasks != null) {
            for (DownloadBlock task : tasks) {
                if (task == null) {
                    continue;
                }
                // Each block opens its own transaction, which nests inside insertDownload's. No
                // catch is present, so an exception here reaches insertDownload and the whole
                // insert is rolled back.
                database.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_FRAG_DOWNLOAD_ID, task.getDownloadId());
                    values.put(COLUMN_DOWNLOAD_PATH, task.getDownloadPath());
                    values.put(COLUMN_DOWNLOAD_SIZE, task.getDownloadedSize());
                    values.put(COLUMN_BLOCK_ID, task.getBlockId());
                    values.put(COLUMN_BLOCK_SIZE, task.getBlockSize());
                    values.put(COLUMN_START_POS, task.getStartPos());
                    // insert returns the new row id, or -1 on failure. The id becomes the block's
                    // task id, which queryFragments later restores from the _id column.
                    long maxValue = database.insert(DOWNLOAD_FRAG, null, values);
                    if (maxValue != -1) {
                        task.setTaskId(maxValue);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Insert download task into database.
     *
     * @param download Download task to insert
     */
    public final void insertDownload(DownloadTask download) {
        Log.i(TAG, "insertDownloadResInfo");
        try {
            // One transaction covers the downloads row, the app_downloads row and every block row.
            database.beginTransaction();
            ContentValues downloadValues = buildDownloadValues(download);
            // mid is added only on insert. buildDownloadValues leaves it out, so later updates
            // keep the original value.
            downloadValues.put(APP_MID, download.taskId);
            long maxValue = database.insertOrThrow(DOWNLOADS, null,
                    downloadValues);
            // The new row id becomes the task's base bytes and later links the task to its blocks.
            // For example, a returned id of 7 sets base bytes to 7, and download_frag rows with
            // download_id 7 are attached to this task when it is read back.
            if (maxValue != -1) {
                download.setBaseBytes(maxValue);
            }
            // As in deleteDownload, this only tests that app is non-null. A null app skips the
            // app_downloads row, and queryDownloads will then drop the task.
            if (download.app instanceof App) {
                App app = download.app;
                int mId = download.taskId;

                ContentValues values = new ContentValues();
                values.put(APP_MID, mId);
                values.put(APP_VERSIONCODE, app.getVersionCode());
                values.put(APP_VERSION, app.getVersionName());
                values.put(APP_MARKETID, app.getMarketId());
                values.put(APP_LABLE, app.getDisplayLabel());
                values.put(APP_RATING, app.getRating());
                values.put(APP_ID, app.getKey());
                values.put(APP_APK_ID, app.getIntro());
                values.put(APP_PKGNAME, app.getPackageName());
                values.put(APP_FINGER_PRINT, app.getSignature());
                values.put(APP_LOWEST_API_CODE,
                        app.getLowestApiCode());
                values.put(APP_LOWEST_API_NAME,
                        app.getLowestApiName());
                database.insertOrThrow(APP_DOWNLOADS, null, values);
            }
            // Blocks are written after the task row, inside the same transaction. Each block row
            // stores the block's own download id as read from the block.
            insertFragments(download);
            database.setTransactionSuccessful();

        } catch (Throwable e) {
            // Throwable is caught, so even errors are only logged. The finally then ends the
            // transaction without success, which rolls back every row written above.
            Log.i(TAG, e.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Query app_downloads table for update download list.
     *
     * @return List<App>
     */
    private ArrayList<App> queryAppDownloads() {
        // Returns an empty list, never null, when the table is empty or the query fails.
        ArrayList<App> list = new ArrayList<App>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + APP_DOWNLOADS;
            cursor = database.rawQuery(query, null);
            if ((cursor != null) && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    App appInfo = new App();
                    // mid is assigned directly to the field because findAppByMid matches on it.
                    appInfo.mid = cursor.getInt(cursor
                            .getColumnIndexOrThrow(APP_MID));
                    appInfo.setVersionCode(cursor.getInt(cursor
                            .getColumnIndexOrThrow(APP_VERSIONCODE)));
                    appInfo.setVersionName(cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_VERSION)));
                    appInfo.setMarketId(cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_MARKETID)));
                    appInfo.setDisplayLabel(cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_LABLE)));
                    appInfo.setRating(cursor.getInt(cursor
                            .getColumnIndexOrThrow(APP_RATING)));
                    appInfo.setPackageName(cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_PKGNAME)));
                    appInfo.setSignature(cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_FINGER_PRINT)));
                    appInfo.setLowestApiCode((cursor.getInt(cursor
                            .getColumnIndexOrThrow(APP_LOWEST_API_CODE))));
                    appInfo.setLowestApiName((cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_LOWEST_API_NAME))));
                    appInfo.setKey((cursor.getString(cursor
                            .getColumnIndexOrThrow(APP_ID))));
                    appInfo.setIntro((cursor.getString(cursor.getColumnIndexOrThrow(APP_APK_ID))));
                    list.add(appInfo);
                }
            }
        } catch (Exception e) {
            // A failure while reading keeps the Apps already added, and the partial list is
            // returned.
            e.printStackTrace();
            Log.d(TAG, e.toString());
        } finally {

            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d(TAG, "get exception when close db" + e.toString());
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * find app info by mid
     *
     * @param id mid of the download
     * @return App
     */
    private static App findAppByMid(int id, ArrayList<App> list) {
        // Linear search that returns the first App whose mid equals id, or null when none matches.
        // If several rows share a mid, the later ones are never returned.
        App info = null;
        for (App app : list) {
            if (app.mid == id) {
                info = app;
                break;
            }
        }
        return info;
    }

    /**
     * Query download_frag table for update download list.
     *
     * @return List<DownloadBlock>
     */
    private List<DownloadBlock> queryFragments() {
        // Returns null, not an empty list, when the table is empty or the query fails.
        // queryDownloads checks for null before using the result.
        List<DownloadBlock> list = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DOWNLOAD_FRAG;
            cursor = database.rawQuery(query, null);
            if ((cursor != null) && cursor.getCount() > 0) {
                list = new ArrayList<DownloadBlock>();
                while (cursor.moveToNext()) {
                    DownloadBlock task = new DownloadBlock();
                    // The block's task id is its own download_frag _id, while its download id
                    // links it to the owning task.
                    task.setTaskId(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_FRAG_ID)));
                    task.setBlockId(cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_BLOCK_ID)));
                    task.setBlockSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_BLOCK_SIZE)));
                    task.setDownloadedSize(cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_DOWNLOAD_SIZE)));
                    task.setDownloadId(cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(COLUMN_FRAG_DOWNLOAD_ID)));
                    task.setDownloadPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DOWNLOAD_PATH)));
                    task.setStartPos(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_START_POS)));
                    list.add(task);
                }
            }
        } catch (Exception e) {
            // After an exception the blocks read so far are still returned, or null if none were
            // read.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Query all download tasks from db.
     *
     * @return LinkedHashMap<BaseApp, DownloadTask>
     */
    public final LinkedHashMap<BaseApp, DownloadTask> queryDownloads() {
        // LinkedHashMap keeps the order in which downloads rows are read. Each task is keyed by
        // its App.
        LinkedHashMap<BaseApp, DownloadTask> downloadList = new LinkedHashMap<BaseApp, DownloadTask>();

        // Apps and blocks are each loaded once before the downloads cursor is walked, then matched
        // in memory for each row.
        ArrayList<App> appList = queryAppDownloads();
        List<DownloadBlock> fragmentList = queryFragments();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DOWNLOADS;
            cursor = database.rawQuery(query, null);
            if ((cursor != null) && cursor.getCount() > 0) {
                Log.i("数量", cursor.getCount() + "");
                while (cursor.moveToNext()) {
                    DownloadTask download = new DownloadTask();
                    boolean hasOwnFragments = false;
                    // The downloads _id becomes the base bytes, and each block's download id is
                    // compared with it.
                    download.setBaseBytes(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                    // 填充fragInfo到download
                    if (fragmentList != null) {
                        List<DownloadBlock> fragInfoList = new ArrayList<DownloadBlock>();
                        for (DownloadBlock fragInfo : fragmentList) {
                            // A new list is built for each task. Segments are set only when at
                            // least one block matches; otherwise the task keeps whatever segments
                            // a new DownloadTask starts with.
                            if (fragInfo.getDownloadId() == download.getBaseBytes()) {
                                fragInfoList.add(fragInfo);
                            }
                        }
                        if (fragInfoList.size() > 0) {
                            download.setSegments(fragInfoList);
                            hasOwnFragments = true;
                        }
                    }

                    // 填充融合的app数据
                    download.taskId = cursor.getInt(cursor.getColumnIndexOrThrow(APP_MID));
                    download.networkState = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DESTINATION));
                    download.pendingState = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CONTROL));
                    download.priority = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NUM_FAILED));
                    download.errorCode = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_REDIRECT_COUNT));
                    // Only a stored 1 counts as paused; 0 and every other value give false.
                    download.paused = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NO_INTEGRITY)) == 1;
                    download.createTime = cursor.getLong(cursor
                            .getColumnIndexOrThrow(COLUMN_CREATE_TIME));
                    download.savePath = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_HINT));
                    download.downloadUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_MIME_TYPE));
                    download.fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_USER_AGENT));
                    download.title = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_ETAG));
                    // A downloads row with no app_downloads row of the same mid gets a null app
                    // and is skipped, so it never appears in the result.
                    download.app = findAppByMid(download.taskId, appList);
                    if (download.app != null) {
                        // The App keeps its own download URL when it has one; otherwise the URL
                        // stored on the task is copied in.
                        if (TextUtils.isEmpty(download.app.getDownloadUrl())) {
                            download.app.setDownloadUrl(download.downloadUrl);
                        }
                        download.app.setKey(cursor
                                .getString(cursor.getColumnIndexOrThrow(COLUMN_APP_KEY)));
                        // The App key and display name set here replace the values loaded from
                        // app_downloads.
                        download.app.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_NAME)));
                        if (TextUtils.isEmpty(download.app.getDisplayLabel())) {
                            // When app_downloads held no label, it is read from the APK at the
                            // saved path through AppManager.getApkLabel.
                            String name = AppManager.getApkLabel(cursor.getString(cursor.getColumnIndexOrThrow(APP_SAVED_PATH)));
                            download.app.setDisplayLabel(name);
                        }
                        download.app.setDownloadPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_DOWNLOAD_PATH)));
                        download.app.setIconPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_ICON_PATH)));
                        download.app.setAlias(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_RES_ID)));
                        download.app.setMarketId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_MARKET_ID)));
                        download.app.setSavedPath(cursor.getString(cursor.getColumnIndexOrThrow(APP_SAVED_PATH)));
                        download.app.setRating(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_APP_RATING)));
                        // The status is read before it is normalized below, so the choice of
                        // progress source uses the stored value.
                        int appStatus = cursor.getInt(cursor
                                .getColumnIndexOrThrow(COLUMN_APP_DOWNLOAD_STATUS));
                        // This tests whether this task has fragments of its own.
                        if (hasOwnFragments) {
                            // 如果存在这个文件，给它设置下载大小
                            File file = new File(download.app.getSavedPath());
                            // Block sizes count only while the saved file still exists; a missing
                            // file resets progress to 0.
                            if (file.exists()) {
                                long downloadStatus = 0;
                                // Sums the downloaded sizes of this task's blocks. For example,
                                // blocks of 300 and 200 bytes give a progress of 500.
                                for (DownloadBlock fragInfo : fragmentList) {
                                    if (fragInfo.getDownloadId() == download.getBaseBytes()) {
                                        downloadStatus += fragInfo.getDownloadedSize();
                                    }
                                }
                                download.updateProgress(context, downloadStatus);
                            } else {
                                download.updateProgress(context, 0);
                            }
                        } else {
                            // With no fragments of its own, an active task or one stored as 193
                            // takes its progress from the current file length. Any other status
                            // uses the stored mCurrentBytes.
                            if (DownloadStatus.isActive(appStatus)
                                    || (appStatus == 193)) {
                                File file = new File(download.app.getSavedPath());
                                if (file.exists()) {
                                    // The length on disk becomes the progress. For example, a
                                    // 4096-byte partial file reports 4096.
                                    download.updateProgress(context, file.length());
                                } else {
                                    download.updateProgress(context, 0);
                                }
                            } else {
                                // Tasks in any other state use the byte count that
                                // buildDownloadValues last stored.
                                download.updateProgress(context, cursor.getLong(cursor
                                        .getColumnIndexOrThrow(COLUMN_CURRENT_BYTES)));
                            }

                        }
                        // any other status is restored as 193
                        if (!(DownloadStatus.isSuccessful(appStatus)
                                || (appStatus == 493)
                                || (appStatus == 197)
                                || (appStatus == 189)
                                || (DownloadStatus.isFailed(appStatus)))) {
                            // Successful, failed, 493, 197 and 189 pass this check unchanged;
                            // every other status becomes 193.
                            appStatus = 193;
                        }
                        // A stored 197 passes the first check and is then turned into 493, so the
                        // App never receives 197. A stored 189 or 493 is kept as it is.
                        if (appStatus == 197) {
                            appStatus = 493;
                        }
                        // Only the normalized status reaches the App; the stored column stays as
                        // it was until the next update.
                        download.app.setDownloadStatus(appStatus);
                        download.app.setSize(cursor.getLong(cursor
                                .getColumnIndexOrThrow(COLUMN_APP_FILE_SIZE)));
                        download.app.setLastModifiedTime(cursor.getLong(cursor
                                .getColumnIndexOrThrow(COLUMN_APP_TIME)));
                        download.app.setDownloadCount(cursor.getLong(cursor
                                .getColumnIndexOrThrow(COLUMN_DOWNLOAD_SUM)));
                        download.app.setDownloadId(cursor.getLong(cursor
                                .getColumnIndexOrThrow(COLUMN_DOWNLOAD_ID)));
                        download.app.setExtra1(cursor.getString(cursor
                                .getColumnIndexOrThrow(COLUMN_EXTRA1)));
                        download.app.setExtra2(cursor.getString(cursor
                                .getColumnIndexOrThrow(COLUMN_EXTRA2)));
                        download.app.setExtra3(cursor.getString(cursor
                                .getColumnIndexOrThrow(COLUMN_EXTRA3)));
                        // The App is the key. findAppByMid returns the same App object for equal
                        // mids, so a second downloads row with the same mid replaces the earlier
                        // task in the map.
                        downloadList.put(download.app, download);
                    }

                }
            }
        } catch (Exception e) {
            // An exception stops reading, but the tasks already put in the map are still returned.
            e.printStackTrace();
            Log.d(TAG, e.toString());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d(TAG, "get exception when close db" + e.toString());
                e.printStackTrace();
            }
        }
        return downloadList;

    }

    /**
     * Delete download list from db.
     *
     * @param updateList List<DownloadTask>
     */
    public final void deleteDownloads(List<DownloadTask> updateList) {
        // All removals share one transaction. Only SQLException is caught; any other exception,
        // such as one from a null entry, passes through the finally, which rolls everything back,
        // and then reaches the caller.
        try {
            database.beginTransaction();
            for (DownloadTask download : updateList) {
                // delete from downloads table
                String query = "DELETE FROM " + DOWNLOADS + " WHERE mid = " + download.taskId;
                // Unlike deleteDownload, this removes only the downloads and app_downloads rows
                // for each mid, not any download_frag rows.
                database.execSQL(query);
                // delete from app_downloads table
                if (download.app instanceof App) {
                    query = "DELETE FROM " + APP_DOWNLOADS + " WHERE mid = " + download.taskId;
                    database.execSQL(query);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.i(TAG, e.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create all tables of the download database.
     *
     * @param db SQLiteDatabase
     */
    static void createTables(SQLiteDatabase db) {
        // Each CREATE failure is logged and rethrown, so the caller receives the exception.
        Log.d(TAG, "create db");
        try {
            // mid ties each row to its downloads row. rating defaults to -1 and lowest_api_code to
            // 0 when no value is given.
            db.execSQL("CREATE TABLE app_downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,version TEXT, versioncode INTEGER, market_id TEXT, market_name TEXT, lable TEXT, rating INTEGER DEFAULT -1, game_id TEXT, game_apkid TEXT, pkg_name TEXT, finger_print TEXT, lowest_api_code INTEGER DEFAULT 0, lowest_api_name TEXT, mid INTEGER);");
        } catch (SQLException e) {
            Log.e(TAG, "createAppTable failed");
            throw e;
        }
        try {
            db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,mid INTEGER, mFuzz INTEGER, mDestination INTEGER, mVisibility INTEGER, mControl INTEGER, mNumFailed INTEGER, mRetryAfter INTEGER, mRedirectCount INTEGER, mNoIntegrity BOOLEAN, mCreateTime BIGINT, mHint TEXT, mMimeType TEXT, mClass TEXT, mExtras TEXT, mCookies TEXT, mUserAgent TEXT, mReferer TEXT, mETag TEXT, mAuditionUrl TEXT, mFormat TEXT, id TEXT, name TEXT, categoryCode TEXT, downloadPath TEXT, iconPath TEXT, categoryBrief TEXT, resId TEXT, marketId TEXT, marketName TEXT, mSavedPath TEXT, rating INTEGER, bPackage INTEGER, mDownloadStatus INTEGER, size BIGINT, mCurrentBytes BIGINT, mTotalBytes BIGINT, lastModifTime BIGINT, downloadCount BIGINT, mDownloadId BIGINT, extra1 TEXT, extra2 TEXT, extra3 TEXT);");
            // SQLite matches column names without regard to case, so this index covers the
            // categoryCode column.
            String index = "CREATE INDEX downloads_categorycode_index ON downloads(categorycode);";
            db.execSQL(index);
            Log.d(TAG, index);
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in downloads database");
            throw e;
        }
        // Both of these tables are dropped before they are created, so calling this when they
        // already exist does not fail.
        createStatTable(db);
        createFragmentTable(db);
    }

    /**
     * Create download fragment table.
     *
     * @param db SQLiteDatabase
     */
    static void createFragmentTable(SQLiteDatabase db) {
        // Dropping first discards every stored block, so running this on a database in use loses
        // all per-block progress.
        db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_FRAG);
        StringBuilder query = new StringBuilder();
        query.append("CREATE TABLE ").append(DOWNLOAD_FRAG)
                .append("(").append(COLUMN_FRAG_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(COLUMN_FRAG_DOWNLOAD_ID).append(" LONG,")
                .append(COLUMN_DOWNLOAD_PATH).append(" TEXT,")
                .append(COLUMN_BLOCK_ID).append(" INTEGER,")
                .append(COLUMN_BLOCK_SIZE).append(" LONG,")
                .append(COLUMN_START_POS).append(" LONG,")
                .append(COLUMN_DOWNLOAD_SIZE).append(" LONG);");
        db.execSQL(query.toString());
    }

    /**
     * create download_stat table.
     *
     * @param db SQLiteDatabase
     */
    static void createStatTable(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();

        try {
            // setLength(0) clears the builder, so the DROP and CREATE statements do not run
            // together.
            query.setLength(0);
            query.append("DROP TABLE IF EXISTS ")
                    .append(DOWNLOAD_STAT_GATHER);
            db.execSQL(query.toString());

            query.setLength(0);
            query.append("CREATE TABLE ").append(DOWNLOAD_STAT_GATHER)
                    .append("(").append(COLUMN_STAT_ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(COLUMN_STAT_APP_ID).append(" TEXT,")
                    .append(COLUMN_STAT_APP_PKG_NAME).append(" TEXT,")
                    .append(COLUMN_STAT_APP_DOWNLOAD_URL).append(" TEXT,")
                    .append(COLUMN_STAT_APP_ACTION).append(" TEXT,")
                    .append(COLUMN_STAT_APP_STATUS).append(" TEXT,")
                    .append(COLUMN_STAT_APP_STATUS_CODE).append(" INTEGER DEFAULT -1,")
                    .append(COLUMN_STAT_APP_DOWNLOAD_SPEED).append(" REAL DEFAULT 0.0,")
                    .append(COLUMN_STAT_APP_SEND_FLAG).append(" INTEGER);");
            db.execSQL(query.toString());
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
            // The error is logged and then rethrown, so createTables and its callers see the
            // failure.
            throw e;
        }
    }

    /**
     * Query download_stat table.
     *
     * @return List<DownloadInfo>
     */

    public final List<DownloadInfo> queryDownloadStats() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DOWNLOAD_STAT_GATHER;
            cursor = database.rawQuery(query, null);
            if ((cursor != null) && cursor.getCount() > 0) {
                // Column indexes are looked up once, before the loop, instead of for every row.
                // getColumnIndex returns -1 for a column the result lacks.
                int appid = cursor.getColumnIndex(COLUMN_STAT_APP_ID);
                int apkid = cursor.getColumnIndex(COLUMN_STAT_APP_APK_ID);
                int appPkgName = cursor.getColumnIndex(COLUMN_STAT_APP_PKG_NAME);
                int appUrl = cursor.getColumnIndex(COLUMN_STAT_APP_DOWNLOAD_URL);
                int sendFlag = cursor.getColumnIndex(COLUMN_STAT_APP_SEND_FLAG);
                int accColumn = cursor.getColumnIndex(COLUMN_STAT_APP_ACTION);
                int statusColumn = cursor.getColumnIndex(COLUMN_STAT_APP_STATUS);
                int statusCodeColumn = cursor.getColumnIndex(COLUMN_STAT_APP_STATUS_CODE);

                while (cursor.moveToNext()) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setAppId(cursor.getString(appid));
                    // setApkId is called only for a positive index. Otherwise the apk id stays at
                    // whatever a new DownloadInfo holds.
                    if (apkid > 0) {
                        downloadInfo.setApkId(cursor.getString(apkid));
                    }
                    downloadInfo.setPackageName(cursor.getString(appPkgName));
                    downloadInfo.setDownloadUrl(cursor.getString(appUrl));
                    downloadInfo.setSendFlag(cursor.getInt(sendFlag));
                    downloadInfo.setAction(cursor.getString(accColumn));
                    downloadInfo.setStatus(cursor.getString(statusColumn));
                    downloadInfo.setStatusCode(cursor.getInt(statusCodeColumn));
                    list.add(downloadInfo);
                }
            }
        } catch (Exception e) {
            // On an exception, the records read so far are still returned after the cursor is
            // closed.
            Logger.error(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * insert stat info.
     *
     * @return maxValue
     */
    public final long insertDownloadStat(DownloadInfo downloadInfo) {
        // Returns the new _ID row id, or -1 if insert fails or toContentValues throws.
        long maxValue;
        // beginTransaction is called before the try, so if it throws, no endTransaction is
        // attempted and the exception reaches the caller.
        database.beginTransaction();
        try {
            ContentValues downloadValues = downloadInfo.toContentValues();
            maxValue = database.insert(DOWNLOAD_STAT_GATHER, null, downloadValues);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            maxValue = -1;
            Logger.error(TAG, e.getMessage());
        } finally {
            database.endTransaction();
        }
        return maxValue;
    }

    /**
     * update download stat.
     */
    public final void updateDownloadStat(DownloadInfo downloadInfo) {
        database.beginTransaction();
        try {

            // The row is chosen by the id stored in the DownloadInfo. If no row has that id,
            // nothing changes and no error is raised.
            String where = COLUMN_STAT_ID + "=" + downloadInfo.getId();
            database.update(DOWNLOAD_STAT_GATHER, downloadInfo.toContentValues(),
                    where, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * delete DownloadStat db record.
     */
    public final void deleteDownloadStat(DownloadInfo downloadInfo) {
        try {
            database.beginTransaction();
            // Removes the row whose _ID equals this record's id. An exception is logged and the
            // delete is rolled back by endTransaction.
            database.delete(DOWNLOAD_STAT_GATHER, COLUMN_STAT_ID + "="
                    + downloadInfo.getId(), null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            database.endTransaction();
        }

    }
}
