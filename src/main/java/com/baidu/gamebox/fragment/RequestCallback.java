/*
 * Turns request lifecycle events into messages on the requester's handler: what 1 when a request
 * starts, and what 2 on any error, whatever its type.
 */
package com.baidu.gamebox.fragment;

import android.os.Message;

import com.baidu.gamebox.f.request.RequestListener;
import com.baidu.asynchttp.ErrorType;

final class RequestCallback implements RequestListener {
    final DownloadRequester owner;

    RequestCallback(DownloadRequester owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        owner.handler.sendMessage(Message.obtain(owner.handler, 1));
    }

    @Override
    public final void onError(final ErrorType error) {
        owner.handler.sendMessage(Message.obtain(owner.handler, 2));
    }
}
