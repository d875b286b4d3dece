/* Stand-in for the Tencent open SDK's Tencent (QQ sign-in): with no QQ client to hand the sign-in to, login reports an error, so the screen falls back to the web sign-in page. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ client for app " + appId));
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public void releaseResource() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
