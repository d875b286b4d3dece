/*
 * Routes login results on the handler's thread, sending what 1 to handleLoginResult and what 2 to
 * handleVerifyImageResult. arg1 is turned back into a boolean (1 means true), arg2 is the result
 * code and obj is the payload.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoginActivity.handleLoginResult(activity, msg.arg1 == 1, msg.arg2, msg.obj);
                break;
            case 2:
                LoginActivity.handleVerifyImageResult(activity, msg.arg1 == 1, msg.arg2, msg.obj);
                break;
            default:
                break;
        }

    }
}
