/*
 * Minimal result callback: it ignores data, returns true from every response, and on completion
 * only calls showEmptyState(false) on the owning detail fragment.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;

final class DefaultDetailCallback implements ResultCallback {
    final GameDetailFragment fragment;

    DefaultDetailCallback(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public boolean onResponse(JSONBase response) {
        return true;
    }

    @Override
    public void onComplete() {
        fragment.showEmptyState(false);
    }
}
