/*
 * Handles the SocialResponse messages posted by JsSourceBridge and reaches the activity only
 * through a weak reference. Error code 0 sets RESULT_OK and finishes the activity. Any other
 * outcome, including a null response, shows a toast, switches to the second child and finishes
 * without setting a result.
 */
package com.baidu.sapi2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.sapi2.social.model.SocialResponse;

import java.lang.ref.WeakReference;

final class SocialLoginHandler extends Handler {
    private WeakReference<SocialLoginAcitivity> activityRef = null;

    public SocialLoginHandler(SocialLoginAcitivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        SocialResponse viewCallback = (SocialResponse) paramMessage.obj;
        // Success requires a non-null response whose error code is exactly 0.
        if ((activityRef != null) && (viewCallback != null) && (viewCallback.getErrorCode() == 0)) {
            activityRef.get().setResult(-1);
            activityRef.get().finish();
        } else {
            if (activityRef != null) {
                if ((viewCallback != null)
                        && (viewCallback.getErrorCode() != -100)) {
                    Toast.makeText(activityRef.get(), viewCallback.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityRef.get(), "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
            activityRef.get().contentSwitcher.setDisplayedChild(1);
            activityRef.get().finish();
        }
    }
}
