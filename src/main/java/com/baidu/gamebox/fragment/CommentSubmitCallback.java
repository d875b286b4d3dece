/*
 * Handles the server's answer to a comment submission for CommentFragment. Success shows a toast,
 * clears the editor and refreshes the list; any other outcome ends the loading state, and
 * onResponse reports failure with a toast.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCommentBase;
import com.baidu.gamebox.net.ResultCallback;
import com.baidu.gamebox.util.ToastQueue;

final class CommentSubmitCallback implements ResultCallback {

    final CommentFragment owner;
    
    CommentSubmitCallback(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onData(Object respData) {
        // A null or not-OK response ends loading without a toast; respData must be a
        // JSONCommentBase for the cast.
        if (null != respData && ((JSONCommentBase)respData).resultOk()) {
            ToastQueue.showStringResource(R.string.comments_submit_success);
            // Clearing the editor also clears the mirrored placeholder and disables submit through
            // CommentTextWatcher.
            owner.commentEdit.setText("");
            // If refreshData(true) returns false, loading is turned off here instead.
            if (!owner.refreshData(true)) {
                owner.setLoading(false);
            }
        } else {
            owner.setLoading(false);
        }

        // The keyboard is hidden after every onData call, whatever the result.
        InputMethodManager manager = (InputMethodManager) owner.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(owner.submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final boolean onResponse(JSONBase statusObj) {
        owner.setLoading(false);
        ToastQueue.showStringResource(R.string.comments_submit_fail);

        return false;
    }

    @Override
    public final void onComplete() {
    }
}
