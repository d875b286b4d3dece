/*
 * Static helpers used across the app: stream copying and HTTP body reading, CDN image URL
 * building, size, count and time formatting, and dip-to-pixel conversion. They also handle
 * launcher shortcuts, launching and uninstalling apps, storage space queries, the update
 * notification and several SharedPreferences getters and setters. The only shared state is a
 * lazily created PackageManager taken from the application object and a lazily cached
 * DisplayMetrics, both in static fields. Preference writes use commit, so they finish
 * synchronously before the method returns.
 */
package com.baidu.gamebox.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.baidu.gamebox.AppConstants;
import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.SplashActivity;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.model.json.JSONCdnHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public final class Utils {

    /**
     * Copies in 8192-byte chunks until read returns -1. Both streams are then closed even when a
     * read or write throws. Errors while closing are ignored, while a copy error still propagates
     * to the caller.
     */
    public static void copyStream(InputStream input , OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len = 0;

            while ((len = input.read(buffer, 0, 8192)) != -1) {
                output.write(buffer, 0, len);
            }
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException ignored) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns an empty string unless head is non-null, image is non-empty and head gives a
     * non-empty sec and domain. The result is the domain followed directly by a fixed query, then
     * sec, then size=w plus the width. Next comes di, the MD5 of a fixed prefix joined with sec
     * and image, and finally src=image.
     */
    public static String makeImageUrl(JSONCdnHeader head, String image,
            int widht) {
        if (head != null && !TextUtils.isEmpty(image)) {
            String imgPassword = head.getSec();
            String domain = head.getDomain();

            if (!TextUtils.isEmpty(imgPassword) && !TextUtils.isEmpty(domain)) {
                StringBuilder builder = new StringBuilder(domain);
                builder.append("selftimerandroid_image&appname=selftimerandroid&quality=100");
                builder.append("&sec=").append(imgPassword);
                builder.append("&size=w").append(widht).append("&");
                // The signed input joins prefix, sec and image in this order; changing the order
                // changes the di value.
                StringBuilder dis = new StringBuilder();
                dis.append("wisetimgkey");
                dis.append(imgPassword);
                dis.append(image);
                builder.append("di=").
                        append(Md5Util.md5(dis.toString()));
                builder.append("&src=").append(image);
                return builder.toString();
            }

        } else {
            Logger.debug("Utils", "makeImageUrl head==null:" + image);
        }
        return "";

    }

    private static PackageManager packageManager = null;
    private static Object lock = new Object();

    /**
     * Created once on first use from the application object; the second null check inside the lock
     * stops two threads that both saw null from each assigning it.
     */
    private static PackageManager getPackageManager() {
        if (packageManager == null) {
            synchronized (lock) {
                if (packageManager == null) {
                    packageManager = GameBoxApplication.getInstance2()
                            .getPackageManager();
                }
            }
        }
        return packageManager;
    }

    /**
     * Counts of 100000 or more are shown as whole units of 10000 through count_format, by integer
     * division: 123456 gives 12. Smaller counts are printed as they are. The count must be
     * non-null, since the comparison unboxes it.
     */
    public static String formatCount(Context context, Integer count) {
        if (count >= 100000) {
            return context.getString(R.string.count_format, count / 10000);
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Broadcasts a request to the launcher to add a shortcut named after the app that opens
     * SplashActivity as a launcher entry. The duplicate extra set to false asks for no second
     * copy.
     */
    public static void addShortcut(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        final Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                activity.getString(R.string.app_name));
        addShortcutIntent.putExtra("duplicate", false);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                .fromContext(activity, R.drawable.ic_launcher);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                iconResource);
        activity.sendBroadcast(addShortcutIntent);

    }

    /**
     * Rebuilds the same target intent that addShortcut installs, so the removal request names that
     * intent together with the given title.
     */
    public static void removeShortcut(Activity activity, String shortcutTitle) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent removeShortcutIntent = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutTitle);
        activity.sendBroadcast(removeShortcutIntent);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dip转成px
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获得当前版本号
     */
    public static int getVersionCode(Context context) {
        // Falls back to 1 when the app's own package lookup throws NameNotFoundException.
        int verCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the focused view, so with nothing focused no hide
            // request is made.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * 从HttpResponse中读出字符串
     */
    public static String readResponseBody(HttpResponse response) {
        String body = null;
        try {
            if (response != null) {
                int count = 0;
                Header contentEncoding = null;
                Header[] headers = response.getHeaders("Content-Encoding");
                // Stops at the first Content-Encoding header whose value contains gzip in any
                // letter case; count only acts as a flag that one was found.
                if (headers != null && headers.length > 0) {
                    for (Header header : headers) {
                        contentEncoding = header;
                        if (contentEncoding.getValue().toLowerCase().indexOf("gzip") >= 0) {
                            count++;
                            Logger.debug("GameBox", "gzip");
                            break;
                        }
                    }

                    if (count != 0) {
                        InputStream in = response.getEntity().getContent();
                        try {
                            GZIPInputStream gis = new GZIPInputStream(in);
                            BufferedReader br = new BufferedReader(new InputStreamReader(gis));
                            StringBuffer sb = new StringBuffer();
                            String line = null;
                            // Lines are joined without separators, so line breaks in the
                            // decompressed body are dropped.
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                            gis.close();
                            return sb.toString();
                        } finally {
                            // The raw entity stream is closed even when decompression fails.
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }

                // Reached when no gzip header is present. An OutOfMemoryError while reading leaves
                // body null, which is returned, and a null response also yields null.
                try {
                    body = EntityUtils.toString(response.getEntity());
                } catch (OutOfMemoryError ex) {
                }

            }
        } catch (Throwable e) {
            // Any other Throwable, including a checked IOException, is rethrown unchanged without
            // being declared.
            throw sneakyThrow(e);
        }
        return body;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees the method end there.
        throw (T) thrown;
    }

    /**
     * Keeps only the ASCII digits in their order and returns "0" when there are none: "v1.2b3"
     * gives "123", "abc" gives "0".
     */
    public static String extractDigits(String String) {
        StringBuilder sb = new StringBuilder();
        int len = String.length();
        for (int i = 0; i < len; i++) {
            char temp = String.charAt(i);
            if ((temp >= '0') && (temp <= '9')) {
                sb.append(temp);
            }
        }
        if (sb.toString().length() <= 0) {
            return "0";
        } else
            return sb.toString();
    }


    /**
     * <p>
     * Description: Formats a byte count as B, KB, M or G.</p>
     */
    public static String formatFileSize(Context context, long size) {
        String ret = null;
        // A null context yields an empty string, even though the context is otherwise never read.
        if (context == null) {
            ret = "";
        } else if (size <= 1024) {
            ret = size + "B";
        } else if (size <= 10240) {
            ret = (size / 1024) + "KB";

        } else {
            // Larger sizes use MB with two decimals, switching to G above 900 MB: 2000000 bytes is
            // about 1.907 MB and prints 1.91M. String.format uses the default locale, so the
            // decimal separator can vary.
            float s = size * 1.0f / 1048576;
            String u = "M";
            if (s > 900.0f) {
                u = "G";
                s = s / 1024;
            }
            ret = String.format("%.2f", s) + u;
        }
        return ret;
    }


    /**
     * <p>
     * 累加程序启动次数
     * </p>
     */
    public static boolean incrementStartCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.baidu.gamebox_pref",
                Context.MODE_PRIVATE
        );
        // Starts from 0 when nothing is stored; the return value is whether commit succeeded.
        int startCount = prefs.getInt(
                "start_count",
                0
        );
        return prefs.edit().putInt("start_count", startCount + 1).commit();
    }

    /**
     * <p>Description: 打开已安装成功后的应用程序</p>
     */
    public static void launchApp(String packageName) {
        // Uses the shared PackageManager and the application object, so no caller context is
        // needed. A null launch intent, as for a package that is not installed, means nothing
        // starts.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            Logger.info("Utils", intent.toString());
            GameBoxApplication.getInstance2().startActivity(intent);
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        if (context != null) {
            // Opens the system uninstall screen through ACTION_DELETE with a package: URI. Any
            // failure to start it is logged, not thrown, and a null context does nothing.
            try {
                Uri uri = Uri.fromParts(
                        "package",
                        packageName,
                        null
                );
                Intent intent = new Intent(
                        Intent.ACTION_DELETE,uri
                );
                context.startActivity( intent );
            } catch ( Exception E ) {
                E.printStackTrace();
                Logger.debug("Utils", "base uninstall : " + packageName
                        + "failure!" + E);
            }
        }
    }

    public static String formatSizeNoUnit(Context paramContext,
            long paramLong) {
        // Removes every "B" from the platform-formatted size, so a result such as "1.5 MB" becomes
        // "1.5 M".
        return Formatter.formatFileSize(paramContext, paramLong).replaceAll(
                "B", "");
    }

    public static long getAvailableSdCardSize() {
        long retSize = 0;
        // Returns 0 when external storage is not mounted. If its path does not exist, 1024 KB
        // (1048576 bytes) is reported instead.
        if (isSdCardMounted()) {
            long size = Long.MAX_VALUE;
            if (isSdCardMounted()) {
                long availableSpare;
                File path = Environment.getExternalStorageDirectory();

                if (!pathExists(path.getPath())) {
                    availableSpare = 1024;
                } else {
                    Logger.debug("Utils", "readSDCard path=:"
                            + path.getPath());
                    StatFs statFs = new StatFs(path.getPath());

                    long blockSize = statFs.getBlockSize();

                    long availableBlocks = statFs.getAvailableBlocks();
                    availableSpare = availableBlocks * blockSize;
                    // Dividing here and multiplying by 1024 later rounds down to whole KB: 1000
                    // blocks of 4096 bytes give 4000 KB, returned as 4096000 bytes.
                    availableSpare /= 1024;
                }
                size = availableSpare;
            }

            size *= 1024;
            retSize = size;
        }

        return retSize;
    }

    private static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    public static boolean isSdCardMounted() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }



    /**
     * Same computation as getAvailableSdCardSize on the parent of the app's cache directory. The
     * result is free bytes rounded down to a multiple of 1024, or 1048576 when that directory is
     * missing.
     */
    public static long getAvailableRomSize(final Context context) {

        File file = context.getCacheDir();

        long availableSpare = 0;

        if (!pathExists(file.getParent())) {

            availableSpare = 1024;

        } else {

            Logger.debug("Utils", "read rom  path=:"
                    + file.getParent());

            StatFs statFs = new StatFs(file.getParent());

            long blockSize = statFs.getBlockSize();

            long availableBlocks = statFs.getAvailableBlocks();

            availableSpare = (availableBlocks * blockSize) / 1024;

        }

        availableSpare *= 1024;

        return availableSpare;

    }


    /**
     * Applies exactly the same rules as formatFileSize, so the same input gives the same text.
     */
    public static String formatSizeShort(Context context, long size) {
        String ret = null;
        if (context == null) {
            ret = "";
        } else if (size <= 1024) {
            ret = size + "B";
        } else if (size <= 10240) {
            ret = (size / 1024) + "KB";

        } else {
            float s = size * 1.0f / 1048576;
            String u = "M";
            if (s > 900.0f) {
                u = "G";
                s = s / 1024;
            }
            ret = String.format("%.2f", s) + u;
        }
        return ret;
    }

    /**
     * 将毫秒时间间隔转换成秒、分、时形式
     */
    public static String formatTimeInterval(long timeInterval) {
        Logger.debug("Utils", "getTimeIntervalStrFromLong:" + timeInterval);
        int seconds = (int) (timeInterval / 1000); // 将毫秒数转换成秒
        // Each unit is truncated, never rounded: 125000 ms is 125 s and gives 2 minutes, and
        // 7199000 ms gives 1 hour.
        if (seconds < 60) {
            return seconds + "秒";
        } else if (seconds < 3600) {
            return (seconds / 60) + "分钟";

        } else {
            return (seconds / 3600) + "小时";
        }
    }

    /**
     * 将绝对的时间转换成相对时间
     */
    public static String formatTimeAgo(long time) {
        Logger.debug("Utils", "getTimeStrFromLong:" + time);
        // 获取毫秒时间间隔，转换成分钟、小时、天数等
        long timeInterval = System.currentTimeMillis() - time;
        // Bands: under a minute, then whole minutes under an hour, hours under a day, days under
        // 30 days, 30-day months under 365 days, else 365-day years. For example, 5400000 ms gives
        // 1 hour. Future times, with a negative interval, fall into this first band.
        if (timeInterval < (1 * 60 * 1000)) {
            return "刚刚";
        } else if (timeInterval < (60 * 60 * 1000)) {
            return ((int) (timeInterval / (60 * 1000))) + "分钟前";
        } else if (timeInterval < (24 * 60 * 60 * 1000)) {
            return ((int) (timeInterval / (60 * 60 * 1000))) + "小时前";
        } else if (timeInterval < ((long) 30 * 24 * 60 * 60 * 1000)) {
            return ((int) (timeInterval / (24 * 60 * 60 * 1000))) + "天前";
        } else if (timeInterval < ((long) 365 * 24 * 60 * 60 * 1000)) {
            return ((int) (timeInterval / ((long) 30 * 24 * 60 * 60 * 1000))) + "个月前";
        } else {
            return ((int) (timeInterval / ((long) 365 * 24 * 60 * 60 * 1000))) + "年前";
        }
    }

    public static long getLastLocalAppUpdateTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.MAX_VALUE is returned when no time has been stored yet.
        return prefs.getLong("last_local_app_update_time", Long.MAX_VALUE);
    }

    public static void setLastLocalAppUpdateTime(Context context, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_local_app_update_time", time);
        // commit writes synchronously; its success flag is ignored here and in the other setters.
        editor.commit();
    }

    public static long getLastLocalGameListUpdate(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.MAX_VALUE is returned when no time has been stored yet.
        return prefs.getLong("last_local_game_list_update", Long.MAX_VALUE);
    }

    public static void setLastLocalGameListUpdate(Context context, long time) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_local_game_list_update", time);
        editor.commit();
    }

    public static int getLastLocalGameListVersionCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when no version code has been stored.
        return prefs.getInt("last_local_game_list_version_code", 0);
    }

    public static void setLastLocalGameListVersionCode(Context context, int code) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_local_game_list_version_code", code);
        editor.commit();
    }

    public static void setMobileDownloadNotify(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mobile_download_notify", value);
        editor.commit();
    }

    public static boolean isMobileDownloadNotify(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the setting has never been written.
        return prefs.getBoolean("mobile_download_notify", true);
    }

    public static int dipToPxGlobal(float dipValue) {
        // The application's DisplayMetrics is read once and kept in the static field; rounding
        // matches dipToPx.
        if (displayMetrics == null) {
            displayMetrics = GameBoxApplication.getInstance2()
                    .getResources().getDisplayMetrics();
        }

        return (int) (dipValue * displayMetrics.density + 0.5F);
    }

    public static DisplayMetrics displayMetrics = null;

    /**
     * 显示或隐藏游戏更新通知栏
     *
     * @param count   更新的游戏个数
     */
    public static void showUpdateNotification(Context context, int count) {
        if (context == null) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A positive count posts the notification; zero or less cancels it.
        if (count > 0) {
            String tickerMsg = null;
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_notify,
                    tickerMsg, when);
            notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后通知条自动消除
            // 设置Notification的跳转
            Intent notificationIntent = new Intent(context, GameBoxActivity.class);
            notificationIntent.putExtra("index", AppConstants.GAME_UPDATE_TAB);
            notificationIntent.putExtra("NOTIFICATION_KEY", 2000000005);
            // A time-based action makes each intent differ under Intent.filterEquals, so
            // getActivity does not return an earlier matching PendingIntent.
            notificationIntent.setAction(""+System.currentTimeMillis());
            // The same number serves as request code, extra value and notification id; notify and
            // cancel must use one id to replace or remove this notification.
            PendingIntent pi = PendingIntent.getActivity(context, 2000000005, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Only the title is formatted with count; the message string goes through
            // String.format with no arguments.
            String contentTitle = String.format(context.getResources().getString(R.string.notification_game_update_title), count);
            String contentText = String.format(context.getResources().getString(R.string.notification_game_update_msg));
            notification.setLatestEventInfo(context, contentTitle, contentText, pi);
            notificationManager.notify(2000000005, notification);
        } else {
            notificationManager.cancel(2000000005);
        }
    }

    public static boolean isSpecialChannelInfo(UsageRecord usageRecord) {
        // True only when the record and its package name are present and the name contains the
        // tested substring; a null record or empty name gives false.
        if (usageRecord != null && !TextUtils.isEmpty(usageRecord.getPkgName())) {
            if (usageRecord.getPkgName().contains("91") || usageRecord.getPkgName().contains("91")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialAppItem(AppViewState appViewState) {
        // Same test as isSpecialChannelInfo, applied to an AppViewState's package name.
        if (appViewState != null && !TextUtils.isEmpty(appViewState.getPackageName())) {
            if (appViewState.getPackageName().contains("91") || appViewState.getPackageName().contains("91")) {
                return true;
            }
        }
        return false;
    }
}
