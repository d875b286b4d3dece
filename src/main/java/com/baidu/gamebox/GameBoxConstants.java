package com.baidu.gamebox;

/**
 * "index" value of a push notification; see LaunchIndex.
 */
public final class GameBoxConstants {
    public static final int ITEM_HOME = LaunchIndex.INDEX_PUSH;
}
