package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class PhoneRegistCallbackTwo implements SapiCallback {
    final PhoneRegistActivity activity;

    PhoneRegistCallbackTwo(PhoneRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.captchaTask) {
            // what 2 reaches handleCaptchaResult. The result code travels in arg2, and arg1
            // stays 0.
            activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, errorCode, obj));
        }
    }
}
