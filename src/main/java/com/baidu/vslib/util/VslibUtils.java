package com.baidu.vslib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 公共工具类
 */
public class VslibUtils {
    private static final String TAG = VslibUtils.class.getSimpleName();

    /**
     * 判断对象是否为某类型，并非空 注：包含子类.
     */
    public static <T> T castOrNull(Object obj, Class<T> type) {
        // Null input and a wrong type both give null. Instances of subclasses of type pass.
        return obj == null ? null : (type.isInstance(obj) ? type.cast(obj) : null);
    }

    /**
     * 判断字符串是否非空.
     * @param s 字符串
     * @return true字符串非空串，否则返回false。
     */
    public static boolean isNotEmpty(String s) {
        // Whitespace counts as content: " " is not empty.
        return s != null && s.length() > 0;
    }

    /**
     * Returns true if s is null or the empty string.
     * 
     * @param s
     *            String to check
     * @return true if s is null or the empty string
     */
    public static boolean isEmpty(String s) {
        return !isNotEmpty(s);
    }
    
    /**
     * 在主线程中执行.
     * 
     * @param run
     *            执行方法
     */
    public static void runOnUiThread(Runnable run) {
        // Always posts, even from the main thread, so run executes later, never inline.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(run);
    }

    /**
     * 弹出一个消息
     * 
     * @param context
     *            方法上下文
     * @param msg
     *            提示信息
     */
    public static void showToast(Context context, String msg) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 格式化文件大小
     * 
     * @param size
     *            文件大小，byte为单位
     * @return 格式化后的大小字符串
     */
    public static String formatSize(double size) {
        String[] unit = new String[] { "B", "KB", "MB", "GB", "TB" };
        int i = 0;
        // Stops at TB. For example, 1536 gives "1.50KB", and 2048 TB stays "2048.00TB". Negative
        // sizes stay in B. The default locale may print a comma as the separator.
        while (size >= 1024 && i < unit.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format("%.2f%s", size, unit[i]);
    }

    public static String getSimpleName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * 检测网络环境.
     * @param context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        //判断网络状态
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false.
        if (manager.getActiveNetworkInfo() != null) {
            connected = manager.getActiveNetworkInfo().isAvailable();
        }
        return connected;
    }
}
