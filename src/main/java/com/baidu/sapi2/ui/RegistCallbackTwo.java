package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class RegistCallbackTwo implements SapiCallback {
    final RegistActivity activity;

    RegistCallbackTwo(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.captchaCallback) {
            // what 2 reaches handleCaptchaResult. The result code travels in arg2, and arg1 stays
            // 0.
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(2, 0, errorCode, obj));
        }
    }
}
