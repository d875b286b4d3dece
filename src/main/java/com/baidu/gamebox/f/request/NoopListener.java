/*
 * Fallback RequestListener that ignores both callbacks; it holds the owning request but never
 * reads it.
 */
package com.baidu.gamebox.f.request;

import com.baidu.keepalive.FetchResponse;

final class NoopListener implements RequestListener {

    final BaseRequest request;

    NoopListener(BaseRequest service) {
        this.request = service;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(FetchResponse error) {
    }
}
