package com.baidu.gamebox;

import com.baidu.gamebox.util.Utils;
import com.baidu.vslib.app.BaseApplication;

/**
 * getInstance2 stays null until onCreate; DailyCheckTask checks it for that reason.
 */
public class GameBoxApplication extends BaseApplication
{
    public static final String TAG = GameBoxApplication.class.getSimpleName();

    private static GameBoxApplication instance = null;

    public static GameBoxApplication getInstance2()
    {
        return instance;
    }

    private Thread backgroundThread;

    /**
     * The thread is built here but only started in onCreate.
     */
    public GameBoxApplication()
    {
        backgroundThread = new ImageLoaderThread(this);
    }

    public void onCreate()
    {
        super.onCreate();
        // instance is set before the thread starts, so the thread can already see it.
        instance = this;
        Utils.incrementStartCount(getApplicationContext());
        backgroundThread.start();
    }
}
