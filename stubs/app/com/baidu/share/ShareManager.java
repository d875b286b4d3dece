/* Stand-in for the share SDK's ShareManager: hands the text to the system's ACTION_SEND chooser. */
package com.baidu.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;

public final class ShareManager {
    private static ShareManager instance;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Activity activity, String title, BaseApp app) {
        if (activity == null) {
            return;
        }
        String text = TextUtils.isEmpty(title)
                ? activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString() : title;
        if (app instanceof App && !TextUtils.isEmpty(((App) app).getDownloadUrl())) {
            text = text + " " + ((App) app).getDownloadUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, text));
    }
}
