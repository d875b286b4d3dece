/*
 * Mirrors WebView load progress on the social login activity's progress bar, and closes the
 * activity when the page closes its window.
 */
package com.baidu.sapi2.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SocialLoginChromeClient extends WebChromeClient {
    final SocialLoginAcitivity activity;

    SocialLoginChromeClient(SocialLoginAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        super.onProgressChanged(paramWebView, paramInt);
        // 100 is never written; onPageFinished in SocialLoginWebViewClient hides the bar instead.
        if (paramInt < 100) {
            activity.progressBar.setProgress(paramInt);
        }
    }

    @Override
    public final void onCloseWindow(WebView paramWebView) {
        super.onCloseWindow(paramWebView);
        activity.finish();
    }
}
