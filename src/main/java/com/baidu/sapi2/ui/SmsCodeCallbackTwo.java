package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class SmsCodeCallbackTwo implements SapiCallback {
    final SmsCodeActivity activity;

    SmsCodeCallbackTwo(SmsCodeActivity smsCodeActivity) {
        super();
        activity = smsCodeActivity;
    }

    @Override
    public final void onResult(int uavcode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.sendCodeCallback) {
            // what 2 reaches onSendResult. The code travels in arg2, and arg1 stays 0.
            activity.countdownHandler.sendMessage(activity.countdownHandler.obtainMessage(2, 0, uavcode, obj));
        }

    }

}
