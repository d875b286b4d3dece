/*
 * Single-method callback; AppListResponseHandler calls onComplete on each upgrade listener after
 * merging.
 */
package com.baidu.gamebox;

public interface TaskCallback {

	public void onComplete();
}
