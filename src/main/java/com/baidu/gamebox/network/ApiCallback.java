/*
 * Receives a request's outcome: onSuccess or shouldShowError, then onFinish.
 */
package com.baidu.gamebox.network;

public interface ApiCallback {
	void onSuccess(Object response);
	boolean shouldShowError();
	void onFinish();
}
