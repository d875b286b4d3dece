/*
 * Wraps a private SharedPreferences file named after the package plus a fixed suffix, holding the
 * update-check, ignore and restart values. One instance is shared through a SoftReference, so it
 * can be collected under memory pressure and rebuilt on the next getInstance call. It holds the
 * application context, not the caller's. Setters write each value with a synchronous commit, and
 * getters fall back to defaults when a key is absent.
 */
package com.baidu.vslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简单的配置操作类。
 */
public class VslibPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static SoftReference<VslibPreferences> instance = null;

    private final SharedPreferences prefs;

    private final Context context;

    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String cachedAppUid = null;

    private VslibPreferences(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(this.context.getPackageName() + ".pref_vslib_info",
                Context.MODE_PRIVATE);
    }

    /**
     * 线程安全的单例模式。
     * 
     * @param context
     * @return VslibPreferences实例
     */
    public synchronized static VslibPreferences getInstance(Context context) {
        // The context argument is used only when a new instance must be built; an existing live
        // instance is returned whatever context is passed.
        VslibPreferences result = (instance == null ? null : instance.get());
        if (result == null) {
            synchronized (VslibPreferences.class) {
                if (instance == null || (result = instance.get()) == null) {
                    result = new VslibPreferences(context);
                    instance = new SoftReference<VslibPreferences>(result);
                }
            }
        }
        return result;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to this object's own preferences under key app_uid clears cachedAppUid;
        // other files and keys leave it as it is.
        if (sharedPreferences == prefs) {
            if ("app_uid".equals(key)) {
                cachedAppUid = null;
            }
        }
    }

    /**
     * 设置online_version_code.
     * @param onlineVersionCode
     */
    public final void setOnlineVersionCode(int onlineVersionCode) {
        Editor edit = prefs.edit();
        edit.putInt("online_version_code", onlineVersionCode);
        edit.commit();
    }

    /**
     * 获取上一次检测升级的时间.
     * @return 解析失败时返回null
     */
    public final Date getLastCheckedUpdateTime() {
        Date dt = null;
        try {
            // When the key is absent, this fixed default is parsed instead, so null is returned
            // only when a stored string does not match the yyyy-MM-dd HH:mm:ss pattern.
            String defStr = "2012-10-01 00:00:00";
            String str = prefs.getString("last_checked_update_time", defStr);
            dt = dateFormat.parse(str);
        } catch (ParseException pe) {
        }
        return dt;
    }

    /**
     * 设置最近一次检测更新的时间.
     * @param date
     */
    public final void setLastCheckedUpdateTime(Date date) {
        Editor edit = prefs.edit();
        // Stored as text in the default time zone with second precision, so milliseconds are lost
        // on the round trip through getLastCheckedUpdateTime.
        edit.putString("last_checked_update_time", dateFormat.format(date));
        edit.commit();
    }

    /**
     * 保存最近一次忽略的时间.
     * @param lastIgnoreTime
     */
    public final void setLastIgnoreTime(long lastIgnoreTime) {
        Editor edit = prefs.edit();
        edit.putLong("last_ignore_time", lastIgnoreTime);
        edit.commit();
    }

    /**
     * 获取最近一次忽略的时间.
     */
    public final long getLastIgnoreTime() {
        long lastIgnoreTime = 0;
        try {
            // The catch turns a read failure, such as the key holding a non-long value, into 0,
            // the same result as an absent key.
            lastIgnoreTime = prefs.getLong("last_ignore_time", 0);
        } catch (Exception e) {
            //do nothing
        }

        return lastIgnoreTime;
    }

    /**
     * 保存最近一次忽略的升级的版本.
     * @param lastIgnoreVersionCode
     */
    public final void setLastIgnoreVersionCode(int lastIgnoreVersionCode) {
        Editor edit = prefs.edit();
        edit.putInt("last_ignore_version_code", lastIgnoreVersionCode);
        edit.commit();
    }

    /**
     * 取得最近一次忽略的升级的版本
     */
    public final int getLastIgnoreVersionCode() {
        // -1 is returned when no version code has been saved.
        return prefs.getInt("last_ignore_version_code", -1);
    }

    
    /**
     * 获取上一次重启程序的时间毫秒。
     * @return: long
     */
    public final long getLastRestartMsecs() {
        // -1 is returned when no restart time has been saved.
        return prefs.getLong("last_restart_msecs", -1);
    }

    /**
     * 设置上一次重启程序的时间。
     * @param msecs
     */
    public final void setLastRestartMsecs(long msecs) {
        Editor edit = prefs.edit();
        edit.putLong("last_restart_msecs", msecs);
        edit.commit();
    }

}
