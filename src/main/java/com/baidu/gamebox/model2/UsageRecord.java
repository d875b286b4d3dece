/*
 * Holds one game's usage statistics as a plain mutable bean whose fields mirror the local_game
 * columns. Strings start empty, counts and times start at 0 and the market id starts at "0", so a
 * new record can be written before every field is filled; marketName and the ignored version stay
 * null and 0 until set. The same instance is shared by reference between UsageManager's cache, the
 * installed app's tag and the active tracker, so a setter call made through any of them is seen by
 * the others.
 */
package com.baidu.gamebox.model2;

public class UsageRecord {
	private static final String TAG = UsageRecord.class.getSimpleName();

	/**
	 * Mirrors the _ID column; it stays 0 until an insert succeeds or a loaded row sets it.
	 */
	private long recordId;

	private String appName = "";

	private String pkgName = "";

	private long openTimes = 0;// open times

	private long lastOpenTime = 0;// open time

	private long lastUsageTime = 0;// usage valid time

	/**
	 * The current session's bytes counted while the network was Wi-Fi; the mobile field below
	 * counts the rest.
	 */
	private long lastWifiTraffic = 0;

	private long lastMobileTraffic = 0;

	/**
	 * Kept across sessions; UsageTracker adds only each session's new gain, so repeated saves in
	 * one session do not count the same time or bytes twice.
	 */
	private long totalUsageTime = 0;

	/**
	 * Read and written as an int, unlike the long counters around it.
	 */
	private int sortValue = 0;

	private long firstOpenTime = 0;

	private long totalWifiTraffic = 0;

	private long totalMobileTraffic = 0;
	
	/**
	 * UsageTracker.saveRecord always writes "1" here and treats a stored "0" as if no record
	 * existed.
	 */
	private String extra1 = "";// "1" once played, "0" if not played yet
	
	private String extra2 = "";
	
	private String extra3 = "";
	
	private String extra4 = "";

	/**
	 * No setter exists in this class, so it stays false and the tracker's open-count check passes
	 * on each start.
	 */
	private boolean counted = false; // in memory flag

	/**
	 * UsageTracker sets an empty id instead for packages whose name ends in "91".
	 */
	private String marketId = "0";

	private String marketName;

	/**
	 * Kept as an int flag to match the INTEGER column.
	 */
	private int appUpdateIgnored = 0;

	/**
	 * Defaults to 0 until a stored row or a caller sets it.
	 */
	private int ignoredVersionCode;

	public final long getRecordId() {
		return recordId;
	}

	public final void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getPkgName() {
		return pkgName;
	}

	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public final long getOpenTimes() {
		return openTimes;
	}

	public final void setOpenTimes(long openTimes) {
		this.openTimes = openTimes;
	}

	public final long getLastOpenTime() {
		return lastOpenTime;
	}

	public final void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public final long getLastUsageTime() {
		return lastUsageTime;
	}

	public final void setLastUsageTime(long lastUsageTime) {
		this.lastUsageTime = lastUsageTime;
	}

	public final long getLastWifiTraffic() {
		return lastWifiTraffic;
	}

	public final void setLastWifiTraffic(long lastWifiTraffic) {
		this.lastWifiTraffic = lastWifiTraffic;
	}

	public final long getLastMobileTraffic() {
		return lastMobileTraffic;
	}

	public final void setLastMobileTraffic(long lastMobileTraffic) {
		this.lastMobileTraffic = lastMobileTraffic;
	}

	public final long getTotalUsageTime() {
		return totalUsageTime;
	}

	public final void setTotalUsageTime(long totalUsageTime) {
		this.totalUsageTime = totalUsageTime;
	}

	public final int getSortValue() {
		return sortValue;
	}

	public final void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}

	public final long getFirstOpenTime() {
		return firstOpenTime;
	}

	public final void setFirstOpenTime(long firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}

	public final long getTotalWifiTraffic() {
		return totalWifiTraffic;
	}

	public final void setTotalWifiTraffic(long totalWifiTraffic) {
		this.totalWifiTraffic = totalWifiTraffic;
	}

	public final long getTotalMobileTraffic() {
		return totalMobileTraffic;
	}

	public final void setTotalMobileTraffic(long totalMobileTraffic) {
		this.totalMobileTraffic = totalMobileTraffic;
	}

	public final boolean isCounted() {
		return counted;
	}

	public final String getMarketId() {
		return marketId;
	}

	public final void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public final String getMarketName() {
		return marketName;
	}

	public final void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public final int getAppUpdateIgnored() {
		return appUpdateIgnored;
	}

	public final void setAppUpdateIgnored(int appUpdateIgnored) {
		this.appUpdateIgnored = appUpdateIgnored;
	}

	public final int getIgnoredVersionCode() {
		return ignoredVersionCode;
	}

	public final void setIgnoredVersionCode(int ignoreVersionCode) {
		this.ignoredVersionCode = ignoreVersionCode;
	}

	public final String getExtra1() {
		return extra1;
	}

	public final void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public final String getExtra2() {
		return extra2;
	}

	public final void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public final String getExtra3() {
		return extra3;
	}

	public final void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public final String getExtra4() {
		return extra4;
	}

	public final void setExtra4(String extra4) {
		this.extra4 = extra4;
	}
}
