/*
 * Catches sms: links in the forgot-password WebView and hands them to a messaging app instead of
 * loading them; any other URL is returned as not handled and loads normally.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ForgetPwdWebViewClient extends WebViewClient {

    final ForgetPwdActivity activity;

    ForgetPwdWebViewClient(ForgetPwdActivity activity) {
        this.activity = activity;
    }

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url) && url.startsWith("sms:")) {
			// Every "sms:" in the URL is removed, not only the prefix; for example, "sms:12345"
			// becomes "smsto:12345", which is the form ACTION_SENDTO expects.
			Uri uri = Uri.parse("smsto:" + url.replace("sms:", ""));
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			activity.startActivity(sendIntent);
			return true;
		}
		return false;
	}

}
