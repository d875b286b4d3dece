/*
 * Shows a web page for completing the user's profile, signed in with session cookies taken from
 * the launching intent. onCreate first checks the network, then initViews wires the WebView, its
 * JavaScript bridge, its clients and its listeners, and only then does loadCookiesAndUrl plant the
 * "bduss" and "ptoken" cookies and load the pass URL. The same pass URL from SapiManager serves as
 * both the cookie domain and the page address, so the cookies ride along with the first request.
 * Every cookie in the shared CookieManager is wiped when the activity is destroyed.
 */
package com.baidu.sapi2.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.baidu.sapi2.Ids;
import com.baidu.sapi2.Layouts;
import com.baidu.sapi2.SapiManager;
import com.baidu.sapi2.StringUtil;
import com.baidu.sapi2.Strings;
import com.baidu.vslib.util.VslibUtils;

/**
 * 用户信息补全界面<br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class FillUProfileAcivity extends TitleActivity {

	ViewSwitcher viewSwitcher;
	TextView titleText;
	ProgressBar progressBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.fillUProfile);
		// Without a network the activity shows a toast and asks to finish, because the profile
		// page could not be fetched anyway.
		if (!VslibUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请您的检查网络", Toast.LENGTH_SHORT).show();
			finish();
		}
		initViews();
		loadCookiesAndUrl();
	}

	@Override
	protected void onDestroy() {
		// Clears the whole shared cookie store, including the session cookies planted by
		// loadCookiesAndUrl, so they do not outlive this screen.
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		setButtonsVisibility(View.INVISIBLE);
		setButtonsText(Strings.titleButtonText, Strings.fillUProfileRightButton);
		viewSwitcher = (ViewSwitcher) findViewById(Ids.fillUProfileSwitcher);
		titleText = (TextView) findViewById(Ids.fillUProfileTip);
		progressBar = (ProgressBar) findViewById(Ids.fillUProfileProgress);
		webView = (WebView) findViewById(Ids.fillUProfileWebView);
		// JavaScript must be on for the page scripts to reach the bridge registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Turning off form-data and password saving keeps entries typed on the profile page out of
		// the WebView's stored data.
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		FillUProfileJsBridge jsBridge = new FillUProfileJsBridge(this, new FillUProfileHandler(this));
		jsBridge.showSource(null);
		// Page scripts reach the bridge under the global name "local_obj", so the page and this
		// call must use the same name.
		webView.addJavascriptInterface(jsBridge, "local_obj");
		webView.setWebViewClient(new FillUProfileWebViewClient(this));
		webView.setWebChromeClient(new FillUProfileChromeClient(this));
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new FillUProfileTouchListener(this));
		titleText.setOnClickListener(new FillUProfileClickListener(this));
	}

	/**
	 * Resets the title, the switcher and the tip text before loading, so calling it again starts
	 * from the first child of the switcher.
	 */
	final void loadCookiesAndUrl() {
		setTitleText(getString(Strings.fillUProfileTitle));
		viewSwitcher.setDisplayedChild(0);
		titleText.setText(getString(Strings.fillUProfileTip));
		Bundle data = getIntent().getExtras();
		// When the intent has no extras, nothing is loaded and the activity stays open on the tip
		// screen.
		if (data != null) {
			String bduss = data.getString("bduss");
			String ptoken = data.getString("ptoken");
			// Both tokens are needed to sign in to the page; if either is null or empty the
			// activity finishes without loading.
			if (StringUtil.isNotEmpty(bduss) && StringUtil.isNotEmpty(ptoken)) {
				// CookieSyncManager.getInstance fails unless createInstance has run first, so this
				// call must come before the sync below.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(SapiManager.getInstance().getPassUrl(), SapiManager.getInstance().getBdussCookie(bduss));
				cookieManager.setCookie(SapiManager.getInstance().getPassUrl(), SapiManager.getInstance().getPtokenCookie(ptoken));
				// Syncing before loadUrl makes the two cookies visible to the WebView's first
				// request.
				CookieSyncManager.getInstance().sync();
				webView.loadUrl(SapiManager.getInstance().getPassUrl());
			} else {
				finish();
			}
		}
	}

	@Override
	protected final void onLeftButtonClick() {
		// The finally block closes the screen even if hiding the soft keyboard throws.
		try {
			// The keyboard can only be hidden through the window token of a focused view, so the
			// call is skipped when there is none.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} finally {
			finish();
		}
		super.onLeftButtonClick();
	}
	
}
