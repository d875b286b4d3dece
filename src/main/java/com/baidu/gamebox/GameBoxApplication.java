package com.baidu.gamebox;

import com.baidu.gamebox.util.Utils;
import com.baidu.vslib.app.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
     * Image URIs of this scheme name an installed package; UriImageFetcher streams its icon.
     */
    public static final String PACKAGE_SCHEME = "package://";

    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc().build();

    public static String iconUri(String packageName)
    {
        return PACKAGE_SCHEME + packageName;
    }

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
        AlarmScheduler.getInstance().init(getApplicationContext());
        backgroundThread.start();
    }

    /**
     * The loader is configured by backgroundThread; when the splash gets here first, the same
     * configuration runs on the calling thread.
     */
    public void initImageLoader()
    {
        if (!ImageLoader.getInstance().isInited())
        {
            backgroundThread.run();
        }
    }

    /**
     * With the clean-cache setting on, each start empties the image caches.
     */
    public void clearCache()
    {
        if (AppSettings.getInstance().isCleanCache())
        {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
        }
    }
}
