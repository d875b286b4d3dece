package com.baidu.gamebox;

/**
 * Values of the "index" extra that GameBoxActivity.handleIntent dispatches on. 0 is left out, so a
 * missing extra matches nothing.
 */
public final class LaunchIndex {
    public static final int INDEX_DOWNLOAD = 1;
    public static final int INDEX_MINE = 2;
    public static final int INDEX_PUSH = 3;
    public static final int INDEX_DOWNLOAD_NOTIFY = 4;
    public static final int INDEX_DOWNLOAD_TICKER = 5;
    public static final int INDEX_ALARM_NOTIFY = 6;
    // sent to GameBoxReceiver when a notification is cleared
    public static final int INDEX_DELETE_DOWNLOAD_NOTI = 7;
    public static final int INDEX_DELETE_UPDATE_NOTI = 8;
}
