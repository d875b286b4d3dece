/*
 * Handles Sina Weibo authorization for LoginActivity. Success and cancel both open
 * SocialLoginAcitivity with request code 3, but only success adds SSO info. An auth error only
 * shows its message as a toast and opens nothing.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.sapi2.social.config.SocialType;
import com.baidu.sapi2.sso.sina.auth.SinaAuthException;
import com.baidu.sapi2.sso.sina.auth.SinaAuthListener;

final class LoginSocialListener implements SinaAuthListener {
    final LoginActivity activity;

    LoginSocialListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle bundle) {

        // The SDK's uid and access_token are copied under the sapi_social_ keys into the same
        // bundle, which keeps its original entries and is then sent as sapi_social_sso_info.
        bundle.putString("sapi_social_osuid", bundle.getString("uid"));
        bundle.putString("sapi_social_accesstoken", bundle.getString("access_token"));

        Intent intent = new Intent(activity, SocialLoginAcitivity.class);
        intent.putExtra("sapi_social_type", SocialType.SINA_WEIBO.getType());
        intent.putExtra("sapi_social_sso_info", bundle);

        activity.startActivityForResult(intent, 3);
    }

    @Override
    public final void onCancel() {
        Intent intent = new Intent(activity, SocialLoginAcitivity.class);
        intent.putExtra("sapi_social_type", SocialType.SINA_WEIBO.getType());
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public final void onError(SinaAuthException socialShareError) {
        Toast.makeText(activity, socialShareError.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
