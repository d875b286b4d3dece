/*
 * Receives page HTML from JavaScript and parses it through the account manager using the
 * activity's social type. It then posts the parsed SocialResponse as a Message to the login
 * handler, so the response is processed on that handler's thread.
 */
package com.baidu.sapi2.ui;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.social.model.SocialResponse;

final class JsSourceBridge {
    final SocialLoginAcitivity activity;
    SocialLoginHandler handler;

    JsSourceBridge(SocialLoginAcitivity activity, SocialLoginHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @JavascriptInterface
    public final void showSource(String paramString) {
        // Null HTML or an unset social type posts nothing, so the activity's setup call with null
        // has no effect.
        if ((paramString != null) && (activity.socialType != null)) {
            SocialResponse viewCallback = SapiAccountManager.getInstance().parseSocialResponse(paramString, activity.socialType);
            Message message = new Message();
            message.obj = viewCallback;
            handler.sendMessage(message);
        }
    }
}
