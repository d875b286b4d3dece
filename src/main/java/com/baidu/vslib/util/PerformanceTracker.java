/*
 * Records start and stop times per tag in a map, measured against a startup time set by start().
 * mark records only after start() has been called, while stop and report work on whatever tags
 * exist. Each entry is a two-slot array whose second slot holds Long.MIN_VALUE until stop is
 * called.
 */
package com.baidu.vslib.util;

import java.util.HashMap;

/**
 * 性能监控类.
 * 在需要监控的代码区域加上mark和stop。
*/
public class PerformanceTracker {
    public static final String TAG = PerformanceTracker.class.getSimpleName();

    private static PerformanceTracker instance;

    private boolean enabled = false;

    public static PerformanceTracker getInstance() {
        if (instance == null) {
            instance = new PerformanceTracker();
        }
        return instance;
    }

    private PerformanceTracker() {
    }

    public final void start() {
        enabled = true;
        timestamps.put("startup", new Long[] { System.currentTimeMillis(), Long.MIN_VALUE });
    }

    /**
     * 声明监控打点.
     * @param perfTag 监控点标识
     */
    public final void mark(String perfTag) {
        if (enabled) {
            // Marking an existing tag replaces its range, so only the latest start is kept.
            Long[] timeRange = new Long[2];
            timeRange[0] = System.currentTimeMillis();
            timeRange[1] = Long.MIN_VALUE;
            timestamps.put(perfTag, timeRange);
        }
    }

    /**
     * 停止该打点标识的统计，在当前打点监控代码的结束位置调用.
     * @param perfTag
     */
    public final void stop(String perfTag) {
        // Tags never marked are ignored, and stop does not check enabled.
        Long[] timeRange = timestamps.get(perfTag);
        if (timeRange != null) {
            timeRange[1] = System.currentTimeMillis();
            timestamps.put(perfTag, timeRange);
        }
    }

    /**
     * 获取某打点标识的日志记录.
     * @param perfTag
     * @return 日志记录，没有该打点时返回"null"
     */
    public final String report(String perfTag) {
        // Offsets are measured from the startup start time. For example, startup at 1000, mark at
        // 1250 and stop at 1400 give start=250 ms stop=400 ms duration:150 ms; a base of 1 leaves
        // the values unscaled.
        long zero = Long.MIN_VALUE;
        Long[] startRange = timestamps.get("startup");
        if (startRange != null) {
            zero = startRange[0];
        }
        Long[] timeRange = timestamps.get(perfTag);
        StringBuilder sb = new StringBuilder();
        if (timeRange == null) {
            sb.append("null");
        } else {
            long startTime = timeRange[0];
            long stopTime = timeRange[1];
            long base = 1L;
            sb.append(String.format("perfTag:%s start=%d %s stop=%d %s duration:%d %s", perfTag,
                    (startTime - zero) / base, "ms", (stopTime - zero) / base, "ms", (stopTime - startTime) / base,
                    "ms"));
        }
        return sb.toString();
    }

    private final HashMap<String, Long[]> timestamps = new HashMap<String, Long[]>();

}
