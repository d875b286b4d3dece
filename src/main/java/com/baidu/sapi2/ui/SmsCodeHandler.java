/*
 * Routes SMS code screen events on the handler's thread. what 1 is a verify result and what 2 a
 * send result, each with the code in arg2 and the payload in obj; what 3 is a countdown tick whose
 * only value is in arg2.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 手机短信动态码界面的消息处理类
 */
final class SmsCodeHandler extends Handler {
    final SmsCodeActivity activity;

    SmsCodeHandler(SmsCodeActivity smsCodeActivity) {
        activity = smsCodeActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                SmsCodeActivity.onVerifyResult(activity, message.arg2, message.obj);
                break;
            case 2:
                SmsCodeActivity.onSendResult(activity, message.arg2, message.obj);
                break;
            case 3:
                SmsCodeActivity.onCountdownTick(activity, message.arg2);
                break;
            default:
                break;
        }

    }
}
