/*
 * Per-game usage record: name, id, package name, open count and open time as plain fields.
 */
package com.baidu.gamebox.model.json;

/**
 * 本地游戏的使用统计
 */
public class JSONPlayStatistic {

    public String appname;
    public String id;
    public long open_count;
    public long open_time;
    public String package_name;
}
