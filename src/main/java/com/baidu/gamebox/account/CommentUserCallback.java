/*
 * Takes the result of a comment-user creation request and saves the returned uid, token and
 * display name into the manager's SharedPreferences. CommentUserManager reads that store back for
 * its login check and its getters.
 */
package com.baidu.gamebox.account;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCommentUser;
import com.baidu.gamebox.net.ResultCallback;

final class CommentUserCallback implements ResultCallback {
    final ResultCallback callback;
    final CommentUserManager manager;

    CommentUserCallback(CommentUserManager commentUserManager) {
        manager = commentUserManager;
        callback = null;
    }

    @Override
    public final void onData(Object obj) {
        if (callback != null) {
            callback.onData(obj);
        }
        // A null result writes nothing. Any other result is cast to JSONCommentUser, so the
        // request must deliver that type.
        if (obj != null) {
            JSONCommentUser jsonCommentUser = (JSONCommentUser) obj;
            JSONCommentUser.JSONCommentDataUser jsonCommentDataUser = jsonCommentUser.data;
            SharedPreferences.Editor editor = manager.prefs.edit().putString("uid", jsonCommentDataUser.uid).putString("token", jsonCommentDataUser
                    .token);
            // The name is written only when it is non-empty, so a blank name leaves any name
            // stored earlier in place.
            if (!TextUtils.isEmpty(jsonCommentDataUser.display_name)) {
                editor.putString("name", jsonCommentDataUser.display_name);
            }
            // commit writes the uid, token and name together, synchronously, on the calling
            // thread.
            editor.commit();
        }
    }

    @Override
    public final boolean onResponse(JSONBase jsonBase) {
        if (callback != null) {
            callback.onResponse(jsonBase);
        }
        // Returns false whether or not a wrapped callback exists.
        return false;
    }

    @Override
    public final void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
