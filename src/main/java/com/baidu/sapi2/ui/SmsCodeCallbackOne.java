package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class SmsCodeCallbackOne implements SapiCallback {
    final SmsCodeActivity activity;

    SmsCodeCallbackOne(SmsCodeActivity smsCodeActivity) {
        super();
        activity = smsCodeActivity;
    }

    @Override
    public final void onResult(int uavcode, Object obj) {
        // 只处理当前请求的回调
        if (this == activity.verifyCallback) {
            // Guarded by verifyCallback but sent as what 1, so the result reaches
            // onVerifyResult, not onCountdownTick.
            activity.countdownHandler.sendMessage(activity.countdownHandler.obtainMessage(1, 0, uavcode, obj));
        }
    }

}
