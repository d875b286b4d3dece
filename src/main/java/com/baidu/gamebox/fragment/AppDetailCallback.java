/*
 * Relays the outcome of a detail request to GameDetailFragment. Success hands over the parsed
 * detail, failure hands over null, and completion clears the fragment's loading state.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.model.json.JSONAppDetail;

import com.baidu.gamebox.network.ApiCallback;

final class AppDetailCallback implements ApiCallback {
    final GameDetailFragment fragment;

    AppDetailCallback(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast expects a JSONAppDetail; any other result type throws ClassCastException.
        JSONAppDetail adetail = (JSONAppDetail) result;
        fragment.onDetailLoaded(adetail);
    }

    @Override
    public final boolean shouldShowError() {
        // A null detail tells the fragment that the load failed.
        fragment.onDetailLoaded((JSONAppDetail) null);
        return true;
    }

    @Override
    public final void onFinish() {
        fragment.setLoading(false);
    }
}
