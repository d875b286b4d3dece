/*
 * Shows a social login page in a WebView and closes with RESULT_OK when the page's final HTML
 * parses as a successful SocialResponse. The social type and optional SSO extras (access token and
 * OS uid) come from the launching intent. With both SSO values non-empty the SSO login URL is
 * loaded; otherwise the plain social login URL is loaded. The WebView gets JavaScript, a bridge
 * object named local_obj, and client classes that track progress, inject the HTML-extraction
 * script and handle load errors. Session cookies are removed when the activity is destroyed.
 */
package com.baidu.sapi2.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import android.view.View;
import android.content.Context;

import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;
import com.baidu.sapi2.social.config.SocialType;
import com.baidu.vslib.util.VslibUtils;

@SuppressLint("SetJavaScriptEnabled")
public class SocialLoginAcitivity extends TitleActivity {
    ViewSwitcher contentSwitcher;
    TextView reloadButton;
    ProgressBar progressBar;
    private WebView webView;
    SocialType socialType;
    boolean hasSsoInfo = false;
    private Bundle ssoInfo;
    private String accessToken;
    private String osUid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.social_login_activity);
        if (!VslibUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常，请您的检查网络", Toast.LENGTH_SHORT).show();
            finish();
        }
        // A missing type extra falls back to the value of SocialType.UNKNOWN.
        int socialTypeInt = getIntent().getIntExtra("sapi_social_type",
                SocialType.UNKNOWN.getType());
        socialType = SocialType.getSocialType(socialTypeInt);
        ssoInfo = getIntent().getBundleExtra("sapi_social_sso_info");
        // hasSsoInfo only records that the bundle exists. loadLoginPage also needs a non-empty
        // token and uid before it uses SSO, while SocialLoginWebViewClient chooses its completion
        // URLs from hasSsoInfo alone.
        hasSsoInfo = (ssoInfo != null);
        if (ssoInfo != null) {
            accessToken = ssoInfo.getString("sapi_social_accesstoken");
            osUid = ssoInfo.getString("sapi_social_osuid");
        }
        initViews();
        loadLoginPage();
    }

    protected void onDestroy() {
        // Session cookies are cleared before the base teardown, so a later login does not reuse
        // this session's cookies.
        CookieManager.getInstance().removeSessionCookie();
        super.onDestroy();
    }

    protected final void initViews() {
        super.initViews();
        // 4 is View.INVISIBLE, which hides the right button.
        setButtonsVisibility(4);
        setButtonsText(StringResources.back, StringResources.social_login_right);

        contentSwitcher = ((ViewSwitcher) findViewById(IdResources.content_switcher));
        reloadButton = ((TextView) findViewById(IdResources.reload_button));
        progressBar = ((ProgressBar) findViewById(IdResources.progress_bar));

        webView = ((WebView) findViewById(IdResources.web_view));
        // JavaScript must be enabled for the injected showSource call to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(0);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        JsSourceBridge jsBridge = new JsSourceBridge(this,
                new SocialLoginHandler(this));
        // With null HTML the bridge returns without parsing or posting anything.
        jsBridge.showSource(null);
        // The name local_obj must match the window.local_obj reference in the script that
        // SocialLoginWebViewClient injects.
        webView.addJavascriptInterface(jsBridge, "local_obj");
        webView.setWebViewClient(new SocialLoginWebViewClient(this));
        webView.setWebChromeClient(new SocialLoginChromeClient(this));
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new SocialLoginTouchListener(this));
        reloadButton.setOnClickListener(new SocialLoginClickListener(this));
    }

    /**
     * Also called by the reload button, so each retry resets the title and label and chooses the
     * URL again. Example: hasSsoInfo is true but accessToken is empty, so the plain social URL is
     * loaded.
     */
    final void loadLoginPage() {
        setTitleText(getString(StringResources.social_login_title, socialType.getDisplayName()));
        contentSwitcher.setDisplayedChild(0);
        reloadButton.setText(getString(StringResources.reload_hint));
        if ((!hasSsoInfo)
                || (TextUtils.isEmpty(accessToken))
                || (TextUtils.isEmpty(osUid))) {
            String loginSocialUrl = SapiAccountManager.getInstance().getSocialLoginUrl(socialType);
            webView.loadUrl(loginSocialUrl);
        } else {
            String loginSsoUrl = SapiAccountManager.getInstance().getSocialSsoLoginUrl(socialType,
                    accessToken, osUid);
            webView.loadUrl(loginSsoUrl);
        }
    }

    protected final void onLeftButtonClick() {
        try {
            if ((getCurrentFocus() != null)
                    && (getCurrentFocus().getWindowToken() != null)) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } finally {
            // finish is in finally, so the activity closes even if hiding the keyboard throws; the
            // base handler then runs afterwards.
            finish();
        }
        super.onLeftButtonClick();
    }
}
