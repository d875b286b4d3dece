/*
 * Drives the fill-profile activity's progress bar and error view from WebView page events. Each
 * page start resets the bar to zero and shows it, and each page finish hides it. When a finished
 * URL contains the account manager's fill-profile-done URL, injected JavaScript passes the page's
 * HTML to the interface registered as local_obj. A load error shows the first child of the
 * activity's view switcher and sets the reload hint as the title.
 */
package com.baidu.sapi2.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;

final class FillUProfileWebViewClient extends WebViewClient {
    final FillUProfileAcivity activity;

    FillUProfileWebViewClient(FillUProfileAcivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        this.activity.progressBar.setVisibility(View.GONE);
        String cs = SapiAccountManager.getInstance().getFillProfileDoneUrl();
        // contains is a substring match, so a URL that adds query parameters to the done URL also
        // triggers extraction.
        if (paramString.contains(cs)) {
            // Calls showSource on the object exposed as local_obj with the html element's inner
            // HTML; this works only if the WebView has JavaScript enabled and that interface
            // added.
            paramWebView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
        }
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        // The bar is reset before it is shown, so a new load does not briefly display the previous
        // page's progress.
        this.activity.progressBar.setProgress(0);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
        // The default handling cancels the load on certificate errors.
        super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }

    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        this.activity.viewSwitcher.setDisplayedChild(0);
        this.activity.titleText.setText(this.activity.getString(StringResources.reload_hint));
    }
}
