/* Stand-in for the account SDK's Weibo SSO handler: with no Weibo client to hand the sign-in to, it reports a cancel, so the screen falls back to the web sign-in page. */
package com.baidu.sapi2.thirdparty.weibo.api.auth;

import android.app.Activity;
import android.content.Intent;

import com.baidu.sapi2.sso.sina.auth.SinaAuthListener;

public class WeiboAuthHandler {
    public WeiboAuthHandler(Activity activity, String appKey, String redirectUrl) {
    }

    public void authorize(SinaAuthListener listener) {
        listener.onCancel();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
