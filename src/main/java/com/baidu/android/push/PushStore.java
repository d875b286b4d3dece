package com.baidu.android.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's own settings: token, app id and the last message id of each channel.
 */
final class PushStore {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /** The key the server knows the app by: the api key without surrounding blanks. */
    static String prepareKey(String apiKey) {
        return apiKey == null ? "" : apiKey.trim();
    }

    static synchronized String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    static synchronized void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    static synchronized void remove(String key) {
        editor.remove(key).commit();
    }

    static synchronized boolean contains(String key) {
        return prefs.contains(key);
    }

    static synchronized void commit() {
        editor.commit();
    }

    static synchronized long getLastMessageId(long channelId) {
        return prefs.getLong("last_message_id_" + channelId, 0L);
    }

    static synchronized void setLastMessageId(long channelId, long messageId) {
        editor.putLong("last_message_id_" + channelId, messageId).commit();
    }
}
