package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class PhoneRegistCallbackThree implements SapiCallback {
    final PhoneRegistActivity activity;

    PhoneRegistCallbackThree(PhoneRegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.loginTask) {
            // what 3 reaches handleRegistResult. The result code travels in arg2, and arg1
            // stays 0.
            activity.handler.sendMessage(activity.handler.obtainMessage(3, 0, errorCode, obj));
        }
    }
}
