/*
 * On the handler's thread, routes message 1 from FillUnameCallback to
 * FillUnameActivity.onSubmitResult with the code from arg2 and the payload from obj, and ignores
 * every other what value.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;

final class FillUnameHandler extends Handler {
    final FillUnameActivity activity;

    FillUnameHandler(FillUnameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                FillUnameActivity.onSubmitResult(activity, msg.arg2, msg.obj);
                break;
            default:
                break;
        }
    }
}
