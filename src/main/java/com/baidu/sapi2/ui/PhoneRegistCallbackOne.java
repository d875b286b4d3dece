package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class PhoneRegistCallbackOne implements SapiCallback {

    final PhoneRegistActivity activity;

    PhoneRegistCallbackOne(PhoneRegistActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {

        // 只处理当前请求的回调
        if (this == activity.registerTask) {
            // what 1 reaches handleVerifyResult, which reads only the code from arg2. obj is
            // sent but unused there.
            activity.handler.sendMessage(activity.handler.obtainMessage(1, 0, errorCode, obj));
        }
    }
}
