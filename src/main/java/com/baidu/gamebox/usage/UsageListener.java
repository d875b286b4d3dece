/*
 * Callback that a tracker fires when its app is no longer found among the running tasks.
 */
package com.baidu.gamebox.usage;

public interface UsageListener {
	void onStop(UsageTracker tracker);
}
