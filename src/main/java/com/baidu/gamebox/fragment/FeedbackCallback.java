/*
 * Turns the outcome of a feedback request into a handler message: onData posts what 1 and
 * onResponse posts what 2 to the submitter's handler. FeedbackFragment hands its own handler to
 * the submitter, so these codes reach its onMessage.
 */
package com.baidu.gamebox.fragment;

import android.os.Message;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;

final class FeedbackCallback implements ResultCallback {

    final FeedbackSubmitter owner;

    FeedbackCallback(FeedbackSubmitter submitter) {
        this.owner = submitter;
    }

    @Override
    public final void onData(Object respData) {
        // FeedbackFragment.onMessage reads what=1 as success.
        owner.handler.sendMessage(Message.obtain(owner.handler, 1));
    }

    @Override
    public final boolean onResponse(JSONBase statusObj) {
        // FeedbackFragment.onMessage reads what=2 as failure.
        owner.handler.sendMessage(Message.obtain(owner.handler, 2));
        return false;
    }

    @Override
    public final void onComplete() {
    }
}
