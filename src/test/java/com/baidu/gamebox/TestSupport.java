package com.baidu.gamebox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.gamebox.download.DownloadManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: a bounded wait that runs the main looper, a game on the device, the download manager. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most 15 s, moving its clock 200 ms a step. */
    public static void waitFor(BooleanSupplier done) {
        waitFor(15000, 200, done);
    }

    /** Runs the main looper until the condition holds, for at most millis; a step of 0 runs only what is due. */
    public static void waitFor(long millis, long step, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(step);
        }
    }

    /** Moves the main looper's clock by step ms (0: runs only what is due), then lets other threads work. */
    public static void idle(long step) {
        if (step == 0) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh download manager for this application, started as the startup does. */
    public static void startDownloads(Application app) throws Exception {
        // as the user's choice in the settings (the singleton may hold an earlier test's preferences)
        for (AppSettings settings : new AppSettings[] {AppSettings.getInstance(), new AppSettings()}) {
            settings.setDownloadDestination(2);
            settings.setChangeCheck(false);
        }
        for (String name : new String[] {"tasks", "appContext"}) {
            Field f = DownloadManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadManager.init(app);
        waitFor(() -> DownloadManager.isInitialized());
    }

    /** Puts the package on the device's package manager, as an installer does, before its broadcast. */
    public static PackageInfo install(String pkg, String label, String versionName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }
}
