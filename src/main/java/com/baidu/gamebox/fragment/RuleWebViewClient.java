/*
 * Keeps link navigation in the rule page inside the same WebView. Each requested URL is loaded
 * into the view, and returning true keeps the system from handling it.
 */
package com.baidu.gamebox.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RuleWebViewClient extends WebViewClient {
    final CoinCenterFragment owner;

    RuleWebViewClient(CoinCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
