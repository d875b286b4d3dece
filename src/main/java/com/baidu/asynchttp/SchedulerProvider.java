/*
 * Hands out one shared HttpScheduler built on the application context. The scheduler is rebuilt
 * when none exists yet or when its context is null.
 */
package com.baidu.asynchttp;

import android.content.Context;

public class SchedulerProvider {
	private static final String TAG = SchedulerProvider.class.getSimpleName();
	private static HttpScheduler instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one scheduler.
	 */
	public synchronized static HttpScheduler getScheduler(Context context) {
		if(instance == null) {
			instance = new HttpScheduler(context.getApplicationContext());
		} else if(!instance.isContextAvailable()) {
			instance = new HttpScheduler(context.getApplicationContext());
		}
		
		return instance;
	}
}
