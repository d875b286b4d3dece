/*
 * Reads and writes four boolean settings in the private setting preferences file, each with its
 * own default when unset.
 */
package com.baidu.gamebox.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.gamebox.GameBoxApplication;

/**
 * Helper class to store / update the GameBox's setting data.
 */
public final class SettingsPrefs {
    /**
     * Shared preference for settings data.
     */
    SharedPreferences prefs;

    /**
     * Construction method, open and create shared preference if needed.
     */
    public SettingsPrefs() {
        // Opens the setting file once per instance; every getter and setter shares this handle.
        prefs = GameBoxApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Defaults are true for remove_file, change_check and update_notify, and false for
     * clean_cache.
     */
    public final boolean isRemoveFile() {
        return prefs.getBoolean("remove_file", true);
    }

    public final boolean isChangeCheck() {
        return prefs.getBoolean("change_check", true);
    }

    public final boolean isCleanCache() {
        return prefs.getBoolean("clean_cache", false);
    }

    public final boolean isUpdateNotify() {
        return prefs.getBoolean("update_notify", true);
    }

    public final void setCleanCache(boolean cleanCache) {
        // commit writes synchronously on the calling thread, and its boolean result is not checked
        // here.
        prefs.edit().putBoolean("clean_cache", cleanCache).commit();
    }

    public final void setRemoveFile(boolean remove) {
        prefs.edit().putBoolean("remove_file", remove).commit();
    }

    public final void setUpdateNotify(boolean notify) {
        prefs.edit().putBoolean("update_notify", notify).commit();
    }

    public final void setChangeCheck(boolean check) {
        prefs.edit().putBoolean("change_check", check).commit();
    }

}
