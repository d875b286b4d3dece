/*
 * Routes RegistActivity's results on the handler's thread: what 1 goes to handleCheckResult with
 * the code alone, while what 2 and what 3 go to handleCaptchaResult and handleRegistResult with
 * the code from arg2 and the payload from obj. Other values are dropped.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;

final class RegistHandler extends Handler {
    final RegistActivity activity;

    RegistHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RegistActivity.handleCheckResult(activity, msg.arg2);
                break;
            case 2:
                RegistActivity.handleCaptchaResult(activity, msg.arg2, msg.obj);
                break;
            case 3:
                RegistActivity.handleRegistResult(activity, msg.arg2, msg.obj);
                break;
            default:
                break;
        }
    }
}
