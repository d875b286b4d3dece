/*
 * Sends a feedback request built from device info through a shared request queue, tracking only
 * the most recent request. Start and error events reach the handler held by the base class as
 * messages, through a RequestCallback created once per requester.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Handler;

import com.baidu.gamebox.R;
import com.baidu.gamebox.f.request.FeedbackRequest;
import com.baidu.gamebox.f.request.RequestListener;
import com.baidu.gamebox.model.DeviceInfo;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.keepalive.ImageLoader;
import com.baidu.keepalive.ImageLoaderFactory;
import com.baidu.vslib.util.ClassNames;

public class DownloadRequester extends ContextHandlerHolder {

    private static final String TAG = DownloadRequester.class.getSimpleName();

    private RequestListener callback;

    private ImageLoader requestQueue;

    private FeedbackRequest currentRequest;

    public DownloadRequester(Context context, Handler handler) {
        super(context, handler);
        callback = new RequestCallback(this);
        requestQueue = ImageLoaderFactory.getInstance(this.context);
    }

    /**
     * 发送反馈请求
     * 
     * @param paramsMap
     * @return 是否发送成功
     */
    public boolean requestItem(DeviceInfo paramsMap) {
        // With no network, a toast is shown and false is returned before any request is built.
        if (!ClassNames.isNetworkAvailable(context)) {
            ToastQueue.showStringResource(R.string.no_connection_toast);
            return false;
        }
        // An earlier request still tracked here is cancelled and cleared first, so only the newest
        // one is kept in currentRequest.
        if (currentRequest != null) {
            requestQueue.cancel(currentRequest);
            currentRequest = null;
        }
        currentRequest = new FeedbackRequest(callback, paramsMap);
        return requestQueue.add(currentRequest);
    }
}
