/*
 * Process-wide wrapper over one private SharedPreferences file that holds the push switch, the
 * push token and a start-app flag. getInstance creates the single instance lazily from the first
 * non-null context, and every read and write goes through that instance's preferences and editor.
 */
package com.baidu.gamebox.push;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPrefs {

    private static PushPrefs instance = null;

    private SharedPreferences preferences = null;

    private SharedPreferences.Editor editor = null;

    private PushPrefs(Context ctx) {
        preferences = ctx.getSharedPreferences("beautyhunting", ctx.MODE_PRIVATE);
        editor = preferences.edit();
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = this;
                }
            }
        }
    }

    /**
     * Returns null for a null context; later calls reuse the first instance whatever context they
     * pass.
     */
    public static PushPrefs getInstance(Context context) {
        if (context != null) {
            if (instance == null) {
                instance = new PushPrefs(context);
            }
            return instance;
        }
        return null;
    }

    public final boolean isPushEnabled() {
        // Pushes count as enabled until they are explicitly switched off.
        return preferences.getBoolean("vs_enable", true);
    }

    public static boolean isPushNotifyEnabled(Context context) {
        return getInstance(context).isPushEnabled();
    }

    public static void setPushNotifyEnabled(Context context, boolean enabled) {
        getInstance(context).editor.putBoolean("vs_enable", enabled).commit();
    }

    public final void saveToken(String token) {
        editor.putString("vspush_token", token).commit();
    }

    public final String getToken() {
        return preferences.getString("vspush_token", "");
    }


    /**
     * Once reset, isStartAppEnabled returns false, because its true default applies only while
     * nothing is stored.
     */
    public final void resetStartAppFlag() {
        editor.putBoolean("start_app_for182", false);
        editor.commit();
    }

    public final boolean isStartAppEnabled() {
        return preferences.getBoolean("start_app_for182", true);
    }
}
