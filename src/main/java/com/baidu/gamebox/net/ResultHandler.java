/*
 * Turns a request's result message into callback calls on the thread whose looper it was created
 * on. Only the first message is acted on; after that, handled stays true and later messages are
 * ignored. Code 0 passes data to onData, 1 is a data error, 2 is an error result for onResponse
 * and 3 means no connection. Each of the four codes ends with onComplete, and silent suppresses
 * the toasts.
 */
package com.baidu.gamebox.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONBase;

/**
 * 通过 {@link Handler} 在创建它的线程上分发请求结果回调，每个请求只处理第一条消息
 *
 */
public final class ResultHandler extends Handler {

    ResultCallback callback;
    private boolean silent = false; //silent: 指定一些不需要显示错误提示的请求
    private boolean handled = false;

    public ResultHandler(ResultCallback callback, boolean isSilent) {
        silent = isSilent;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (!handled) {
            handled = true;
            switch (message.what) {
                case 0:
                    callback.onData(message.obj);
                    break;
                case 1:
                    if (!silent) {
                        ToastQueue.showStringResource(R.string.data_error);
                    }
                    callback.onResponse(null);
                    break;
                case 2:
                    // A null error object, from a malformed body or a rejected comment request,
                    // goes to onResponse(null) with no toast.
                    if (message.obj == null) {
                        callback.onResponse(null);
                        break;
                    }
                    if (message.obj != null) {
                        // The description toast appears only when onResponse returns true, the
                        // request isn't silent and desc is non-empty.
                        if (callback.onResponse((JSONBase) message.obj) && !silent) {
                            JSONBase resBase = (JSONBase) message.obj;
                            if (!TextUtils.isEmpty(resBase.getDesc())) {
                                ToastQueue.enqueueToast(resBase.getDesc());
                            }
                        }
                    }
                    break;
                case 3:
                    if (!silent) {
                        ToastQueue.showStringResource(R.string.no_connection_toast);
                    }
                    callback.onResponse(null);
            }
            // onComplete runs after whichever branch handled this first message.
            callback.onComplete();
            super.handleMessage(message);
        }
    }
}
