/*
 * Routes PhoneRegistActivity's three request results on the handler's thread: what 1 goes to
 * handleVerifyResult, what 2 to handleCaptchaResult and what 3 to handleRegistResult. Each case
 * reads the code from arg2, arg1 is never read, and obj is passed only to cases 2 and 3.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;

final class PhoneRegistHandler extends Handler {
    final PhoneRegistActivity activity;

    PhoneRegistHandler(PhoneRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PhoneRegistActivity.handleVerifyResult(activity, msg.arg2);
                break;
            case 2:
                PhoneRegistActivity.handleCaptchaResult(activity, msg.arg2, msg.obj);
                break;
            case 3:
                PhoneRegistActivity.handleRegistResult(activity, msg.arg2, msg.obj);
                break;
            default:
                break;
        }
    }
}
