/*
 * Handles the outcome of QQ authorization for LoginActivity by opening SocialLoginAcitivity with
 * request code 3. On success, the openid and access token go along as SSO info; on error, only the
 * social type is sent, and a cancel does nothing.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.social.config.SocialType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class LoginQqListener implements IUiListener {
    final LoginActivity activity;

    LoginQqListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        // optString does not throw when a key is missing, so a reply without openid or
        // access_token still starts the social login.
        bundle.putString("sapi_social_osuid", jsonObject.optString("openid"));
        bundle.putString("sapi_social_accesstoken", jsonObject.optString("access_token"));
        Intent intent = new Intent(activity, SocialLoginAcitivity.class);
        intent.putExtra("sapi_social_type", SocialType.QQ.getType());
        intent.putExtra("sapi_social_sso_info", bundle);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public final void onError(UiError uiError) {
        Intent intent = new Intent(activity, SocialLoginAcitivity.class);
        intent.putExtra("sapi_social_type", SocialType.QQ.getType());
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public final void onCancel() {

    }
}
