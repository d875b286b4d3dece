/* Stand-in for the account SDK's CommonUtils: checks of entered text and opening a web page. */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    protected CommonUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** 6 to 14 characters, no spaces. */
    public static boolean isValidPassword(String s) {
        return s != null && s.length() >= 6 && s.length() <= 14 && !s.contains(" ");
    }

    public static boolean isValidEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return isValidEmail(s);
    }

    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
