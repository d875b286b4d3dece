/*
 * Keeps the in-memory cache of usage records keyed by package name and writes each change through
 * to UsageDatabase. The whole cache is loaded at once by loadRecords, which also hangs each record
 * on its installed app as the tag that trackers read and replace. After that, insert, update, add
 * and remove keep the map, the table and a last-update timestamp in step. It also owns the single
 * checker thread and the map of live trackers that the checker and the stop listener both change.
 */
package com.baidu.gamebox.usage;

import android.content.Context;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.model2.UsageDatabase;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.util.LocalAppManager;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UsageManager {
	static final String TAG = UsageManager.class.getSimpleName();

	/**
	 * Keyed by package name; the checker thread and StopListener both add and remove entries, so a
	 * concurrent map is needed.
	 */
	static ConcurrentHashMap<String, UsageTracker> trackers = new ConcurrentHashMap<>();

	static UsageListener stopListener = new StopListener();

	/**
	 * Read and written only inside the synchronized start and stop methods.
	 */
	private static Thread checkerThread = null;

	/**
	 * Replaced as a whole by loadRecords, so a map fetched earlier through getRecords keeps the
	 * old contents.
	 */
	private static ConcurrentHashMap<String, UsageRecord> records = new ConcurrentHashMap<String, UsageRecord>();

	/**
	 * Set to the wall clock after each change to the cache or the table.
	 */
	private static AtomicLong lastUpdateTime = new AtomicLong(System.currentTimeMillis());

	/**
	 * 游戏使用信息的缓存的监控者.
	 */
	public static synchronized void startChecker(Context context) {
		// A second call while a checker exists does nothing; after stopChecker the next call
		// starts a new thread even if the old one is still finishing a poll.
		if (checkerThread == null) {
			checkerThread = new Thread(new UsageChecker(context));
			checkerThread.setPriority(Thread.NORM_PRIORITY - 1);
			checkerThread.setName("checker");
			checkerThread.start();
		}
	}

	public static synchronized void stopChecker() {
		if (checkerThread != null) {
			// On interrupt the checker saves all trackers and clears the tracker map before
			// ending.
			checkerThread.interrupt();
			checkerThread = null;
		}
	}

	public static void loadRecords(Context context) {
		// Replaces the whole cache. Each stored record is also attached as the tag of the
		// installed app with the same package. The installed apps are loaded after the records
		// are read, so that load finds the stored games' records.
		records = UsageDatabase.getInstance(context).queryAll();
		LocalAppManager.init(context);
		if (records != null && records.size() > 0) {
			Collection<AppViewState> apps = LocalAppManager.getAllApps();
			for (AppViewState app : apps) {
				UsageRecord record = records.get(app.getPackageName());
				if (record != null) {
					app.setTag(record);
				}
			}
		}
		lastUpdateTime.set(System.currentTimeMillis());
	}

	public static long getLastUpdateTime() {
		return lastUpdateTime.get();
	}

	/**
	 * Moves the stamp one millisecond forward without reading the clock and returns the new value.
	 */
	public static long bumpLastUpdateTime() {
		return lastUpdateTime.incrementAndGet();
	}

	public static Map<String, UsageRecord> getRecords() {
		return records;
	}

    /**
     * Alias of getRecords.
     */
    public static Map<String, UsageRecord> getAllRecords() {
        return records;
    }

	/**
	 * The insert fills in the record id before the record is cached, replacing any earlier record
	 * for the same package.
	 */
	public static void insertRecord(Context context, UsageRecord record) {
		UsageDatabase.getInstance(context).insertRecord(record);
		records.put(record.getPkgName(), record);
		lastUpdateTime.set(System.currentTimeMillis());
	}

	public static void updateRecord(Context context, UsageRecord record) {
		UsageDatabase.getInstance(context).updateRecord(record);
		records.put(record.getPkgName(), record);
		lastUpdateTime.set(System.currentTimeMillis());
	}

	public static void updateAppRecord(Context context, App app, boolean countWhitelist) {
		if (app != null) {
			String pkg = app.getPackageName();
			// With no cached record, a placeholder marked "0" is inserted first; the market fields
			// set after it reach the table only on a later update of this record.
			UsageRecord record = records.get(pkg);
			if (record == null) {
				record = new UsageRecord();
				record.setPkgName(pkg);
				record.setExtra1("0");
				insertRecord(context, record);
			}
			record.setMarketId(app.getMarketId());
			record.setMarketName(app.getMarketName());
			records.put(pkg, record);
			lastUpdateTime.set(System.currentTimeMillis());
			if (countWhitelist) {
				LocalAppManager.countInstalledGames(context);
			}
		}
	}

	public static void addPackage(Context context, String pkg) {
		// An already cached package is left untouched, so repeated calls insert at most one row.
		if (!records.containsKey(pkg)) {
			UsageRecord install = new UsageRecord();
			install.setPkgName(pkg);
			install.setExtra1("0");
			insertRecord(context, install);
			records.put(pkg, install);
			lastUpdateTime.set(System.currentTimeMillis());
		}
	}

	public static void removePackage(Context context, String pkg) {
		// Removed from the cache first; the row is deleted by the record's id, and the stamp moves
		// even when no record was cached.
		UsageRecord record = records.remove(pkg);
		if (record != null) {
			UsageDatabase.getInstance(context).deleteRecord(record);
		}
		lastUpdateTime.set(System.currentTimeMillis());
	}


}
