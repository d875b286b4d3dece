package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class RegistCallbackThree implements SapiCallback {
    final RegistActivity activity;

    RegistCallbackThree(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.verifyCallback) {
            // what 3 reaches handleRegistResult. The result code travels in arg2, and arg1
            // stays 0.
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(3, 0, errorCode, obj));
        }
    }
}
