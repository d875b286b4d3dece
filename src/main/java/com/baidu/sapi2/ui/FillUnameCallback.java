/*
 * Passes each result of FillUnameActivity's current request to its handler as message 1, with the
 * result code in arg2 and the payload in obj.
 */
package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class FillUnameCallback implements SapiCallback {

    final FillUnameActivity activity;

    FillUnameCallback(FillUnameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int i, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.request) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1, 0, i, obj));
        }
    }
}
