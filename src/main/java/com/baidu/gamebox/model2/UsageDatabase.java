/*
 * Persists usage records in the local_game table of one writable SQLite database, reached through
 * a lazily created singleton. Records enter and leave only as UsageRecord objects. toValues maps a
 * record's fields to columns for insert and update, and queryAll maps every row back into a record
 * keyed by package name. Rows are addressed by the _ID column, which insertRecord copies back into
 * the record so later update and delete calls find the same row. The insert, update, delete and
 * query methods each catch and log their exceptions, so a caller sees a failure only as an
 * unchanged id or a short or empty map.
 */
package com.baidu.gamebox.model2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamebox.db.GameBoxOpenHelper;
import com.baidu.gamebox.util.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class UsageDatabase {
	/**
	 * Package-visible so UsageDbHelper logs under the same tag.
	 */
	static final String TAG = UsageDatabase.class.getSimpleName();

	/**
	 * Guards only the first construction in getInstance; once the instance exists, calls no longer
	 * synchronize.
	 */
	private static final Object LOCK = new Object();

	private final SQLiteDatabase database;

	private final SQLiteOpenHelper helper;

	/**
	 * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
	 * object published by another thread.
	 */
	private static volatile UsageDatabase instance = null;

	/**
	 * The writable database is opened at construction, so the first getInstance call pays the open
	 * cost. local_game.db has one schema, the provider's (GameBoxOpenHelper), which holds the usage
	 * columns.
	 */
	private UsageDatabase(Context context) {
		this.helper = new GameBoxOpenHelper(context);
		this.database = this.helper.getWritableDatabase();
	}

	/**
	 * Double-checked creation: only the first caller's context builds the helper, and contexts
	 * passed on later calls are ignored.
	 */
	public static UsageDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new UsageDatabase(context);
				}
			}
		}
		return instance;
	}

	public final void updateRecord(UsageRecord record) {
		try {
			ContentValues values = toValues(record);
			// The id is concatenated as a number; a record whose id was never set still holds 0,
			// so only a row with _ID 0 would be touched.
			String where = "_ID = " + record.getRecordId();
			// The count of changed rows is not checked, so an update that matches no row passes
			// silently.
			this.database.update("local_game", values, where, null);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public final void deleteRecord(UsageRecord record) {
		try {
			String where = "_ID = " + record.getRecordId();
			// Deletes by the same id rule as updateRecord; the record object itself is left
			// unchanged.
			this.database.delete("local_game", where, null);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public final void insertRecord(UsageRecord record) {
		try {
			ContentValues values = toValues(record);
			// SQLiteDatabase.insert returns -1 on failure instead of throwing.
			long id = this.database.insert("local_game", null, values);
			// Only a successful insert overwrites the id, so a failed insert leaves the record
			// with whatever id it had before.
			if (id != -1) {
				record.setRecordId(id);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * 查询所有的本地游戏使用记录
	 */
	public final ConcurrentHashMap<String, UsageRecord> queryAll() {
		// ConcurrentHashMap rejects null keys, so a row with a null pkg_name throws inside the
		// try; the map then holds only the rows read before it.
		ConcurrentHashMap<String, UsageRecord> localMap = new ConcurrentHashMap<String, UsageRecord>();
		Cursor c = null;
		try {
			String sql = "SELECT * FROM local_game";
			c = this.database.rawQuery(sql, null);
			// An empty table skips the column lookups and returns the empty map.
			if (c != null && c.getCount() > 0) {
				// getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
				// catch below turns that into an empty result rather than a partial one.
				int _ID = c.getColumnIndexOrThrow("_ID");
				int app_name = c.getColumnIndexOrThrow("app_name");
				int pkg_name = c.getColumnIndexOrThrow("pkg_name");
				int open_times = c.getColumnIndexOrThrow("open_times");
				int last_open_time = c.getColumnIndexOrThrow("last_open_time");
				int last_usage_time = c.getColumnIndexOrThrow("last_usage_time");
				int last_wifi_traffic = c.getColumnIndexOrThrow("last_wifi_traffic");
				int last_mobile_traffic = c.getColumnIndexOrThrow("last_mobile_traffic");
				int total_usage_time = c.getColumnIndexOrThrow("total_usage_time");
				int sort_value = c.getColumnIndexOrThrow("sort_value");
				int first_open_time = c.getColumnIndexOrThrow("first_open_time");
				int total_wifi_traffic = c.getColumnIndexOrThrow("total_wifi_traffic");
				int total_mobile_traffic = c.getColumnIndexOrThrow("total_mobile_traffic");

				int app_market_id = c.getColumnIndexOrThrow("app_market_id");
				int app_market_name = c.getColumnIndexOrThrow("app_market_name");
				int app_update_ignored = c.getColumnIndexOrThrow("app_update_ignored");
				int ignored_version_code = c.getColumnIndexOrThrow("ignored_version_code");

				int extra1 = c.getColumnIndexOrThrow("extra1");
				int extra2 = c.getColumnIndexOrThrow("extra2");
				int extra3 = c.getColumnIndexOrThrow("extra3");
				int extra4 = c.getColumnIndexOrThrow("extra4");

				// The cursor starts before the first row, so moveToNext visits each row once.
				while (c.moveToNext()) {
					UsageRecord record = new UsageRecord();
					record.setRecordId(c.getLong(_ID));
					record.setAppName(c.getString(app_name));
					record.setPkgName(c.getString(pkg_name));
					record.setOpenTimes(c.getLong(open_times));
					record.setLastOpenTime(c.getLong(last_open_time));
					record.setLastUsageTime(c.getLong(last_usage_time));
					record.setLastWifiTraffic(c.getLong(last_wifi_traffic));
					record.setLastMobileTraffic(c.getLong(last_mobile_traffic));
					record.setTotalUsageTime(c.getLong(total_usage_time));
					record.setSortValue(c.getInt(sort_value));
					record.setFirstOpenTime(c.getLong(first_open_time));
					record.setTotalWifiTraffic(c.getLong(total_wifi_traffic));
					record.setTotalMobileTraffic(c.getLong(total_mobile_traffic));
					record.setMarketId(c.getString(app_market_id));
					record.setMarketName(c.getString(app_market_name));
					record.setAppUpdateIgnored(c.getInt(app_update_ignored));
					record.setIgnoredVersionCode(c.getInt(ignored_version_code));
					record.setExtra1(c.getString(extra1));
					record.setExtra2(c.getString(extra2));
					record.setExtra3(c.getString(extra3));
					record.setExtra4(c.getString(extra4));
					// If two rows share a package name, the later row replaces the earlier one in
					// the map.
					localMap.put(record.getPkgName(), record);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		} finally {
			// Closing runs after success or failure alike, and a failure to close is logged rather
			// than thrown.
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}
		// Never null; callers get an empty map when the table is empty or the query fails.
		return localMap;
	}

	/**
	 * _ID is left out, so insert lets SQLite assign it and update never changes it; the in-memory
	 * counted flag is not stored either.
	 */
	private static ContentValues toValues(UsageRecord record) {
		ContentValues values = new ContentValues();
		values.put("app_name", record.getAppName());
		values.put("pkg_name", record.getPkgName());
		values.put("open_times", record.getOpenTimes());
		values.put("last_open_time", record.getLastOpenTime());
		values.put("last_usage_time", record.getLastUsageTime());
		values.put("last_wifi_traffic", record.getLastWifiTraffic());
		values.put("last_mobile_traffic", record.getLastMobileTraffic());
		values.put("total_usage_time", record.getTotalUsageTime());
		values.put("sort_value", record.getSortValue());
		values.put("first_open_time", record.getFirstOpenTime());
		values.put("total_wifi_traffic", record.getTotalWifiTraffic());
		values.put("total_mobile_traffic", record.getTotalMobileTraffic());
		values.put("app_market_id", record.getMarketId());
		values.put("app_market_name", record.getMarketName());
		values.put("app_update_ignored", record.getAppUpdateIgnored());
		values.put("ignored_version_code", record.getIgnoredVersionCode());
		values.put("app_market_name", record.getMarketName());
		values.put("extra1", record.getExtra1());
		values.put("extra2", record.getExtra2());
		values.put("extra3", record.getExtra3());
		values.put("extra4", record.getExtra4());
		return values;
	}

}
