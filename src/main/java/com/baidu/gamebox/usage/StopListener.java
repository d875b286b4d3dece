/*
 * Saves a stopped tracker's record without counting an open, then removes that tracker from the
 * shared map.
 */
package com.baidu.gamebox.usage;

final class StopListener implements UsageListener {
	@Override
	public final void onStop(UsageTracker tracker) {
		tracker.saveRecord(false);
		UsageManager.trackers.remove(tracker.getPackageName());
	}
}
