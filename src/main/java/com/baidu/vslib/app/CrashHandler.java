/*
 * Handles uncaught exceptions by writing a crash report and, when allowed, restarting the
 * application. uncaughtException first records app and device details into a shared ordered map.
 * buildReport then writes those details plus the stack traces to a text file, and out-of-memory
 * crashes also get a heap dump. The finally block either restarts the configured activity, at most
 * once per configured interval, or passes the crash to the handler that was the default when this
 * object was created.
 */
package com.baidu.vslib.app;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;

import com.baidu.vslib.util.AppInfo;
import com.baidu.vslib.util.VslibPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Insertion-ordered, so the report lists app details, a separator, Build fields, then a second
     * separator. The map persists across calls, and repeated keys are overwritten.
     */
    private final Map<String, String> extraInfo = new LinkedHashMap();
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    /**
     * Captured at construction, so it holds the previous default handler only if this object is
     * built before being installed.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler() {
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            try {
                Context context = BaseApplication.getInstance();
                this.extraInfo.put("PackageName", context.getPackageName());
                this.extraInfo.put("VersionName", AppInfo.versionName);
                this.extraInfo.put("VersionCode", String.valueOf(AppInfo.versionCode));
                this.extraInfo.put("ChannelCode", AppInfo.channel);
                this.extraInfo.put("VLibVerCode", String.valueOf(37));
                this.extraInfo.put("=", "==============================");
                // Each declared field of Build is copied in by reflection; a field that cannot be
                // read or holds null throws and is skipped.
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                    try {
                        field.setAccessible(true);
                        this.extraInfo.put(field.getName(), field.get("").toString());
                    } catch (Exception e2) {
                    }
                }
                this.extraInfo.put("==", "=============================");
                buildReport(e);
                // Dump the heap when the crash was caused by running out of memory.
                if (BaseApplication.isOutOfMemoryError(e)) {
                    try {
                        String name = String.format("crash-%s.hprof", this.dateFormat.format(new Date()));
                        // The dump is written only when external storage is mounted. The directory
                        // path is joined to the name with no separator, so crashDir must end with
                        // one.
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            String dir = AppInfo.crashDir;
                            File f = new File(dir);
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            Debug.dumpHprofData(String.valueOf(dir) + name);
                        }
                    } catch (Exception e3) {
                    }
                }
            } catch (Exception e4) {
            }
        } finally {
            // Restart the configured activity unless the last restart was too recent;
            // otherwise hand the crash to the previous handler.
            boolean restart = false;
            // This block runs even if report collection throws, so the crash is always either
            // restarted or forwarded.
            BaseApplication app = BaseApplication.getInstance();
            if (app.restartActivity != null) {
                VslibPreferences tracker = VslibPreferences.getInstance(app);
                long lastRestart = tracker.getLastRestartMsecs();
                long now = System.currentTimeMillis();
                // Example: with restartIntervalMs of 10000 and a last restart 4000 ms ago, 4000 is
                // not greater than 10000, so the crash goes to the previous handler instead.
                if (now - lastRestart > app.restartIntervalMs) {
                    tracker.setLastRestartMsecs(now);
                    restart = true;
                }
            }
            if (restart) {
                BaseApplication.restartApp(app.restartActivity);
            } else {
                this.defaultHandler.uncaughtException(t, e);
            }
        }
    }

    /**
     * Writes the report to a crash-<timestamp>.txt file and returns that name even if writing
     * failed. The file is written only when external storage is mounted, and write errors are
     * swallowed.
     */
    private String buildReport(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : this.extraInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(String.valueOf(key) + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed as its own trace after the top one.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        sb.append(writer.toString());
        String fileName = null;
        try {
            fileName = String.format("crash-%s.txt", this.dateFormat.format(new Date()));
            if (Environment.getExternalStorageState().equals("mounted")) {
                String dir = AppInfo.crashDir;
                File f = new File(dir);
                if (!f.exists()) {
                    f.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(String.valueOf(dir) + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
        }
        return fileName;
    }
}
