package com.baidu.gamebox.push;

/**
 * A push message as the receiver reads it from the message JSON.
 */
public final class PushMessage {

    /** The app's id at the push server. */
    public static int appId = 1;

    public boolean check;
    public int op;
    public String title;
    public String tag;
    public int type;
    public String content;
    public String gameName;
    public String text;
    public String packageName;
    public String iconUrl;
    public String id;
}
