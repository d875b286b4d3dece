/*
 * Gives the notification senders their own names for LaunchIndex values; each constant equals the
 * one it is assigned from.
 */
package com.baidu.gamebox;

/**
 * "index" values used by the notification senders; see LaunchIndex.
 */
public final class IntentExtras {
    public static final int VALUE_COMMON = LaunchIndex.INDEX_DOWNLOAD;
    public static final int TAB_NOTIFICATION = LaunchIndex.INDEX_MINE;
    public static final int INDEX_ALARM_NOTIFY = LaunchIndex.INDEX_ALARM_NOTIFY;
    /**
     * These two resolve to 7 and 8, the indexes GameBoxReceiver acts on.
     */
    public static final int VALUE_NOTIFICATION = LaunchIndex.INDEX_DELETE_DOWNLOAD_NOTI;
    public static final int INTENT_PARAM_DELETE_NOTI = LaunchIndex.INDEX_DELETE_UPDATE_NOTI;
}
