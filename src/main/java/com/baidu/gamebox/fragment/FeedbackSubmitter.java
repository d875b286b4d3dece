/*
 * Sends a FeedbackInfo through ApiRequests when the network is available. One FeedbackCallback per
 * submitter reports each outcome through the submitter's handler.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Handler;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.FeedbackInfo;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.net.ResultCallback;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.util.VslibUtils;

/***
 * 用于提交用户反馈的功能模块.
 * **/
public class FeedbackSubmitter extends BaseHelper {

	private static final String TAG = FeedbackSubmitter.class.getSimpleName();

	ResultCallback callback = new FeedbackCallback(this);

	public FeedbackSubmitter(Context context, Handler delivery) {
		super(context, delivery);
	}

	public final boolean submitFeedback(FeedbackInfo feedback) {
        // Without network a toast is shown and false is returned before any request is made; true
        // means only that the request was started, and the result arrives later through the
        // callback.
        if (!VslibUtils.isNetworkAvailable(context)) {
            ToastQueue.showStringResource(R.string.no_connection_toast);
            return false;
        }
        ApiRequests.submitFeedback(context, feedback, callback);
        return true;
	}
}
