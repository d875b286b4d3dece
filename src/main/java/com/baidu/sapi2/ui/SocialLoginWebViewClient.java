/*
 * Connects the social login WebView's page events to the activity. Page start resets and shows the
 * progress bar, page finish hides it, and a load error shows the switcher's first child with a
 * load-failed label on the reload button. When a finished URL contains one of the completion URLs
 * for the current mode, injected JavaScript passes the page HTML to the local_obj bridge for
 * parsing.
 */
package com.baidu.sapi2.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;

final class SocialLoginWebViewClient extends WebViewClient {
    final SocialLoginAcitivity activity;

    SocialLoginWebViewClient(SocialLoginAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        activity.progressBar.setVisibility(View.GONE);
        // Without SSO extras the social done URL or the link login URL ends the flow; with them,
        // the login bind URL or the link login URL does. Matching uses contains, so URLs with
        // extra query parameters still match.
        if (!activity.hasSsoInfo) {
            String doneUrl = SapiAccountManager.getInstance().getSocialDoneUrl();
            String linkLoginUrl = SapiAccountManager.getInstance().getLinkLoginUrl();
            if ((paramString.contains(doneUrl)) || (paramString.contains(linkLoginUrl))) {
                // Works only with JavaScript enabled and the local_obj interface added in
                // SocialLoginAcitivity.initViews.
                paramWebView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            }
        } else {
            String loginBind = SapiAccountManager.getInstance().getLoginBindUrl();
            String linkUrl = SapiAccountManager.getInstance().getLinkLoginUrl();
            if ((paramString.contains(loginBind)) || (paramString.contains(linkUrl))) {
                paramWebView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            }
        }
    }

    @Override    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        // Resetting before showing keeps the previous page's progress from appearing.
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
        // The default handling cancels the load on certificate errors.
        super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        activity.contentSwitcher.setDisplayedChild(0);
        // Relabels the reload button; tapping it calls loadLoginPage through
        // SocialLoginClickListener.
        activity.reloadButton.setText(activity.getString(StringResources.load_failed));
    }
}
