/*
 * Keeps a single process-wide preferences store for the comment user. It reports whether a uid is
 * stored, and when none is, it starts a creation request; CommentUserCallback fills the store once
 * that request returns.
 */
package com.baidu.gamebox.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.gamebox.net.ApiRequests;

public class CommentUserManager {
    SharedPreferences prefs;
    private static volatile CommentUserManager instance;

    private CommentUserManager(Context context) {
        prefs = context.getSharedPreferences("commnet_user_manager", 0);
    }

    /**
     * Double-checked locking on the volatile field creates only one instance. Only the first
     * caller's context is used to open the preferences.
     */
    public static CommentUserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CommentUserManager.class) {
                if (instance == null) {
                    instance = new CommentUserManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The first call for a new user returns false and sends a request. Each further call made
     * before a uid is saved sends another request.
     */
    public final boolean isLoggedIn(Context context) {
        if (prefs.contains("uid")) {
            return true;
        } else {
            ApiRequests.createCommentUser(context, "", new CommentUserCallback(this));
            return false;
        }
    }

    /**
     * Both getters return an empty string until a value has been stored.
     */
    public final String getUid() {
        return prefs.getString("uid", "");
    }

    public final String getToken() {
        return prefs.getString("token", "");
    }
}
