/*
 * Schedules a daily check alarm and per-game reminder alarms, whose broadcasts go to
 * GameBoxReceiver, and shows the reminder notification. The single lazily created instance keeps
 * the context and AlarmManager that init sets, so init must run before any scheduling or showing.
 * scheduleAlarm stores a record keyed by clientId. showAlarmNotification shows a notification only
 * while that record exists and then deletes it, so each reminder shows at most once.
 */
package com.baidu.gamebox;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * 定时提醒处理类
 */
public class AlarmScheduler {
	public static final String TAG = AlarmScheduler.class.getSimpleName();

	private AlarmManager alarmManager;
	private Context context;

	private static AlarmScheduler instance;

	private AlarmScheduler() {
	}

	public static AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.context = context;
		this.alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * 24小时定时检查游戏列表更新
	 */
	public void scheduleDailyCheck() {
		Intent intent = new Intent(this.context, GameBoxReceiver.class);
		intent.setAction("com.baidu.gamebox.check");

		// The action, class and request code are the same on every call, so the PendingIntent
		// matches and scheduling again replaces the earlier repeating alarm instead of adding one.
		PendingIntent sender = PendingIntent.getBroadcast(this.context, 0,
				intent, 0);

		// 86,400,000 ms is one day. The first broadcast comes a day after the call on the elapsed
		// clock, so wall-clock changes do not move it.
		long firstTime = SystemClock.elapsedRealtime() + 24 * 60 * 60 * 1000L;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, 24 * 60 * 60 * 1000L, sender);
	}

	/**
	 * 安排开服提醒定时器
	 */
	public void scheduleAlarm(Context mcontext, long alertTime, String clientId,
			String appId, String apkId, String appName, String appServerName) {
		Intent intent = new Intent(mcontext, GameBoxReceiver.class);
		intent.setAction("com.baidu.gamebox.alarm");
		// 按appId区分Intent，使不同应用的提醒互不覆盖
		intent.setType(appId);

		// 扩展数据
		intent.putExtra("clientId", clientId);
		intent.putExtra("appId", appId);
		intent.putExtra("apkId", apkId);
		intent.putExtra("appName", appName);
		intent.putExtra("time", alertTime);
		intent.putExtra("serverName", appServerName);

		// Every game shares request code 0, so only the appId type keeps their PendingIntents
		// apart. Another call for the same appId resets that alarm's time.
		PendingIntent sender = PendingIntent.getBroadcast(this.context, 0,
				intent, 0);

		// 保存提醒记录
		LocalDbManager.insertClientUsage(Long.parseLong(clientId), alertTime);

		// 开服时间单位是秒，需转换为毫秒
		String message = "curr:" + (System.currentTimeMillis()) + ", alarm:"
				+ (alertTime * 1000L);
		// Long.parseLong above throws on a non-numeric clientId before this alarm is set. Example:
		// an alertTime of 1,000 s fires at 1,000,000 ms.
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				alertTime * 1000L, sender);
	}

	/**
	 * 显示提醒notification
	 */
	public void showAlarmNotification(long alarmTime, String clientId,
			String appId, String apkId, String appName, String appServerName) {
		String message = "handleAlarm:curr:" + (System.currentTimeMillis()) + ",time:"
				+ alarmTime + ", clientID:" + clientId + ", serName:"
				+ appServerName;
		// 判断本地提醒记录是否还存在，如果已经不存在则不弹出提醒
		if (!TextUtils.isEmpty(clientId)
				&& LocalDbManager.hasClientUsage(Long.parseLong(clientId))) {
			// Reached only for a non-empty clientId whose record is still stored, so a record
			// removed by an earlier notification makes later alarms for that id silent.
			String msg = context.getString(R.string.app_name)
					+ context.getString(R.string.appserver_notify);
			String notiContent = context.getString(R.string.appserver_noti_content, appName);

			// The id is appId plus 100000, so appId "37" gives 100037. A non-numeric appId leaves
			// 100000, and all such games share that one notification slot.
			int notiId = 100000;
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				notiId = Integer.parseInt(appId) + 100000;
			} catch (Exception e) {
			}
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.noti_icon,
					null, when);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.tickerText = msg;

			Intent resIntent = new Intent(context, GameBoxActivity.class);
			resIntent.putExtra("index", IntentExtras.INDEX_ALARM_NOTIFY);
			resIntent.putExtra("appId", appId);
			resIntent.putExtra("apkId", apkId);
			// The current time as action makes each intent distinct from older ones, and notiId as
			// request code ties it to this notification.
			resIntent.setAction("" + System.currentTimeMillis());
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					notiId, resIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// 通知被清除时发送广播
			Intent cancelIntent = new Intent(context, GameBoxReceiver.class);
			PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
					context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.deleteIntent = cancelPendingIntent;
			notification.setLatestEventInfo(context, msg, notiContent,
					contentIntent);

			try {
				// A failure here is printed and swallowed, so the record below is deleted even
				// when nothing was shown.
				notificationManager.notify(notiId, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}

			LocalDbManager.deleteClientUsage(Long.parseLong(clientId));
		}
	}
}
