/*
 * Exposes showSource to the WebView's JavaScript. Each non-null page source is parsed into a
 * SapiResponse by SapiAccountManager and posted to FillUProfileHandler, which sets the activity
 * result on its own thread.
 */
package com.baidu.sapi2.ui;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.model.response.SapiResponse;

/**
 * webview的javascript桥接
 */
final class FillUProfileJsBridge {

    final FillUProfileAcivity activity;
    FillUProfileHandler handler;

    FillUProfileJsBridge(FillUProfileAcivity activity, FillUProfileHandler handler) {
        this.activity = activity;
        this.handler = handler;

    }

    @JavascriptInterface
    public final void showSource(String source) {

        // A null source sends no message, so the activity stays open.
        if (source != null) {
            SapiResponse param = SapiAccountManager.getInstance().parseProfileResult(source);
            Message localMessage = new Message();
            localMessage.obj = param;
            this.handler.sendMessage(localMessage);
        }
    }
}
