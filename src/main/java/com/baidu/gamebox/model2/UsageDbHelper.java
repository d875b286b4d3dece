/*
 * Defines local_game.db at version 1 with one local_game table whose columns match the names
 * UsageDatabase reads and writes. A failure while creating the table is logged and rethrown, so
 * opening fails instead of yielding a database without the table, while an upgrade only logs the
 * two versions and leaves the schema as it was.
 */
package com.baidu.gamebox.model2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamebox.util.Logger;

final class UsageDbHelper extends SQLiteOpenHelper {
	/**
	 * Stored on construction but not read anywhere in this class.
	 */
	final UsageDatabase owner;

	public UsageDbHelper(UsageDatabase owner, Context context) {
		super(context, "local_game.db", null, 1);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// The LONG columns get SQLite NUMERIC affinity, which stores these long values as
			// integers.
			db.execSQL("CREATE TABLE local_game(_ID INTEGER PRIMARY KEY AUTOINCREMENT,app_name TEXT,pkg_name TEXT,open_times INTEGER,last_open_time LONG,last_usage_time LONG,last_wifi_traffic LONG,last_mobile_traffic LONG,total_usage_time LONG,sort_value INTEGER,first_open_time LONG,total_wifi_traffic LONG,total_mobile_traffic LONG,app_market_id TEXT,app_market_name TEXT,app_update_ignored INTEGER,ignored_version_code INTEGER,extra1 TEXT,extra2 TEXT,extra3 TEXT,extra4 TEXT);");
		} catch (SQLException e) {
			Logger.error(UsageDatabase.TAG, e.getMessage());
			// Rethrown so the helper's open call fails too.
			throw e;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug(UsageDatabase.TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
	}
}
