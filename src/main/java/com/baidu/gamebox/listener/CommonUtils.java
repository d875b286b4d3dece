/*
 * Static helpers shared across the game box app: hashing; formatting of sizes, counts, times and
 * dates; screen metrics and dp conversion; reading HTTP bodies with gzip handling; storage probes
 * that drive the download destination dialog; launching installed apps and updating their local
 * open records; a game update notification that a marker file can suppress for the day; address
 * and DNS discovery; preference accessors; shortcut broadcasts; and small file I/O. Shared state
 * lives in static fields: a lazily cached PackageManager guarded by a lock, cached display
 * metrics, and the text of the last posted update notification. The storage helpers use different
 * units: getMemAvailableSpace returns SD megabytes or -1, while getRomAvailableSpace returns
 * bytes. showDownloadDialog converts between the two.
 */
package com.baidu.gamebox.listener;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamebox.AppSettings;
import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.GameBoxReceiver;
import com.baidu.gamebox.IntentExtras;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.SplashActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.fragment.RefreshCallback;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;
import com.baidu.gamebox.util.Md5Util;
import com.baidu.gamebox.util.NetworkUtil;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

/**
 * All members are static, and the static fields below are shared by every caller in the process.
 */
public final class CommonUtils {
    /**
     * MD5.
     *
     * @param string string to md5
     * @return md5 string
     */
    public static String md5(String string) {
        // Stays empty if hashing throws, for example for a null string, so callers get "" instead
        // of an exception.
        StringBuffer result = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes differently
            // wherever that default differs.
            digest.update(string.getBytes());
            byte[] bytes = digest.digest();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255. A value below 16, such as
                // 0x0A, gives the single digit "a", which the next check pads to "0a", so a
                // successful digest always yields 32 hex digits.
                String s = Integer.toHexString(0xFF & bytes[i]);
                if (s.length() == 1) {
                    result.append("0");
                }
                result.append(s);
            }

        } catch (Exception e) {
        }
        return result.toString();
    }

    /**
     * check if string is empty.
     *
     * @param value string
     * @return if empty
     */
    public static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, so "  " gives true. The null test comes first,
        // so trim() never sees null.
        return value == null || value.trim().length() == 0;
    }

    /**
     * get screen width in pixel.
     *
     * @param context context
     * @return width
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * get screen height in pixel.
     *
     * @param context context
     * @return height
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * get device model.
     *
     * @return device model
     */
    public static String getDeviceModel() {
        if (Build.MODEL != null) {
            // Spaces are stripped, so a model "A B 1" becomes "AB1". A null model yields
            // "unknown".
            return Build.MODEL.replace(" ", "");
        }
        return "unknown";
    }

    /**
     * dp convert to pixel.
     *
     * @param context context
     * @param dpValue dp
     * @return pixel
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5, where a plain cast of 4.5 would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * get screen density.
     *
     * @param context context
     * @return density
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * get version code in manifest.
     *
     * @param context context
     * @return version code
     */
    public static int getVersionCode(Context context) {
        // Starts at 1 and stays 1 when the package lookup throws, so callers always receive a
        // usable code.
        int version = 1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 16384);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 1;
        }
        return version;
    }

    /**
     * hide soft keyboard.
     *
     * @param activity activity
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so the keyboard is left as
            // it is.
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }

        }

    }

    /**
     * get content of response.
     *
     * @param response response
     * @return content
     */
    public static String readResponseBody(HttpResponse response) {
        // A null response gives null. Only the Content-Encoding headers decide the branch: a value
        // containing "gzip" in any letter case goes through GZIPInputStream, and anything else,
        // including no such header, is decoded by EntityUtils, where an OutOfMemoryError becomes
        // null. Any other Throwable is rethrown unchanged through sneakyThrow, whose own throw
        // means the outer throw statement is never reached.
        try {
            if (response != null) {
                // 判断使用了gzip压缩
                boolean zipFlag = false;
                // 获得HttpResponse中包含的所有headers
                org.apache.http.Header[] headers = response.getHeaders("Content-Encoding");
                if (headers != null && headers.length > 0) {
                    // 遍历所有的headers
                    for (org.apache.http.Header h : headers) {
                        // 判断gzip对应的value是否存在
                        if (h.getValue().toLowerCase().indexOf("gzip") >= 0) {
                            zipFlag = true;
                            break;
                        }
                    }
                    if (zipFlag) {
                        // 解压缩
                        InputStream is = response.getEntity().getContent();
                        try {
                        GZIPInputStream gin = new GZIPInputStream(is);
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                gin));
                        String line = null;
                        StringBuffer sb = new StringBuffer();
                        // readLine drops line terminators, so the gzip path returns the lines
                        // joined with no newlines, while the EntityUtils path keeps the body as
                        // sent.
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        gin.close();
                        return sb.toString();
                        } finally {
                            // Closing the raw entity stream in finally releases it even when
                            // decompression or reading throws. gin is closed only on the normal
                            // path.
                            is.close();
                        }

                    } else {
                        // 获取http body体
                        try {
                            return EntityUtils.toString(response.getEntity());
                        } catch (OutOfMemoryError e) {
                            return null;
                        }
                    }
                } else {
                    // 获取http body体
                    try {
                        return EntityUtils.toString(response.getEntity());
                    } catch (OutOfMemoryError e) {
                        return null;
                    }
                }
            }
            return null;
        } catch (Throwable t) {
            // I/O errors propagate unchecked, the signature declares none
            throw CommonUtils.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * get digits in string.
     *
     * @param string string
     * @return digits
     */
    public static String extractDigits(String string) {
        StringBuilder buf = new StringBuilder();
        int len = string.length();
        for (int i = 0; i < len; i++) {
            char c = string.charAt(i);
            if (c >= '0' && c <= '9') {
                buf.append(c);
            }
        }
        // Every non-digit, including signs and dots, is dropped: "v1.2-3" gives "123". A string
        // with no digits gives "0" instead of an empty string, and a null string throws.
        return buf.toString().length() > 0 ? buf.toString() : "0";
    }

    /**
     * get file size string.
     *
     * @param context  context
     * @param fileSize size
     * @return size string
     */
    public static String formatFileSize(Context context, long fileSize) {
        String fileSizeString = "";
        // A null context returns an empty string. The context is otherwise unused.
        if (context == null) {
            return fileSizeString;
        }
        // Up to 1024 bytes the size prints in bytes, and up to 10 KB in whole KB by integer
        // division (5000 gives "4KB"). Above that it prints megabytes with two decimals (10241
        // gives 0.0098, so "0.01M"), switching to gigabytes past 900 MB (1000 MB gives 0.9766, so
        // "0.98G").
        if (fileSize <= 1024) {
            fileSizeString = fileSize + "B";
        } else if (fileSize <= 10 * 1024) {
            fileSizeString = fileSize / 1024 + "KB";
        } else {
            float size = (float) ((1.0f * fileSize) / 1048576);
            String unit = "M";
            if (size > 900) {
                size = size / 1024f;
                unit = "G";
            }
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            fileSizeString = String.format("%.2f", size) + unit;
        }
        return fileSizeString;
    }

    /**
     * 增加启动游戏盒子次数
     *
     * @param context context
     * @return true if success.
     */
    public static boolean incrementStartCount(Context context) {
        // Reads the count from the private preference file and writes back count + 1. commit
        // writes synchronously, and its boolean result is returned as the success flag.
        SharedPreferences sp = context.getSharedPreferences("com.baidu.gamebox_pref",
                Context.MODE_PRIVATE);
        int count = sp.getInt("start_count", 0);
        return sp.edit().putInt("start_count", (count + 1)).commit();
    }

    /**
     * get PackageManager.
     *
     * @return PackageManager instance.
     */
    private static PackageManager getPackageManager() {
        // Double-checked: the outer test skips the lock once the manager is cached, and the inner
        // test stops a thread that waited on the lock from fetching it a second time. The manager
        // always comes from the application instance.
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
     * format time.
     *
     * @param time time
     * @return formatted time string.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Each field below 10 gets a leading zero, so 9:05 gives "09:05". The hour uses the
        // 24-hour field in the device's default time zone.
        String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + (calendar.get(Calendar.HOUR_OF_DAY))) : "" + calendar.get(Calendar.HOUR_OF_DAY);
        String minute = calendar.get(Calendar.MINUTE) < 10 ? ("0" + (calendar.get(Calendar.MINUTE))) : ("" + calendar.get(Calendar.MINUTE));
        return hour + ":" + minute;
    }

    /**
     * launch an installed app, or remove it from the local records if it has no launch intent.
     *
     * @param packageName package name
     * @param app         app
     */
    public static void launchApp(String packageName, BaseApp app) {
        // A null launch intent, for example for a package that is no longer installed, sends
        // control to the else branch, which deletes the package's local record instead of
        // launching anything.
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.toString();
            GameBoxApplication.getInstance2().startActivity(intent);
            if (app != null) {
                // Open statistics change only when an app object is passed and the user app cache
                // holds an entry for this package. The open count goes up by one and the last open
                // time becomes now before updateAppSortInfo stores the entry.
                Map<String, LocalGameEntry> entries = LocalDbManager.getUserAppCache();
                LocalGameEntry entry = entries == null ? null : entries.get(packageName);
                if (entry != null) {
                    entry.setOpenTimes(entry.getOpenTimes() + 1);
                    entry.setLastOpenTime(System.currentTimeMillis());
                    LocalDbManager.updateAppSortInfo(entry);
                }
            }
            ApiRequests.noOp();
        } else {
            LocalDbManager.removeAppByPackage(GameBoxApplication.getInstance2(), packageName);
        }
    }

    /**
     * get available space, no unit.
     *
     * @param context context
     * @param size    size
     * @return available space
     */
    public static String formatSizeWithoutUnit(Context context, long size) {
        // Every "B" is removed from the platform-formatted text, so a result like "12 MB" becomes
        // "12 M".
        return Formatter.formatFileSize(context, size).replaceAll("B", "");
    }

    /**
     * format a count, in units of ten thousand from 100000 on.
     *
     * @param context context
     * @param count   count
     * @return count string
     */
    public static String formatCount(Context context, Integer count) {
        // From 100000 up, the count is expressed in ten-thousands by integer division and passed
        // into the count_format string, so 123456 gives 12. Smaller counts print as they are. A
        // null count throws.
        return count.intValue() >= 100000
                ? context.getString(R.string.count_format, Integer.valueOf(count.intValue() / 10000))
                : String.valueOf(count);
    }

    /**
     * Filled lazily by getPackageManager under lock and reused by launchApp.
     */
    private static PackageManager packageManager = null;

    /**
     * Monitor used only for the lazy PackageManager initialisation.
     */
    private static Object lock = new Object();

    /**
     * Holds the description of the last update notification that was actually posted. A suppressed
     * notification leaves it unchanged.
     */
    static String pendingNotifyText = "";
    public static void showGameUpdateNotification(Context context,
                                                  int count, String updateDes) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A positive count posts or replaces the notification. Zero or a negative count cancels it
        // using the same id.
        if (count > 0) {
            // Set the icon, scrolling text and timestamp
            long currentTime = System.currentTimeMillis();
            // 判断用户前一天是否取消了定时通知

            boolean hasCancle = false;
            // Only this marker file's modification time is consulted. When the file does not
            // exist, nothing suppresses the notification.
            File fileHasCancle = new File(context.getFilesDir(), "noti_cancelled");
            Calendar calendar = null;
            Calendar nowCalendar = null;
            long lastTime = 0;
            if (fileHasCancle != null && fileHasCancle.exists()) {
                lastTime = fileHasCancle.lastModified();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastTime);
                nowCalendar = Calendar.getInstance();
                int afternoonOfLastDay = -1;
                // There are three outcomes. If now is later than the file time on the same
                // weekday, the result is 0 and the notification is suppressed. If now is later on
                // a different weekday, the result is -1 and it is posted. If the file time is not
                // earlier than now, the result is 1, which suppresses the notification and
                // restamps the file with now. Only the weekday is compared, so a stamp from the
                // same weekday a week earlier also suppresses. Example: a file stamped Monday
                // 20:00 suppresses at Monday 22:00 but not at Tuesday 09:00.
                if (nowCalendar.after(calendar)) {
                    // 计算和昨天是否是同一天
                    if (nowCalendar.get(Calendar.DAY_OF_WEEK) == calendar.get(Calendar.DAY_OF_WEEK)) {
                        afternoonOfLastDay = 0;
                    } else {
                        afternoonOfLastDay = -1;
                    }
                } else {
                    afternoonOfLastDay = 1;
                }
                // 文件时间不早于当前时间时,重置为当前时间,不发通知
                if (afternoonOfLastDay > 0) {
                    fileHasCancle.setLastModified(System.currentTimeMillis());
                    hasCancle = true;
                } else if (afternoonOfLastDay == 0) {
                    hasCancle = true;
                }
            }

            if (!hasCancle) {
                pendingNotifyText = updateDes;
                // The title formats the count into notification_game_update_title. An empty
                // updateDes falls back to notification_game_update_msg as the message.
                Notification notification = new Notification(
                        R.drawable.noti_icon, null, currentTime);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // This one fixed id serves as the notify id, the PendingIntent request code, an
                // extra on the click intent, and the cancel id in the else branch, so a new post
                // replaces the previous one.
                int notificationId = 2000000005;

                // 点击通知打开游戏盒
                Intent notificationIntent = new Intent(context, GameBoxActivity.class);
                notificationIntent.putExtra("index",
                        IntentExtras.TAB_NOTIFICATION);
                notificationIntent.putExtra("NOTIFICATION_KEY", notificationId);
                // A fresh action for each post makes the Intent differ under filterEquals, so each
                // post gets its own PendingIntent instead of matching an older one.
                notificationIntent.setAction("" + System.currentTimeMillis());
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(context, notificationId,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                // Set the info for the views that show in the notification
                // panel.
                notification.setLatestEventInfo(context, String.format(
                        context.getResources().getString(
                                R.string.notification_game_update_title),
                        count), TextUtils.isEmpty(updateDes) ? String
                        .format(context
                                .getResources()
                                .getString(
                                        R.string.notification_game_update_msg))
                        : updateDes, pendingIntent);

                // 设置删除事件
                Intent intent = new Intent(context,
                        GameBoxReceiver.class);
                // The delete intent is a broadcast to GameBoxReceiver, delivered when the user
                // clears the notification, with the delete marker carried in the "index" extra.
                intent.setAction("com.baidu.gamebox.notificationmanage");
                intent.putExtra("index", IntentExtras.INTENT_PARAM_DELETE_NOTI);
                notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // Failures while posting are swallowed, so the caller never sees them.
                    notificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                }
            }


        } else {
            notificationManager
                    .cancel(2000000005);
        }
    }

    /**
     * read app label by chinese and english.
     *
     * @param context     context
     * @param pm          pm
     * @param appInfo     appinfo
     * @param specLocale  locale
     * @return app label
     */
    private static String getAppLabel(Context context, PackageManager pm, ApplicationInfo appInfo, Locale specLocale) {
        // Null for any null argument, or when the package's resources cannot be found.
        String label = null;
        if (context != null && pm != null && appInfo != null) {
            try {
                try {
                    // A non-zero labelRes is read from the target app's own Resources after they
                    // are switched to specLocale, which lets the Chinese and English wrappers
                    // return different translations. An empty result, or a missing resource caught
                    // by the outer handler, falls back to the PackageManager label, and a null
                    // label becomes "".
                    if (appInfo.labelRes != 0) {
                        Configuration conf = new Configuration();
                        conf.locale = specLocale;
                        Resources res = pm.getResourcesForApplication(appInfo);
                        res.updateConfiguration(conf, context.getResources().getDisplayMetrics());
                        label = res.getString(appInfo.labelRes);
                        if (TextUtils.isEmpty(label)) {
                            CharSequence labelCS = pm.getApplicationLabel(appInfo);
                            label = labelCS != null ? labelCS.toString() : "";
                        }
                    } else {
                        CharSequence labelCS = pm.getApplicationLabel(appInfo);
                        label = labelCS != null ? labelCS.toString() : "";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    label = null;
                }
            } catch (Resources.NotFoundException e) {
                CharSequence labelCS = pm.getApplicationLabel(appInfo);
                label = labelCS != null ? labelCS.toString() : "";
            }
        }
        return label;
    }

    /**
     * app label by chinese.
     *
     * @param context  context
     * @param pm       pm
     * @param appInfo  appInfo
     * @return app label by chinese
     */
    public static String getAppLabelChinese(Context context, PackageManager pm, ApplicationInfo appInfo) {
        return getAppLabel(context, pm, appInfo, Locale.CHINA);
    }

    /**
     * app label by english.
     *
     * @param context  context
     * @param pm       pm
     * @param appInfo  appInfo
     * @return app label by english
     */
    public static String getAppLabelEnglish(Context context, PackageManager pm, ApplicationInfo appInfo) {
        return getAppLabel(context, pm, appInfo, Locale.ENGLISH);
    }

    /**
     * monitor game start by memory.
     *
     * @param context   context
     * @param configKey configKey
     */
    public static void monitorGameStart(Context context, String configKey) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Available memory is sampled before and after MemoryCleaner.clean, refilling the same
        // MemoryInfo object. Despite their names, both readings are taken here around the clean.
        long availableSpacePreLaunch = mi.availMem;
        MemoryCleaner.clean(context);
        am.getMemoryInfo(mi);
        long availableSpacePostLaunch = mi.availMem;
        // With an empty key nothing is monitored, but the clean has already run.
        if (!TextUtils.isEmpty(configKey)) {
            long timePostLaunch = System.currentTimeMillis();
            MemoryMonitorThread memoryMonitorThread = new MemoryMonitorThread(
                    "moniter_game_start", am, configKey, context, timePostLaunch,
                    availableSpacePostLaunch, availableSpacePreLaunch);
            memoryMonitorThread.start();
        }

    }

    /**
     * display metrics.
     */
    public static DisplayMetrics displayMetrics = null;

    /**
     * get dip equals pixel.
     *
     * @param dp dip
     * @return vaule
     */
    public static int dp2pxWithAppDensity(float dp) {
        // Cached on first use from the application's resources and not refreshed afterwards. The
        // field is public, so other code may also assign it.
        if (displayMetrics == null) {
            displayMetrics = GameBoxApplication.getInstance2().getResources().getDisplayMetrics();
        }
        // Rounds the same way as dp2px, but with the cached application density instead of a
        // caller's context.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Same as dp2pxWithAppDensity.
     */
    public static int dipToPx(float dp) {
        // Delegates, so both names share the cached density.
        return dp2pxWithAppDensity(dp);
    }

    /**
     * show the dialog for choosing the download destination.
     *
     * @param activity     activity
     * @param app          app
     * @param justWarning  justWarning
     * @param duringUpdate duringUpdate
     * @param callback     callback
     * @return if success
     */
    public static boolean showDownloadDialog(final Activity activity, final App app,
                                             final boolean justWarning, final boolean duringUpdate,
                                             final RefreshCallback callback) {
        // Space is read once for the SD card (megabytes, or -1 when unmounted) and for internal
        // storage (bytes). Both are shown as text and used to disable any destination that is too
        // small before the dialog is shown. Clicks on the remaining rows go to the two listener
        // classes, which receive the dialog and the caller's flags.
        final AppSettings ap = AppSettings.getInstance();
        View v = LayoutInflater.from(activity).inflate(R.layout.download_des_select,
                null);
        final TextView memAvailableSpace = (TextView) v
                .findViewById(R.id.tv_mem_available_space);
        final TextView sdAvailableSpace = (TextView) v
                .findViewById(R.id.tv_sd_available_space);
        final View phoneMemView = v.findViewById(R.id.tv_phone_mem);
        final View sdView = v.findViewById(R.id.tv_phone_sd);
        SingleInstanceDialog dialog = new DialogBuilder(activity).setTitle(R.string.download_des_title)
                .setDefaultStyle().setContentView(v).create();

        // getMemAvailableSpace reports SD-card megabytes, not RAM. The value is multiplied by
        // 1024*1024 below wherever bytes are needed.
        long sdSpace = getMemAvailableSpace();
        final long romSpace = getRomAvailableSpace(activity);
        memAvailableSpace.setText(activity.getResources().getString(R.string.space_available,
                        formatSizeCompact(activity, romSpace)));
        View phoneMemLayout = v.findViewById(R.id.rl_phone_mem);
        phoneMemLayout.setOnClickListener(new DownloadSpaceClickListener(
                phoneMemView, sdView, dialog,
                activity, app, justWarning, duringUpdate, callback));
        if (sdSpace >= 0) {
            // Example: 500 MB free becomes 524288000 bytes, which formatSizeCompact shows as
            // "500.00M".
            sdAvailableSpace.setText(activity.getResources().getString(R.string.space_available,
                        formatSizeCompact(activity, (sdSpace * (1024 * 1024)))));
        } else {
            sdAvailableSpace.setText(activity.getResources().getString(R.string.download_des_sd_not_available));
        }
        View sdLayout = v.findViewById(R.id.rl_phone_sd);
        sdLayout.setOnClickListener(
                new SdSpaceClickListener(phoneMemView, sdView, dialog,
                        activity, app, justWarning, duringUpdate, callback));
        // Preselects the stored destination: 1 marks internal memory and 2 the SD card. Any other
        // value leaves both rows unselected.
        if (ap.getDownloadDestination() == 1) {
            phoneMemView.setSelected(true);
            sdView.setSelected(false);
        } else if (ap.getDownloadDestination() == 2) {
            phoneMemView.setSelected(false);
            sdView.setSelected(true);
        }
        Window win = dialog.getWindow();
        View winDecorView = win.getDecorView();
        View buttonLayout = winDecorView.findViewById(R.id.button_layout);
        // The dialog's own button row is hidden, so a choice is made only by tapping one of the
        // two rows.
        buttonLayout.setVisibility(View.GONE);
        boolean sdOk = true;
        boolean memOk = true;
        if (app != null) {
            // With an app, a destination is disabled when it has at most 1 MB, or less space than
            // app.getSize(). For example, 50 MB free on the SD card against a 60 MB app compares
            // 52428800 < 62914560, so the SD row is disabled. Its click listener is removed as
            // well, so the row stops responding.
            if (sdSpace <= 1 || (sdSpace * 1024 * 1024 < app.getSize())) {
                sdView.setEnabled(false);
                sdLayout.setOnClickListener(null);
                sdAvailableSpace.setTextColor(Color.RED);
                sdOk = false;
            }
            if (romSpace <= 1024 * 1024 || romSpace < app.getSize()) {
                phoneMemView.setEnabled(false);
                phoneMemLayout.setOnClickListener(null);
                memAvailableSpace.setTextColor(Color.RED);
                memOk = false;
            }
        } else {
            // Without an app only the 1 MB floor applies. getRomAvailableSpace reports exactly 1
            // MB when the data directory is missing, so in that case internal memory is disabled
            // on both paths.
            if (sdSpace <= 1) {
                sdView.setEnabled(false);
                sdLayout.setOnClickListener(null);
                sdAvailableSpace.setTextColor(Color.RED);
                sdOk = false;
            }
            if (romSpace <= 1024 * 1024) {
                phoneMemView.setEnabled(false);
                phoneMemLayout.setOnClickListener(null);
                memAvailableSpace.setTextColor(Color.RED);
                memOk = false;
            }
        }
        // If either destination is usable, the dialog opens. Otherwise only a toast appears. The
        // method returns true in both cases.
        boolean spaceOk = sdOk || memOk;
        if (spaceOk) {
            dialog.show();
        } else {
            ToastQueue.showStringResource(R.string.space_not_enough);
        }
        return true;
    }

    /**
     * local ip addresses.
     *
     * @return local ip addresses
     */
    public static List<String> getLocalIpAddresses() {
        // Any exception, or an empty interface list, gives null instead of an empty list. Loopback
        // addresses are skipped.
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            if (nis == null || nis.size() == 0) {
                return null;
            }
            List<String> iplist = new ArrayList<String>();
            for (NetworkInterface ni : nis) {
                List<InetAddress> ias = Collections.list(ni.getInetAddresses());
                for (InetAddress inetAddress : ias) {
                    if (!inetAddress.isLoopbackAddress()) {
                        // Upper-cased before the checks, so IPv6 text and any scope suffix come
                        // out in capitals.
                        String ip = inetAddress.getHostAddress().toUpperCase();
                        if (InetAddressUtils.isIPv4Address(ip)) {
                            iplist.add(ip);
                        } else {
                            // An IPv6 zone suffix after '%' is cut, so "FE80::1%WLAN0" becomes
                            // "FE80::1".
                            int index = ip.indexOf('%');
                            if (index >= 0) {
                                ip = ip.substring(0, index);
                            }
                            iplist.add(ip);
                        }
                    }
                }

            }
            return iplist;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * get dns server.
     *
     * @param context context
     * @return dns list
     */
    public static ArrayList<String> getDnsServers(Context context) {
        if (context == null) {
            return null;
        }
        ArrayList<String> devDnsList = new ArrayList<String>();
        Process process = null;
        try {
            // Reads the output of getprop line by line. Each line's first token before ':' is the
            // property name part, and only lines whose name contains "net.dns" are considered.
            process = Runtime.getRuntime().exec("getprop");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String inline;
            while ((inline = br.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(inline, ":");
                String param = st.nextToken();
                if (param.indexOf("net.dns") >= 0) {
                    // The candidate is the text after the first colon, with spaces and square
                    // brackets removed, so a line "[net.dns1]: [value]" yields "value". It is kept
                    // only if it looks like dotted IPv4 or lower-case hex IPv6 and is not already
                    // in the list.
                    String dnsServer = inline.substring(inline.indexOf(':') + 1).replaceAll("[ \\[\\]]", "");
                    // dnsServer could be ipv4 or ipv6
                    if ((dnsServer.matches("^\\d+(\\.\\d+){3}$") || dnsServer.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$"))
                            && !devDnsList.contains(dnsServer)) {
                        devDnsList.add(dnsServer);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The process streams are closed and the process destroyed whether or not reading
            // failed. Close errors are ignored.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                } catch (IOException e) {
                }
                process.destroy();
            }
        }
        // DHCP values are used only when getprop gave no usable server and the current network is
        // Wi-Fi. A zero entry means unset and is skipped.
        if (devDnsList.size() == 0) {
            // 当前网络为使用wifi时,通过wifimanager取dns
            if (NetworkUtil.isWifi()) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                if (dhcpInfo.dns1 != 0) {
                    devDnsList.add(intToIpString(dhcpInfo.dns1));
                }
                if (dhcpInfo.dns2 != 0) {
                    devDnsList.add(intToIpString(dhcpInfo.dns2));
                }
            }
        }
        return devDnsList;
    }

    /**
     * int value convert to ip string.
     *
     * @param value value
     * @return ip string
     */
    private static String intToIpString(int value) {
        return (value & 0xFF) + "."
                + (value >> 8 & 0xFF) + "."
                + (value >> 16 & 0xFF) + "."
                + (value >> 24 & 0xFF);
    }

    /**
     * build the cdn url of an image.
     *
     * @param head  cdn header
     * @param str   image source
     * @param width image width
     * @return image url, or empty string
     */
    public static String makeImageUrl(JSONCdnHeader head, String str, int width) {
        // Returns "" when there is no header or source, or when the header lacks sec or domain.
        if (head == null || TextUtils.isEmpty(str)) {
            return "";
        }
        String sec = head.getSec();
        String domain = head.getDomain();
        String url = "";
        if (!TextUtils.isEmpty(sec) && !TextUtils.isEmpty(domain)) {
            // The domain is used verbatim as the URL prefix, and the fixed query text is appended
            // straight after it. di is the MD5 of a constant prefix plus sec plus the source, and
            // src is appended without URL encoding.
            StringBuilder builder = new StringBuilder(domain);
            builder.append("selftimerandroid_image&appname=selftimerandroid")
                    .append("&quality=90&sec=").append(sec)
                    .append("&size=w").append(width)
                    .append("&di=")
                    .append(Md5Util.md5("wisetimgkey" + sec + str)).append("&src=").append(str);
            url = builder.toString();
        }
        return url;
    }

    /**
     * get sdcard available space.
     *
     * @return available space
     */
    public static long getSdAvailableSpace() {
        // Delegates to getMemAvailableSpace, so this returns free SD space in megabytes, or -1
        // when no card is mounted.
        long availableSpace = -1L;
        availableSpace = getMemAvailableSpace();
        return availableSpace;
    }

    private static long getMemAvailableSpace() {
        // The SD card's available space in megabytes. No mounted card gives -1.
        if (!Utils.isSdCardMounted()) {
            return -1;
        }
        // Integer division drops any partial megabyte, so 1.5 MB free gives 1, which
        // showDownloadDialog treats as too small.
        return Utils.getAvailableSdCardSize() / (1024 * 1024);
    }

    /**
     * check sdcard mounted.
     *
     * @return sdcard available
     */
    public static boolean isSdCardMounted() {
        return Utils.isSdCardMounted();
    }

    /**
     * get rom available space.
     *
     * @param context context
     * @return rom available space
     */
    public static long getRomAvailableSpace(Context context) {
        // Measures free space on the filesystem holding the parent of the cache directory.
        long romFreeSpace = 0;
        File lib = context.getCacheDir();
        String romPath = lib.getParent();
        File romFolder = null;
        boolean ret = false;
        if (!TextUtils.isEmpty(romPath)) {
            romFolder = new File(romPath);
            if (romFolder != null && romFolder.exists()) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        if (!ret) {
            // A missing or empty parent path yields 1024 KB, which the final multiply turns into
            // exactly 1 MB.
            romFreeSpace = 1 * 1024;
        } else {
            StatFs fileStats = new StatFs(lib.getParent());
            long blockSize = fileStats.getBlockSize();
            long blocks = fileStats.getAvailableBlocks();
            // Dividing by 1024 here and multiplying by 1024 at the return drops any remainder
            // below a kilobyte: 3000 free bytes give 2 KB, so 2048.
            romFreeSpace = blocks * blockSize / 1024;
        }
        return romFreeSpace * 1024;
    }

    /**
     * get size string with or without conversion.
     *
     * @param context  context
     * @param fileSize size
     * @return conver size
     */
    public static String formatSizeCompact(Context context, long fileSize) {
        // Same thresholds and rounding as formatFileSize. Byte and KB text up to 10 KB, then M
        // with two decimals, and G past 900 M. Decimals follow the default locale.
        String fileSizeString = "";
        if (context == null) {
            return fileSizeString;
        }

        if (fileSize <= 1024) {
            fileSizeString = fileSize + "B";
        } else if (fileSize <= 10 * 1024) {
            fileSizeString = fileSize / 1024 + "KB";
        } else {
            float size = (float) ((1.0f * fileSize) / (1024 * 1024));
            String unit = "M";
            if (size > 900) {
                size = size / 1024f;
                unit = "G";
            }
            fileSizeString = String.format("%.2f", size) + unit;
        }
        return fileSizeString;
    }

    /**
     * @param duration duration in milliseconds
     * @return duration in seconds, minutes or hours
     */
    public static String formatDuration(long duration) {


        // Truncates to whole units: 59999 ms gives 59, so "59秒"; 3599 s gives "59分钟"; 7199 s gives
        // "1小时".
        int t = (int) (duration / 1000);
        if (t < 60) {
            return t + "秒";

        } else if (t < 3600) {
            return (t / 60) + "分钟";
        } else {
            // t>=3600
            return (t / 3600) + "小时";
        }
    }

    /**
     * @param lastTime time in milliseconds
     * @return how long ago the time was
     */
    public static String formatTimeAgo(long lastTime) {
        // Each branch truncates to whole units, with a month counted as 30 days and a year as 365
        // days. For example, 90 minutes ago gives "1小时前" and 45 days ago gives "1个月前". A future
        // time gives a negative interval, which lands in the first branch.
        long current = System.currentTimeMillis();
        long interval = current - lastTime;
        if (interval < 1 * 60 * 1000) {
            return "刚刚";

        } else if (interval < 60 * 60 * 1000) {
            int result = (int) (interval / (60 * 1000));
            return result + "分钟前";
        } else if (interval < 24 * 60 * 60 * 1000) {
            int result = (int) (interval / (60 * 60 * 1000));
            return result + "小时前";
        } else if (interval < 30L * 24 * 60 * 60 * 1000) {
            int result = (int) (interval / (24 * 60 * 60 * 1000));
            return result + "天前";
        } else if (interval < 365L * 24 * 60 * 60 * 1000) {
            // The 30L and 365L literals keep these products in long arithmetic. Thirty days in
            // milliseconds is 2,592,000,000, which would overflow an int.
            int result = (int) (interval / (30L * 24 * 60 * 60 * 1000));
            return result + "个月前";
        } else {
            int result = (int) (interval / (365L * 24 * 60 * 60 * 1000));
            return result + "年前";
        }
    }

    /**
     * 格式化日期
     *
     * @param time time in milliseconds
     * @return month and day
     */
    public static String formatDate(long time) {

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(time);
        // Calendar.MONTH starts at 0, and the + 1 is added as an integer before string
        // concatenation starts, so January gives "1月" and March 5 gives "3月5日".
        return currentTime.get(Calendar.MONTH) + 1 + "月"
                + currentTime.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * @return last local app update time.
     */
    public static long getLastLocalAppUpdateTime(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.MAX_VALUE is returned until a time has been saved.
        return settings.getLong("last_local_app_update_time", Long.MAX_VALUE);
    }

    /**
     * set last local app update time.
     */
    public static void setLastLocalAppUpdateTime(Context context, long lt) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putLong("last_local_app_update_time", lt);
        // commit writes synchronously on the calling thread, as in the other setters below.
        settings.commit();
    }

    /**
     * @param context context
     * @return last local game list update time.
     */
    public static long getLastLocalGameListUpdateTime(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Long.MAX_VALUE is returned until a time has been saved with
        // setLastLocalGameListUpdateTime.
        return settings.getLong("last_local_game_list_update", Long.MAX_VALUE);
    }

    /**
     * @param context context
     * @param lt      last local game list update time
     */
    public static void setLastLocalGameListUpdateTime(Context context, long lt) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putLong("last_local_game_list_update", lt);
        settings.commit();
    }

    public static int getLocalGameListVersionCode(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until a version code has been stored.
        return settings.getInt("last_local_game_list_version_code", 0);
    }

    public static void setLocalGameListVersionCode(Context context, int vc) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putInt("last_local_game_list_version_code", vc);
        settings.commit();
    }

    public static void setMobileDownloadNotify(Context context, boolean notify) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        settings.putBoolean("mobile_download_notify", notify);
        settings.commit();
    }

    public static boolean isMobileDownloadNotify(Context context) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns true until false has been stored with setMobileDownloadNotify.
        return settings.getBoolean("mobile_download_notify", true);
    }

    /**
     * 判断是是否是91渠道
     *
     * @return if the app comes from the 91 channel
     */
    public static boolean isChannel91(LocalApp app) {
        // True only for a non-null app whose non-empty package id contains "91" anywhere, for
        // example "abc_91_x".
        return app != null && !TextUtils.isEmpty(app.getPackageId()) &&
                (app.getPackageId().contains("91") || app.getPackageId().contains("91"));
    }

    /**
     * 添加游戏盒Shortcut.
     *
     * @param activity activity
     */
    public static void addShortcut(Activity activity) {
        // The shortcut's target is SplashActivity, started as a launcher entry in a new task.
        Intent launchGameBoxIntent = new Intent(activity, SplashActivity.class);
        launchGameBoxIntent.setAction(Intent.ACTION_MAIN);
        launchGameBoxIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchGameBoxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchGameBoxIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The launcher's install-shortcut broadcast carries the target intent, the app name as
        // label, and the launcher icon. The duplicate extra set to false asks the launcher not to
        // add a second copy.
        Intent addIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchGameBoxIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                activity.getString(R.string.app_name));
        addIntent.putExtra("duplicate", false);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                .fromContext(activity, R.drawable.ic_launcher);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        activity.sendBroadcast(addIntent);
    }

    /**
     * 删除游戏盒Shortcut
     *
     * @param ctx          activity
     * @param shortcutName shortcut name
     */
    public static void removeShortcut(Activity ctx, String shortcutName) {

        // Built exactly as in addShortcut, because the removal broadcast identifies the shortcut
        // by this intent together with shortcutName.
        Intent launchGameBoxIntent = new Intent(ctx, SplashActivity.class);
        launchGameBoxIntent.setAction(Intent.ACTION_MAIN);
        launchGameBoxIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchGameBoxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchGameBoxIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent removeIntent = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchGameBoxIntent);
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        ctx.sendBroadcast(removeIntent);
    }

    /**
     * Writing the content to file.
     *
     * @param filename filename
     * @return if succeed
     */
    public static boolean writeFile(String filename, String content, String charsetName) {
        boolean flag = false;
        // A null content returns false without touching the file.
        if (content != null) {
            try {
                File tokenFile = new File(filename);
                // A directory at the target path is deleted first, so the file can be created in
                // its place.
                if (tokenFile.isDirectory()) {
                    deleteRecursively(tokenFile);
                }
                FileOutputStream fos = new FileOutputStream(tokenFile);
                try {
                    // An unknown charsetName throws UnsupportedEncodingException, which is an
                    // IOException, so that also ends in false.
                    fos.write(content.getBytes(charsetName));
                } finally {
                    fos.close();
                }
                flag = true;
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;

    }

    /**
     * Read the content in the specified file.
     *
     * @param sdFilePath  file path
     * @param charsetName charset
     * @return The content of the file.
     */
    public static String readFile(String sdFilePath, String charsetName) {
        String readSDFileData = "";
        File sdFile = new File(sdFilePath);

        // Returns "" for a missing path, a directory, or a read error.
        if (sdFile.exists() && !sdFile.isDirectory()) {
            try {
                FileInputStream sdFin = new FileInputStream(sdFile);
                // available() is taken as the file length, the bytes are read in one call, and
                // they are then decoded with charsetName.
                int length = sdFin.available();
                byte[] bytes = new byte[length];
                // 将文件读入到buffer中
                sdFin.read(bytes);
                readSDFileData = EncodingUtils.getString(bytes, charsetName);
                sdFin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new StringBuilder("sdFilePath: ").append(
                    sdFilePath).toString();
            new StringBuilder("readSDFileData: ").append(
                    readSDFileData).toString();
        }
        return readSDFileData;
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        try {
            // Copies in 8 KB chunks until end of stream. Both streams are closed in finally even
            // if a read or write throws, and that exception still propagates while close failures
            // are ignored.
            final byte[] buffer = new byte[8192];
            int read = -1;
            while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignore) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static String getProcessName(Context cxt, int pid) {

        ActivityManager mgr = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Returns the name of the running process with this pid, or "" when none matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : mgr.getRunningAppProcesses()) {

            if (procInfo.pid == pid) {
                return procInfo.processName;
            }

        }

        return "";

    }

    private static boolean deleteRecursively(File f) {
        // listFiles returns null for a plain file, which is then deleted directly. For a
        // directory, children are removed depth first and the directory last, since a non-empty
        // directory cannot be deleted. The result is true whatever the individual deletes return.
        File[] fs = f.listFiles();

        if (fs == null) {
            f.delete();
            return true;
        }

        for (File one : fs) {
            if (one.isDirectory()) {
                deleteRecursively(one);
            } else {
                // should not contain directory here
                one.delete();
            }
        }
        f.delete();
        return true;
    }

    public static void setMaxInputLength(EditText et, int length) {
        // Replaces any filters already on the field with this single length limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Because T is erased, the cast is unchecked, which lets a checked Throwable be thrown without
     * a throws clause at the call site. The RuntimeException return type only lets callers write
     * throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
