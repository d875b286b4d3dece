/*
 * Persists download tasks in SQLite through one shared, lazily built instance that opens a
 * writable handle once and keeps it. Each task is one row in downloads, keyed by its errorCode in
 * the mid column; a task whose info is an App also gets an app_downloads row with the same mid.
 * toContentValues supplies the columns that insertDownloadRecord and updateDownloadRecord write,
 * and loadAllDownloads reads them back, joining app_downloads rows in memory through
 * queryAppDownloads and findAppByMid. A separate download_stat table holds upload records by
 * generated _ID. The read and write methods catch their own exceptions, so callers get no sign of
 * database failures.
 */
package com.baidu.gamebox.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.upload.UploadRecord;
import com.baidu.gamebox.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DownloadResDB {

    /**
     * Created on the first getInstance call and kept for the process; the Context passed to later
     * calls is ignored.
     */
    private static DownloadResDB instance;
    private final DownloadDbHelper dbHelper;
    /**
     * Writable handle opened once in the constructor and shared by every method; nothing here
     * closes it.
     */
    private final SQLiteDatabase database; // DB

    private DownloadResDB(Context context) {
        dbHelper = new DownloadDbHelper(this, context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build only one helper and one database handle.
     */
    public static synchronized DownloadResDB getInstance(final Context context) {
        if (instance == null) {
            instance = new DownloadResDB(context);
        }
        return instance;
    }

    // 更新表“downloads”中特定任务的属性信息，入参为下载任务
    public void updateDownloadRecord(DownloadTask2 info) {
        try {
            ContentValues value = toContentValues(info);
            // The task's errorCode is the row key; mid is not among the values, so an update never
            // changes it. If no row has this mid nothing changes, and any exception is dropped
            // without a log.
            String where = "mid = " + info.errorCode;
            database.update("downloads", value, where, null);
        } catch (Exception e) {

        }
    }

    // 删除表“downloads”中特定任务的记录，入参为下载任务
    public void deleteDownloadRecord(DownloadTask2 info) {
        try {
            // Both deletes share one transaction: if either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back, so the two tables stay consistent.
            database.beginTransaction();
            database.execSQL("DELETE FROM downloads WHERE mid = " + info.errorCode);
            if (info.info instanceof App) {
                // 删除“app_downloads”表中对应的记录
                database.execSQL("DELETE FROM app_downloads WHERE mid = " + info.errorCode);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("DownloadResDB2", e.toString());
        } finally {
            // endTransaction runs in finally even after a failure so the database is not left
            // inside an open transaction.
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the column values shared by insert and update, leaving out mid. Column names do not
     * follow field names, so any change here must be mirrored in the reads in loadAllDownloads;
     * the boolean paused is stored as 1 or 0 and read back with == 1.
     */
    private static ContentValues toContentValues(DownloadTask2 task) {
        ContentValues values = new ContentValues();
        try {
            values.put("mFuzz", task.status);
            values.put("mDestination", task.storageState);
            values.put("mVisibility", task.priority);
            values.put("mControl", task.flags);
            values.put("mNumFailed", task.maxRetries);
            values.put("mRetryAfter", task.networkType);
            values.put("mRedirectCount", task.progress);
            values.put("mNoIntegrity", task.paused);
            values.put("mCreateTime", task.createdAt);
            values.put("mHint", task.fileName);
            values.put("mMimeType", task.filePath);
            values.put("mClass", task.url);
            values.put("mExtras", task.md5);
            values.put("mCookies", task.iconUrl);
            values.put("mUserAgent", task.savePath);
            values.put("mReferer", task.mimeType);
            values.put("mETag", task.tag);
            values.put("mAuditionUrl", task.title);
            values.put("mFormat", task.description);

            // All puts share one try: if task.info is null, getPackageName throws, the catch drops
            // it, and the values hold only the nineteen task columns above.
            values.put("id", task.info.getPackageName());
            values.put("name", task.info.getAppName());
            values.put("categoryCode", task.info.getFileType());
            values.put("downloadPath", task.info.getCookie());
            values.put("iconPath", task.info.getLocation());
            values.put("categoryBrief", task.info.getResumeToken());
            values.put("resId", task.info.getTaskKey());
            values.put("marketId", task.info.getStateCode());
            values.put("marketName", task.info.getMimeType());
            values.put("mSavedPath", task.info.getErrorMessage());
            values.put("rating", task.info.getRetryCount());
            values.put("bPackage", task.info.getThreadCount());
            values.put("mDownloadStatus", task.info.getRootStatusCode());
            values.put("size", task.info.getTotalSize());
            values.put("mCurrentBytes", task.info.getDownloadedSize());
            values.put("mTotalBytes", task.info.getModifiedTime());
            values
                    .put("lastModifTime", task.info.getLastUpdateTime());
            values.put("downloadCount", task.info.getSpeed());
            values.put("mDownloadId", task.info.getFlags());
            values.put("extra1", task.info.getContentMd5());
            values.put("extra2", task.info.getRedirectUrl());
            values.put("extra3", task.info.getReferer());
        } catch (Exception e) {
        }
        return values;
    }

    // 插入一条记录到表“downloads”中，入参为下载任务
    public void insertDownloadRecord(DownloadTask2 resource) {
        Log.i("DownloadResDB2", "insertDownloadResInfo");

        try {
            database.beginTransaction();

            ContentValues values = toContentValues(resource);
            // mid is added only on insert because toContentValues omits it; insertOrThrow raises
            // on any failure, which skips setTransactionSuccessful so the finally rolls back the
            // whole insert.
            values.put("mid", resource.errorCode);
            database.insertOrThrow("downloads", null, values);

            if (resource.info instanceof App) {
                App app = (App) resource.info;
                int mid = resource.errorCode;
                // The App row carries what queryAppDownloads reads back into a fresh App: mid,
                // version code, version, and the state code and mime type under market_id and
                // market_name.
                ContentValues values2 = new ContentValues();
                values2.put("mid", mid);
                values2.put("versioncode", app.getVersionCode());
                values2.put("version", app.getVersion());
                values2.put("market_id", app.getStateCode());
                values2.put("market_name", app.getMimeType());
                database.insertOrThrow("app_downloads", null, values2);
            }
            database.setTransactionSuccessful();
        } catch (Throwable paramApp) {
            Log.i("DownloadResDB2", paramApp.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable ti) {

            }
        }
    }

    // 从表“app_downloads”中读取所有记录，每条记录新建一个App对象，返回App列表
    private ArrayList<App> queryAppDownloads() {
        Cursor cur = null;
        ArrayList<App> apps = new ArrayList<>();

        try {
            cur = database.rawQuery("SELECT * FROM app_downloads", null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        App app = new App();
                        // mid lands in the App's type field, which findAppByMid later matches
                        // against each download's errorCode.
                        app.type = cur.getInt(cur.getColumnIndexOrThrow("mid"));
                        app.setVersionCode(cur.getInt(cur.getColumnIndexOrThrow("versioncode")));
                        app.setVersion(cur.getString(cur.getColumnIndexOrThrow("version")));
                        app.setStateCode(cur.getString(cur.getColumnIndexOrThrow("market_id")));
                        app.setMimeType(cur.getString(cur.getColumnIndexOrThrow("market_name")));
                        apps.add(app);
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through only logs, so the returned list holds the rows read
            // before the error.
            e.printStackTrace();
            Log.d("DownloadResDB2", e.toString());
        } finally {
            try {
                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
                Log.d("DownloadResDB2", "get exception when close db" + e.toString());
                e.printStackTrace();
            }
        }
        return apps;
    }

    // 按mid查找App，未找到返回null
    private static DownloadInfo findAppByMid(int mid, ArrayList<App> apps) {
        // Linear scan returning the first App with a matching type; loadAllDownloads calls it once
        // per download row, so cost grows with downloads times app rows.
        for (App app : apps) {
            if (app.type == mid) {
                return app;
            }
        }
        return null;
    }

    // 从表“downloads”中读取所有任务并关联“app_downloads”中的App，以resId（无关联App时以mid）为键返回映射表
    public LinkedHashMap<String, DownloadTask2> loadAllDownloads() {
        Cursor cursor = null;
        // LinkedHashMap keeps tasks in query order; a repeated key replaces the earlier task but
        // keeps its original position.
        LinkedHashMap<String, DownloadTask2> _tasks = new LinkedHashMap<>();

        // App rows are read in a separate query before the downloads cursor opens, so they are all
        // in memory for the per-row lookup.
        ArrayList<App> apps = queryAppDownloads();

        try {
            cursor = database.rawQuery("SELECT * FROM downloads", null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    Log.i("数量", "" + cursor.getCount());
                    while (cursor.moveToNext()) {
                        DownloadTask2 task = new DownloadTask2();
                        // Task fields are read from the same column names toContentValues writes,
                        // and mid returns to errorCode.
                        task.errorCode = cursor.getInt(cursor.getColumnIndexOrThrow("mid"));
                        task.status = cursor.getInt(cursor.getColumnIndexOrThrow("mFuzz"));
                        task.storageState = cursor.getInt(cursor.getColumnIndexOrThrow("mDestination"));
                        task.priority = cursor.getInt(cursor.getColumnIndexOrThrow("mVisibility"));
                        task.flags = cursor.getInt(cursor.getColumnIndexOrThrow("mControl"));
                        task.maxRetries = cursor.getInt(cursor.getColumnIndexOrThrow("mNumFailed"));
                        task.networkType = cursor.getInt(cursor.getColumnIndexOrThrow("mRetryAfter"));
                        task.progress = cursor.getInt(cursor.getColumnIndexOrThrow("mRedirectCount"));
                        task.paused = cursor.getInt(cursor.getColumnIndexOrThrow("mNoIntegrity")) == 1;
                        task.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("mCreateTime"));
                        task.fileName = cursor.getString(cursor.getColumnIndexOrThrow("mHint"));
                        task.filePath = cursor.getString(cursor.getColumnIndexOrThrow("mMimeType"));
                        task.url = cursor.getString(cursor.getColumnIndexOrThrow("mClass"));
                        task.md5 = cursor.getString(cursor.getColumnIndexOrThrow("mExtras"));
                        task.iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("mCookies"));
                        task.savePath = cursor.getString(cursor.getColumnIndexOrThrow("mUserAgent"));
                        task.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mReferer"));
                        task.tag = cursor.getString(cursor.getColumnIndexOrThrow("mETag"));
                        task.title = cursor.getString(cursor.getColumnIndexOrThrow("mAuditionUrl"));
                        task.description = cursor.getString(cursor.getColumnIndexOrThrow("mFormat"));
                        // 下载任务关联App
                        task.info = findAppByMid(task.errorCode, apps);

                        // Only tasks with a matching app_downloads row read the app columns; the
                        // others keep info null and those columns are ignored.
                        if (task.info != null) {
                            task.info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                            task.info.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                            task.info.setFileType(cursor.getString(cursor.getColumnIndexOrThrow("categoryCode")));
                            task.info.setCookie(cursor.getString(cursor.getColumnIndexOrThrow("downloadPath")));
                            task.info.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("iconPath")));
                            task.info.setResumeToken(cursor.getString(cursor.getColumnIndexOrThrow("categoryBrief")));
                            task.info.setTaskKey(cursor.getString(cursor.getColumnIndexOrThrow("resId")));
                            task.info.setStateCode(cursor.getString(cursor.getColumnIndexOrThrow("marketId")));
                            task.info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("marketName")));
                            task.info.setErrorMessage(cursor.getString(cursor.getColumnIndexOrThrow("mSavedPath")));
                            task.info.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("rating")));
                            task.info.setThreadCount(cursor.getInt(cursor.getColumnIndexOrThrow("bPackage")));
                            int status = cursor.getInt(cursor.getColumnIndexOrThrow("mDownloadStatus"));
                            // For a status isRunningStatus accepts, or 193, the downloaded size is
                            // the length of the file at the stored saved path rather than the
                            // stored byte count, and 0 if the file is gone. A null saved path
                            // makes new File throw, ending the loop in the outer catch with the
                            // tasks read so far.
                            if (StatusCodes.isRunningStatus(status) || status == 193) {
                                File f = new File(task.info.getErrorMessage());
                                if (f.exists()) {
                                    task.info.setDownloadedSize(f.length());
                                } else {
                                    task.info.setDownloadedSize(0);
                                }
                            } else {
                                // Other statuses keep the stored mCurrentBytes.
                                task.info.setDownloadedSize(cursor.getLong(cursor.getColumnIndexOrThrow("mCurrentBytes")));
                            }
                            // Any stored status outside success, client or server error, 493, 197
                            // and 189 is replaced by 193; then 197 is rewritten to 493. Trace: a
                            // stored 197 passes the first test and ends as 493, while 189 stays
                            // 189.
                            if (!(StatusCodes.isSuccessStatus(status) || status == 493 || status == 197 || status == 189 || StatusCodes.isClientOrServerError(status))) {
                                status = 193;
                            }
                            if (status == 197) {
                                status = 493;
                            }
                            task.info.setStatusCode(status);
                            task.info.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                            task.info.setTotalAndModified(cursor.getLong(cursor.getColumnIndexOrThrow("mTotalBytes")));
                            task.info.setLastUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastModifTime")));
                            task.info.setSpeed(cursor.getLong(cursor.getColumnIndexOrThrow("downloadCount")));
                            task.info.setFlags(cursor.getLong(cursor.getColumnIndexOrThrow("mDownloadId")));
                            task.info.setContentMd5(cursor.getString(cursor.getColumnIndexOrThrow("extra1")));
                            task.info.setRedirectUrl(cursor.getString(cursor.getColumnIndexOrThrow("extra2")));
                            task.info.setReferer(cursor.getString(cursor.getColumnIndexOrThrow("extra3")));
                            // Keyed by the task key read from the resId column; a null resId gives
                            // a null key, which LinkedHashMap accepts.
                            _tasks.put(task.info.getTaskKey(), task);
                        } else {
                            // Without an App the key is mid as text, e.g. mid 7 gives "7".
                            _tasks.put(task.errorCode + "", task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DownloadResDB2", e.toString());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d("DownloadResDB2", "get exception when close db" + e.toString());
                e.printStackTrace();
            }
        }
        // Empty when the table has no rows or the first query fails.
        return _tasks;
    }

    /**
     * 插入一条新的记录到表“download_stat”中，并保存生成的id
     */
    public void insertStatRecord(UploadRecord record) {
        try {
            ContentValues value = statToContentValues(record);
            // insert returns the new row id, or -1 when it fails without throwing, and that value
            // is stored on the record as it is.
            record.setId(database.insert("download_stat", null, value));
        } catch (Exception e) {
            Logger.error("DownloadResDB2", e.getMessage());
        }
    }

    /**
     * 更新表“download_stat”中特定记录的属性信息
     */
    public void updateStatRecord(UploadRecord record) {
        try {
            ContentValues value = statToContentValues(record);
            // Matches the row by the id insertStatRecord saved; if no row has that id nothing
            // changes.
            String where = "_ID=" + record.getId();
            database.update("download_stat", value, where, null);
        } catch (Exception e) {
            Logger.error("DownloadResDB2", e.getMessage());
        }
    }

    /**
     * Maps four record getters onto download_stat columns whose names do not follow the getters;
     * the id is never written, so _ID is left to the database.
     */
    private static ContentValues statToContentValues(UploadRecord paramDrsInfo) {
        ContentValues localContentValues = new ContentValues();

        localContentValues.put("app_id", paramDrsInfo.getName());
        localContentValues.put("app_pkg_name", paramDrsInfo.getPackageName());
        localContentValues.put("app_download_url", paramDrsInfo.getVersion());
        localContentValues.put("app_send_flag", paramDrsInfo.getStatus());

        return localContentValues;
    }
}
