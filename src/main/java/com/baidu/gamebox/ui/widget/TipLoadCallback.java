package com.baidu.gamebox.ui.widget;

import com.baidu.gamebox.model.json.JSONApp;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONTip;
import com.baidu.gamebox.net.ResultCallback;

/**
 * Loads a fetched tip into the strategy view's page and hands completion and errors on to the
 * caller's callback.
 */
final class TipLoadCallback implements ResultCallback {

    final GameStrategyView view;

    final ResultCallback callback;

    final JSONApp.Tip tip;

    TipLoadCallback(GameStrategyView view, ResultCallback callback, JSONApp.Tip tip) {
        this.view = view;
        this.callback = callback;
        this.tip = tip;
    }

    @Override
    public final void onData(Object data) {
        String content = ((JSONTip) data).content;
        if (content == null) {
            content = "";
        }
        // The tip counts as shown only once its content arrived, so a failed request is retried.
        view.currentTipId = tip.tipid;
        view.contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        GameStrategyView.showSource(view, content);
    }

    @Override
    public final void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final boolean onResponse(JSONBase base) {
        return callback != null && callback.onResponse(base);
    }
}
