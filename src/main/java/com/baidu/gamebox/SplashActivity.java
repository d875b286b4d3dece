/*
 * Splash screen shown for about 1.5 seconds. onCreate sets the layout, schedules the daily check
 * alarm, then posts SplashInitTask at once and SplashFinishTask after 1500 ms on the main thread.
 * onSplashFinish opens GameBoxActivity, and paused is false between onStart and onStop.
 */
package com.baidu.gamebox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

public class SplashActivity extends Activity
{
    private static final String TAG = SplashActivity.class.getSimpleName();
    boolean paused;

    /**
     * Keeps the status bar's height free at the top of the full-screen splash.
     */
    View fakeStatusBar;

    public SplashActivity()
    {
        paused = false;
    }

    // schedules DailyCheckReceiver once a day, first run one day from now
    void scheduleDailyCheck()
    {
        // Request code 0 with the same intent yields the same PendingIntent each time, so
        // setRepeating replaces the earlier alarm rather than adding a second one.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0,
                new Intent(this, DailyCheckReceiver.class), 0);
        ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 86400000L, 86400000L, broadcast);
    }

    protected void onCreate(Bundle bundle)
    {	

    	super.onCreate(bundle);
    	// An OutOfMemoryError while inflating the splash layout is swallowed; the splash then goes
    	// on without its layout, and fakeStatusBar stays null.
    	try 
    	{
    		setContentView(R.layout.splash);
    	}
    	catch (OutOfMemoryError e) 
    	{	
    	}
    	fakeStatusBar = findViewById(R.id.fake_status_bar);
    	scheduleDailyCheck();
    	final Handler mHandler = new Handler();
        mHandler.post(new SplashInitTask(this));
        mHandler.postDelayed(new SplashFinishTask(this), 1500L);
    }

    @Override
    protected void onStart()
    {
        paused = false;
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        paused = true;
    }

    /**
     * Opens the main screen; SplashFinishTask then finishes the splash.
     */
    void onSplashFinish()
    {
        startActivity(new Intent(this, GameBoxActivity.class));
    }


}
