/* Stand-in for the Mobile Stat SDK's StatService (shrunk name b): events are only logged. */
package com.baidu.mobstat;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public final class b {
    private static final String TAG = "mobstat";

    private b() {
    }

    /** setAppKey */
    public static void a(String appKey) {
        Log.d(TAG, "appKey " + appKey);
    }

    /** onResume */
    public static void a(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** onPause */
    public static void b(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** onEvent */
    public static void a(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    /** the device id the SDK reports under (CUID) */
    public static String c(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
