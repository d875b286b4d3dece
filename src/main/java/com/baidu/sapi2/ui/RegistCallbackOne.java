package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class RegistCallbackOne implements SapiCallback {

    final RegistActivity activity;

    RegistCallbackOne(RegistActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {

        // 只处理当前请求的回调
        if (this == activity.registerCallback) {
            // what 1 reaches handleCheckResult, which reads only the code from arg2. obj is sent
            // but unused there.
            activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(1, 0, errorCode, obj));
        }
    }
}
