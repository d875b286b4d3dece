/*
 * Turns push broadcasts into status-bar notifications and keeps the push service running.
 * onReceive parses the message extra into a PushMessage. loadIconAndShow then fetches the icon
 * asynchronously, and PushImageCallback calls showNotification with the bitmap or with null. Token
 * broadcasts are cached in the static pushToken and persisted through PushPrefs. Boot and restart
 * broadcasts start the push service when pushes are enabled.
 */
package com.baidu.gamebox.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.gamebox.GameBoxConstants;
import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.R;
import com.baidu.keepalive.KeepAliveManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

import org.json.JSONObject;

public class GameBoxPushReceiver extends BroadcastReceiver {

    public static String pushToken = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The message arrives as a JSON string in the message extra; a parse error or a missing
        // required key throws, is swallowed below, and the message is dropped without a
        // notification.
        if (action.equals("com.baidu.gamebox.push.MESSAGE_ACTION")) {
            try {
                Bundle bundle = intent.getExtras();
                JSONObject jsonobject = new JSONObject(bundle.getString("message"));
                PushMessage message = new PushMessage();
                // Only the presence of the check key matters, not its value; showNotification
                // forwards it as true.
                message.check = jsonobject.has("check");
                // Without an op field nothing is built or shown.
                if (jsonobject.has("op")) {
                    int type = jsonobject.getInt("op");
                    message.op = type;
                    // Falls back to the built-in push title when the title is absent or empty.
                    if (!(jsonobject.has("title") && !TextUtils.isEmpty(jsonobject.getString("title")))) {
                        message.title = context.getResources().getString(R.string.vspushtitle);
                    } else {
                        message.title = jsonobject.getString("title");
                    }
                    switch (type) {
                        // Game messages need content, gn, pn, ic and id; if any is missing,
                        // getString throws before anything is shown.
                        case 0:
                            message.tag = "games";
                            message.type = 10000;
                            message.content = jsonobject.getString("content");
                            message.gameName = jsonobject.getString("gn");
                            message.text = jsonobject.getString("content");
                            message.packageName = jsonobject.getString("pn");
                            message.iconUrl = jsonobject.getString("ic");
                            message.id = jsonobject.getString("id");
                            // The message is parsed even when pushes are switched off, but it is
                            // only shown when they are on.
                            if (PushPrefs.getInstance(context).isPushEnabled()) {
                                loadIconAndShow(context, message);
                            }
                            break;
                        // Update messages set no icon URL, so loadIconAndShow posts them at once
                        // with the launcher icon.
                        case 1:
                            message.tag = "pushupdate";
                            message.content = jsonobject.getString("content");
                            message.type = 20000;
                            if (PushPrefs.getInstance(context).isPushEnabled()) {
                                loadIconAndShow(context, message);
                            }
                            break;
                        // Any other op value is ignored.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        } else if (action.equals("com.baidu.gamebox.push.TOKEN_ACTION")) {
            Bundle bundle = intent.getExtras();
            // The static field keeps the latest token for this process, while the copy saved in
            // PushPrefs survives restarts.
            pushToken = bundle.getString("token");
            // Only a changed token is saved and reported to KeepAliveManager, so a repeated
            // delivery of the same token changes nothing.
            if (!pushToken.equals(PushPrefs.getInstance(context).getToken())) {
                PushPrefs.getInstance(context).saveToken(pushToken);
                KeepAliveManager.onTokenChanged(context);
            }
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            if (PushPrefs.getInstance(context).isPushEnabled()) {
                // setPackage keeps this implicit service intent inside the app's own package.
                context.startService(new Intent("com.baidu.gamebox.push.GAMEBOX_PUSH_SERVICE").setPackage(context.getPackageName()));
            }
        } else if (action.equals("com.baidu.gamebox.restart")) {
            if (PushPrefs.getInstance(context).isPushEnabled()) {
                context.startService(new Intent("com.baidu.gamebox.push.GAMEBOX_PUSH_SERVICE").setPackage(context.getPackageName()));
            }
        }
    }

    /**
     * Builds and posts the notification for one message; a null bitmap means the launcher icon is
     * shown. It is called directly for messages without an icon and from PushImageCallback after
     * an icon load.
     */
    static void showNotification(Context context, PushMessage message, Bitmap bitmap) {
        // do push stats
        com.baidu.mobstat.b.a(context, "PUSH_ARRIVE", String.valueOf(message.type));
        Notification notification = new Notification();
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        if (bitmap == null) {
            rv.setImageViewResource(R.id.push_image_icon, R.drawable.ic_launcher);
        } else {
            rv.setImageViewBitmap(R.id.push_image_icon, bitmap);
        }
        rv.setTextViewText(R.id.push_title, message.title);
        rv.setTextViewText(R.id.push_text, message.content);

        Bundle instaceBundle = new Bundle();
        // id starts as VSPush and is overwritten with the message id for game messages (op 0).
        instaceBundle.putString("id", "VSPush");
        instaceBundle.putString("title", message.title);
        instaceBundle.putString("content", message.content);
        instaceBundle.putInt("type", message.type);
        instaceBundle.putInt("index", GameBoxConstants.ITEM_HOME);
        if (message.op == 0) {
            instaceBundle.putString("id", message.id);
            instaceBundle.putString("packagename", message.packageName);
        }

        // check is added only when true, so for other messages the activity finds the key absent
        // rather than false.
        if (true == message.check) {
            instaceBundle.putBoolean("check", message.check);
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(instaceBundle);
        intent.setClassName(context.getApplicationInfo().packageName,
                GameBoxActivity.class.getName());
        // The op doubles as the request code, so game and update notifications keep separate
        // PendingIntents; FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same
        // op.
        notification.contentIntent = PendingIntent.getActivity(context, message.op, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentView = rv;
        notification.when = System.currentTimeMillis();
        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;
        // Marked ongoing and also cleared when the user taps it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = message.content;

        NotificationManager mgr = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The tag plus the fixed id 1 means each new message replaces the previous one with the
        // same tag, so at most one games and one pushupdate notification are visible.
        mgr.notify(message.tag, 1, notification);
    }

    private static HashMap<String, Integer> typeCodes = new HashMap<String, Integer>();
    /**
     * Icons are cached in memory and on disk and downsampled by powers of two when decoded.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    /**
     * Asynchronous when an icon URL is set: PushImageCallback posts the notification after the
     * load either succeeds or fails.
     */
    private void loadIconAndShow(final Context context, final PushMessage message) {
        if (!TextUtils.isEmpty(message.iconUrl)) {
            ImageLoader.getInstance().loadImage(message.iconUrl, displayOptions,
                    new PushImageCallback(this, context, message));
        } else {
            showNotification(context, message, null);
        }
    }
}
