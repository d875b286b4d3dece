/*
 * Application base class that keeps a weak static reference to itself, set in the constructor so
 * getInstance can return it before onCreate runs. onCreate passes the application to
 * Constants.init and AppInfo.init, then installs CrashHandler as the default handler for uncaught
 * exceptions. restartApp relies on that reference to schedule an activity launch and then end the
 * process.
 */
package com.baidu.vslib.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.b;
import com.baidu.vslib.util.AppInfo;
import com.baidu.vslib.util.Constants;
import com.baidu.vslib.util.VslibUtils;

import java.lang.ref.WeakReference;

/**
 * 基类Application
 * 
 * @Description: 添加全局异常处理
*/
public class BaseApplication extends Application {
	private static final String TAG = VslibUtils.getSimpleName(BaseApplication.class);
	
	// 用弱引用WeakReference引用Application类
	private static WeakReference<BaseApplication> instance = null;

	long lastTime = 0;
	
	/**
	 * 判断异常本身或其cause链中是否有OutOfMemoryError。
	 */
	static boolean isOutOfMemoryError(Throwable e) {
		// Compares exact classes, so subclasses of OutOfMemoryError do not match. The error itself
		// is checked first, then each cause in turn; for example, a RuntimeException wrapping an
		// OutOfMemoryError returns true on its first cause.
		if (OutOfMemoryError.class.equals(e.getClass())) {
			return true;
		}
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
			if (OutOfMemoryError.class.equals(cause.getClass())) {
				return true;
			}
		}
		return false;
	}

	public static BaseApplication getInstance() {
		// Null when no instance was constructed or the referent has been collected.
		return instance != null ? instance.get() : null;
	}

	public BaseApplication() {
		// 这里用弱引用，Application在被GC销毁的时候，instance会自动为null。
		instance = new WeakReference<BaseApplication>(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Constants.init(this);
		AppInfo.init(this);

		// 异常处理
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		
		// 增加MOBSTAT统计接口
		b.a(Constants.mobStatAppKey);
	}

	public static String getChannel() {
		String channel = null;
		return channel;
	}

	Class<? extends Activity> restartActivity = null;

	long restartIntervalMs = 60000L;

	/**
	 * 重启程序，注：只会重启某一类的activity。
	 * 
	 * @param activityClass 重启后打开的activity
	 */
	public static void restartApp(Class<? extends Activity> activityClass) {
		// Requires a live instance, because getInstance returns null otherwise. The alarm is set
		// before System.exit, so the launch of activityClass is left to AlarmManager after the
		// process ends.
		BaseApplication application = BaseApplication.getInstance();
		Intent intent = new Intent(application.getApplicationContext(),
				activityClass);
		PendingIntent restartIntent = PendingIntent.getActivity(application
				.getBaseContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

		// 设置100ms后定时起来。
		// 后面的值是个绝对值，因此需要经过currentTimeMillis换算
		((AlarmManager) application.getSystemService(Context.ALARM_SERVICE))
				.set(AlarmManager.RTC, 100L + System.currentTimeMillis(),
						restartIntent);

		// 退出程序
		System.exit(2);
	}
}
