/*
 * Panel that shows one strategy tip: a title, a formatted time, the body in a restricted WebView,
 * and a source link. showTip fills in the title and time at once, resets the WebView to a blank
 * page and starts a network request. The request carries a callback object holding this view, the
 * caller's callback and the tip. Asking again for the id in currentTipId skips all of this and
 * reports completion. The static showSource sets the source label from a body string.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONApp;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.net.ResultCallback;

public class GameStrategyView extends FrameLayout {

    private TextView titleView;

    private TextView timeView;

    WebView contentView;

    TextView sourceView;

    /**
     * Compared with the requested tip id in showTip. It is package-visible and is not assigned in
     * this class.
     */
    String currentTipId = null;

    // 根据攻略内容中的链接显示来源，来源未知时隐藏来源视图
    static void showSource(GameStrategyView view, String content) {
        SpannableString source;
        // Source links are found by substring search and the first match wins. The link span runs
        // from index 3 to the end of the label.
        if (content.contains("http://soft.zol.com.cn")) {
            source = new SpannableString("\u6765\u6e90\uff1a\u4e2d\u5173\u6751\u5728\u7ebf");
            source.setSpan(new URLSpan("http://soft.zol.com.cn/more/3_3418.shtml?tuiguangid=PROMO_ID"), 3,
                    source.length(), 33);
        } else {
            // Content with neither link clears the label and makes it INVISIBLE, so it still takes
            // its space. A null content would throw at contains.
            if (!content.contains("http://www.abab.com") && !content.contains("http://sy.abab.com/")) {
                view.sourceView.setText("");
                view.sourceView.setVisibility(View.INVISIBLE);
                return;
            }
            source = new SpannableString("\u6765\u6e90\uff1aABAB\u5c0f\u6e38\u620f");
            source.setSpan(new URLSpan("http://www.abab.com/doclist.php?tuiguangid=PROMO_ID"), 3,
                    source.length(), 33);
        }
        view.sourceView.setText(source);
    }

    public GameStrategyView(final Context context) {
        super(context);
        this.initViews();
    }

    public GameStrategyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public GameStrategyView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    public final boolean hide() {
        boolean result = false;
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * 显示指定攻略信息
     * @param tip 攻略信息对象
     * @param callback 展示完成回调
     */
    public final void showTip(final JSONApp.Tip tip, final ResultCallback callback) {

        this.setVisibility(View.VISIBLE);

        // TextUtils.equals treats two nulls as equal, so a tip with a null id completes at once
        // while currentTipId is null.
        if (!TextUtils.equals(this.currentTipId, tip.tipid)) {

            // 提前滚动到顶部
            ScrollView scrollView = (ScrollView) this.getChildAt(0);
            scrollView.scrollTo(0, 0);

            this.titleView.setText(tip.title);

            CharSequence currentTimeStr = DateFormat.format(
                    "yyyy-MM-dd kk:mm:ss", tip.getTime());
            this.timeView.setText(currentTimeStr);

            // Clears the cache, history and form data and loads a blank page, so the previous
            // tip's body is not shown while the new one loads.
            this.contentView.clearCache(true);
            this.contentView.clearHistory();
            this.contentView.clearFormData();
            this.contentView.loadUrl("about:blank");

            ApiRequests.requestTip(this.getContext(),
                    tip.tipid, new TipLoadCallback(this, callback, tip));
        } else {
            // Same tip: nothing is reloaded, and the caller is told at once and synchronously.
            callback.onComplete();
        }
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.
                strategy_layout, this, true);

        this.titleView = (TextView) this.findViewById(R.id.strategy_title);
        this.timeView = (TextView) this.findViewById(R.id.strategy_time);
        this.contentView = (WebView) this.findViewById(R.id.stategy_content);
        this.contentView.scrollTo(0, 0);

        this.setClickable(true);

        WebSettings settings = this.contentView.getSettings();

        // Scripts, file access, plugins and caching are all off, so each load goes to the network.
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setPluginsEnabled(false);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setAppCacheMaxSize(1);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.sourceView = (TextView) findViewById(R.id.strategy_src);
        // LinkMovementMethod makes the URLSpan set by showSource respond to taps.
        this.sourceView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
