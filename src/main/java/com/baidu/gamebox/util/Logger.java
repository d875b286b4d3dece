package com.baidu.gamebox.util;

import android.util.Log;

public final class Logger {
    /**
     * debug info with logcat.
     */
    public static void debug(final String tag, final String msg) {
        // A null tag or message is dropped silently.
        if (tag == null || msg == null) {
            return;
        }
        // Splits long messages into 3000-character pieces to stay under logcat's per-entry size
        // limit. Example: 7500 characters log as 0-3000, 3000-6000 and 6000-7500.
        final int length = msg.length();
        if (length < 3000) {
            Log.d(tag, msg);
        } else if (length < 6000) {
            Log.d(tag, msg.substring(0, 3000));
            Log.d(tag, msg.substring(3000, length));
        } else if (length < 9000) {
            Log.d(tag, msg.substring(0, 3000));
            Log.d(tag, msg.substring(3000, 6000));
            Log.d(tag, msg.substring(6000, length));
        } else {
            // From 9000 characters on, the fourth piece holds everything left, however long.
            Log.d(tag, msg.substring(0, 3000));
            Log.d(tag, msg.substring(3000, 6000));
            Log.d(tag, msg.substring(6000, 9000));
            Log.d(tag, msg.substring(9000));
        }
    }

    /**
     * warn error with cause.
     *
     * @param tr  the throwable error to log
     */
    public static void warn(final String tag, final String msg,
            final Throwable tr) {
        if (tag == null || msg == null) {
            return;
        }
        if (tr == null) {
            Log.w(tag, msg);
        } else {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * error info with cause.
     *
     * @param tr  the throwable error to log
     */
    public static void errorWithCause(final String tag, final String msg,
            final Throwable tr) {
        // A null throwable falls back to error, which drops a null tag or message. With a
        // throwable, nothing is checked for null.
        if (tr == null) {
            error(tag, msg);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * error info show in logcat.
     */
    public static void error(final String tag, final String msg) {
        if (tag == null || msg == null)
            return;
        Log.e(tag, msg);
    }

    /**
     * info show in logcat.
     */
    public static void info(final String tag, final String msg) {
        if (tag == null || msg == null)
            return;
        Log.i(tag, msg);
    }

    /**
     * verbose show in logcat.
     */
    public static void verbose(final String tag, final String msg) {
        if (tag == null || msg == null)
            return;
        Log.v(tag, msg);
    }

    /**
     * Same as debug, under the name the model and database code use.
     */
    public static void log(final String tag, final String msg) {
        debug(tag, msg);
    }

    /**
     * Same as error.
     */
    public static void e(final String tag, final String msg) {
        error(tag, msg);
    }
}
