/*
 * Finishes a login request from LoginActivity: it always dismisses the progress dialog, then
 * closes the activity on code 0 or shows a short failure toast for any other code.
 */
package com.baidu.sapi2.ui;

import android.widget.Toast;

import com.baidu.sapi2.SapiCallback;
import com.baidu.sapi2.SapiStrings;

final class LoginCallback implements SapiCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, Object obj) {

        activity.dialog.dismiss();
        if (errorCode == 0) {
            activity.finish();
        }else{
            Toast.makeText(activity, SapiStrings.LOGIN_FAILED, Toast.LENGTH_SHORT).show();
        }

    }

}
