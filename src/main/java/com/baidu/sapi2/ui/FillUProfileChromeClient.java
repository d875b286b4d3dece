/*
 * Mirrors WebView load progress onto the fill-profile activity's progress bar.
 */
package com.baidu.sapi2.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FillUProfileChromeClient extends WebChromeClient {
    final FillUProfileAcivity activity;

    FillUProfileChromeClient(FillUProfileAcivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        super.onProgressChanged(paramWebView, paramInt);
        // A value of 100 is never written, so the bar keeps its last partial value until
        // onPageFinished in FillUProfileWebViewClient hides it.
        if (paramInt < 100) {
            activity.progressBar.setProgress(paramInt);
        }
    }
}
