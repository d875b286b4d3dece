/* Stand-in for the account SDK's Logger: writes the exception to the log. */
package com.baidu.sapi2.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void logException(Exception e) {
        Log.w("sapi2", e);
    }
}
