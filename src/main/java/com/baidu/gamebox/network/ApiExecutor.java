/*
 * Runs API requests off the calling thread and reports their results through ApiResponseHandler.
 * executeRequest checks the network and then hands a RequestTask to a new single-thread executor.
 * RequestTask calls parseAndValidate, which posts the invalid-result message itself and returns
 * false so the task sends nothing more. downloadFile runs a DownloadTask in the same way, with no
 * handler.
 */
package com.baidu.gamebox.network;

import android.content.Context;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.vslib.util.VslibUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;

public class ApiExecutor {
	
	public static final String TAG = ApiExecutor.class.getSimpleName();
	
	/**
	 * 解析网络返回的结果并校验，无效时send到 {@link ApiResponseHandler}处理
	 */
	static boolean parseAndValidate(String result, ApiResponseHandler handler) {
		JSONBase jsonObj = null;
		try {
            jsonObj = new Gson().fromJson(result, JSONBase.class);
		} catch (JsonSyntaxException e) {
			// unparsable text is reported below as a null result
		}
		
		// Unparsable text leaves jsonObj null, so message 2 may carry null; on false, the caller
		// must not also report success.
		if (jsonObj == null || !jsonObj.isValidResult()) {
			handler.obtainMessage(2, jsonObj).sendToTarget();
			return false;
		} else {
			return true;
		}
	}

	static void executeRequest(final Context context, final HttpUriRequest request,
			final ApiCallback callback, final Type responseType) {
        // Without a callback there is no handler, so the request still runs but its outcome goes
        // nowhere; the handler is created on the calling thread, so its messages are delivered
        // there.
        ApiResponseHandler handler = callback != null ? new ApiResponseHandler(callback) : null;
		if (VslibUtils.isNetworkAvailable(context)) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(
					new RequestTask(context, request, handler, responseType));
			// shutdown lets the task already submitted finish and then ends the thread, so each
			// call uses its own short-lived thread.
			executor.shutdown();
		} else if (handler != null) {
			// With no network, the no-connection case is reported at once and no thread is
			// started.
			handler.sendEmptyMessage(3);
		}
	}
	
	public static void downloadFile(final Context context, final String source, final String target, final ApiCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DownloadTask(context, source, target, callback));
        executor.shutdown();
	}
}
