/*
 * Holds two public static timestamps that any code may set or read.
 */
package com.baidu.gamebox.util;

public final class Timing {
    public static long startTime;
    public static long endTime;
}
