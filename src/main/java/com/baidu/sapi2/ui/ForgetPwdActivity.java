/*
 * Shows the password-recovery web page whose address comes in the intent's "url" extra. The
 * WebView runs JavaScript and uses a ForgetPwdWebViewClient, and the Back key first walks back
 * through the page history before leaving.
 */
package com.baidu.sapi2.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.sapi2.Ids;
import com.baidu.sapi2.Layouts;
import com.baidu.sapi2.Strings;
import com.baidu.sapi2.log.Logger;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends TitleActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Layouts.forgetPwd);
		initViews();
		String url = getIntent().getStringExtra("url");
		// The URL is loaded only after initViews, because webView is assigned there.
		webView.loadUrl(url);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.setButtonsText(Strings.titleButtonText, Strings.forgetPwdRightButton);
		this.setButtonsVisibility(View.INVISIBLE);
		setTitleText(Strings.forgetPwdTitle);
		webView = (WebView) findViewById(Ids.forgetPwdWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ForgetPwdWebViewClient(ForgetPwdActivity.this));
	}

	@Override
	protected final void onLeftButtonClick() {
		super.onLeftButtonClick();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back steps through the WebView history while it can, and consumes the key each time.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		} catch (Exception e) {
			// Any exception is logged and handling falls through to the default Back behaviour.
			Logger.logException(e);
		}
		return super.onKeyDown(keyCode, event);
	}

}
