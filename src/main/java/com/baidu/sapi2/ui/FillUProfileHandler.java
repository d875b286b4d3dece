/*
 * Receives the profile result posted by the JavaScript bridge, copies its code and message into
 * the activity's result intent, and closes the activity. The activity is held only weakly, so if
 * it has been collected before the message arrives, the message is dropped.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.sapi2.model.response.SapiResponse;

import java.lang.ref.WeakReference;

/**
 * webview回调后，此handler接收返回的结果，设置给界面并关闭界面
 */
final class FillUProfileHandler extends Handler {
    private WeakReference<FillUProfileAcivity> activityRef;

    public FillUProfileHandler(FillUProfileAcivity activity) {
        activityRef = new WeakReference<FillUProfileAcivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj is either a SapiResponse or null. A null result still finishes the activity, but
        // without calling setResult, so the caller gets Android's default result.
        SapiResponse param = (SapiResponse) msg.obj;
        FillUProfileAcivity activity = activityRef.get();
        // 界面已被回收时不再处理
        if (activity == null) {
            return;
        }
        if (param != null) {

            Intent intent = new Intent();
            intent.putExtra("sapi_resultcode", param.getResultCode());
            intent.putExtra("sapi_resultmsg", param.getResultMsg());

            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
