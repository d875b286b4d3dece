/*
 * Builds the coin center screen once per fragment and refreshes it through a message round trip.
 * onResume posts -10001 to the handler after 200 ms, onMessage then calls loadCenterData, and the
 * request's CoinCenterCallback fills the views held here. Inflation is skipped while contentView
 * is set, so the same views are reused when the view is recreated. Taps on the empty view reach
 * the same loadCenterData path through EmptyRetryListener.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CoinContainerActivity;
import com.baidu.gamebox.model.json.JSONCoinCenterData;
import com.baidu.gamebox.net.ApiRequests;

/**
 * Shows the coin balance, today's earnings and the rule page, loading the data again each time onResume()
 * runs.
 */
public class CoinCenterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CoinCenterFragment.class.getSimpleName();

    private TextView titleText;
    
    private TextView convertButton;

    /**
     * These views are package-private so that CoinCenterCallback can fill them directly.
     */
    TextView currentCoinText;

    TextView todayCoinText;

    TextView loginDaysText;

    TextView loginCoinText;

    TextView downloadCoinText;

    TextView startGameCoinText;

    TextView shareGameCoinText;

    ProgressBar todayProgress;

    WebView ruleWebView;

    RelativeLayout contentLayout;

    ScrollView scrollView;

    View emptyView;

    private JSONCoinCenterData centerData = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is made. Otherwise the views are looked up only once, and
        // BaseFragment.onCreateView then adds the loading overlay and calls initViews.
        if (container != null) {
            if (contentView == null) {
                // The tree is inflated without a parent, so the same tree can be returned again
                // after a later view recreation.
                contentView = (ViewGroup) inflater.inflate(R.layout.coin_center_layout, null);
                contentView.findViewById(R.id.titlebar_back).setOnClickListener(this);
                titleText = (TextView) contentView.findViewById(R.id.title_text);
                titleText.setText(R.string.coin_center_frag_title);
                currentCoinText = (TextView) contentView.findViewById(R.id.tv_current_coin);
                todayCoinText = (TextView) contentView.findViewById(R.id.tv_today_coin);
                loginDaysText = (TextView) contentView.findViewById(R.id.tv_login_days);
                loginCoinText = (TextView) contentView.findViewById(R.id.tv_login_coin);
                todayProgress = (ProgressBar) contentView.findViewById(R.id.tv_today_coin_progress);
                downloadCoinText = (TextView) contentView.findViewById(R.id.tv_download_coin);
                startGameCoinText = (TextView) contentView.findViewById(R.id.tv_startgame_coin);
                shareGameCoinText = (TextView) contentView.findViewById(R.id.tv_sharegame_coin);
                convertButton = (TextView) contentView.findViewById(R.id.tv_btn_convertcoin);
                convertButton.setOnClickListener(this);
                ruleWebView = (WebView) contentView.findViewById(R.id.wb_coin_rule_content);
                // The rule page runs with scripts, file access and plugins turned off. Caching is
                // disabled and any existing cache is cleared, so each load goes to the network.
                WebSettings settings = ruleWebView.getSettings();
                settings.setJavaScriptEnabled(false);
                settings.setAllowFileAccess(false);
                settings.setPluginsEnabled(false);
                settings.setPluginState(WebSettings.PluginState.OFF);
                settings.setAppCacheMaxSize(1);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                ruleWebView.clearCache(true);
                ruleWebView.clearHistory();
                ruleWebView.clearFormData();
                // CoinCenterCallback checks for about:blank before it loads the rule URL, so this
                // must stay the initial page.
                ruleWebView.loadUrl("about:blank");
                contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_area_1);
                scrollView = (ScrollView) contentView.findViewById(R.id.sv_area_1);
                emptyView = contentView.findViewById(R.id.empty_view);
                TextView emptyText = (TextView) contentView.findViewById(R.id.empty_text);
                if (emptyText != null) {
                    emptyText.setText(R.string.default_list_empty_hint);
                }
                ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
                if (emptyIcon != null) {
                    emptyIcon.setImageResource(R.drawable.no_wifi_icon);
                }
                // A tap on the empty view runs the coin center request again.
                emptyView.setOnClickListener(new EmptyRetryListener(this));
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_btn_convertcoin: {
        	// Opens the coin container activity at fragment index 1.
        	Intent intent = new Intent(getActivity(), CoinContainerActivity.class);
        	intent.putExtra("fragment_index", 1);
        	startActivity(intent);
            break;
        }
        case R.id.titlebar_back: {
            // Closes the screen using the slide-out-to-the-right transition.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        default:
            break;
        }
    }

    @Override
    public final void initViews() {
        // loadingView stays null when the content already has its own loading_progress view, and
        // then there is nothing to recolor.
        if (loadingView != null) {
            TextView txt = (TextView) loadingView.findViewById(R.id.loading_text);
            if (txt != null) {
                txt.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public final void onMessage(Message msg) {
        switch (msg.what) {
        // Posted from onResume(); runs the coin center request.
        case -10001: {
            loadCenterData();
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume posts another delayed message, so the request runs 200 ms after every return
        // to the screen rather than inside onResume itself.
        handler.sendEmptyMessageDelayed(-10001, 200);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
    }

    /**
     * This is package-private so that EmptyRetryListener can call it. Each call sends a new
     * request with a fresh callback bound to this fragment.
     */
    final void loadCenterData() {
        ApiRequests.requestCoinCenter(getActivity(), new CoinCenterCallback(this));
    }
}
