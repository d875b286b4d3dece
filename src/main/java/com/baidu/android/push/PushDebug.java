/*
 * Global flag set by PushManager.register; when true, PushService logs each alarm delay.
 */
package com.baidu.android.push;

public final class PushDebug {

    public static boolean enabled = false;
}
