/*
 * Describes the local_game table, whose rows each hold a package's metadata, usage and traffic
 * counters, update-ignore settings, favorite-game fields and four spare extra columns. The private
 * Columns names feed the content URI suffix, a 37-column projection, an identity projection map
 * and the CREATE TABLE SQL. The projection and the table hold the same 37 columns but in different
 * orders, so cursor indexes follow PROJECTION, not table order. LocalGameEntry writes these
 * columns through literal key strings, so renaming a column here means changing those strings as
 * well.
 */
package com.baidu.gamebox.db;

import android.net.Uri;

import java.util.HashMap;

/**
 * 本地游戏列定义
 */
public final class LocalGameColumns {
    /**
     * Resolved when the class first loads, by appending local_game as one path segment to the
     * provider's base URI.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(GameBoxProvider.CONTENT_URI,
            "local_game");

    /**
     * Declared without an initializer, so it is null until some caller assigns a map; passing it
     * to populateProjectionMap before then throws a NullPointerException.
     */
    public static HashMap<String, String> PROJECTION_MAP;

    /**
     * Adds one identity entry per column so requested names pass through unchanged. CATEGORY is
     * put twice, once after FINGER_PRINT and again at the end; the second put replaces an equal
     * value, so the map ends with 37 keys, the same set as PROJECTION.
     */
    public static void populateProjectionMap(HashMap<String, String> map) {
        map.put(Columns._ID, Columns._ID);
        map.put(Columns.APP_LABEL, Columns.APP_LABEL);
        map.put(Columns.PACKAGE_NAME, Columns.PACKAGE_NAME);
        map.put(Columns.OPEN_TIMES, Columns.OPEN_TIMES);
        map.put(Columns.LAST_OPEN_TIME, Columns.LAST_OPEN_TIME);
        map.put(Columns.LAST_USAGE_TIME, Columns.LAST_USAGE_TIME);
        map.put(Columns.LAST_WIFI_TRAFFIC, Columns.LAST_WIFI_TRAFFIC);
        map.put(Columns.LAST_MOBILE_TRAFFIC, Columns.LAST_MOBILE_TRAFFIC);
        map.put(Columns.TOTAL_USAGE_TIME, Columns.TOTAL_USAGE_TIME);
        map.put(Columns.SORT_VALUE, Columns.SORT_VALUE);

        map.put(Columns.FIRST_OPEN_TIME, Columns.FIRST_OPEN_TIME);
        map.put(Columns.TOTAL_WIFI_TRAFFIC, Columns.TOTAL_WIFI_TRAFFIC);
        map.put(Columns.TOTAL_MOBILE_TRAFFIC, Columns.TOTAL_MOBILE_TRAFFIC);
        map.put(Columns.MARKET_ID, Columns.MARKET_ID);
        map.put(Columns.MARKET_NAME, Columns.MARKET_NAME);
        map.put(Columns.UPDATE_IGNORED, Columns.UPDATE_IGNORED);
        map.put(Columns.IGNORED_VERSION_CODE, Columns.IGNORED_VERSION_CODE);
        map.put(Columns.FINGER_PRINT, Columns.FINGER_PRINT);
        map.put(Columns.CATEGORY, Columns.CATEGORY);
        map.put(Columns.EXTRA1, Columns.EXTRA1);
        map.put(Columns.EXTRA2, Columns.EXTRA2);
        map.put(Columns.EXTRA3, Columns.EXTRA3);
        map.put(Columns.EXTRA4, Columns.EXTRA4);

        map.put(Columns.APP_ID, Columns.APP_ID);
        map.put(Columns.APK_ID, Columns.APK_ID);
        map.put(Columns.APP_CHANNEL_NAME, Columns.APP_CHANNEL_NAME);
        map.put(Columns.VERSION_CODE, Columns.VERSION_CODE);
        map.put(Columns.VERSION_NAME, Columns.VERSION_NAME);
        map.put(Columns.APP_SIZE, Columns.APP_SIZE);
        map.put(Columns.PUBLIC_SOURCE_DIR, Columns.PUBLIC_SOURCE_DIR);
        map.put(Columns.FLAG_SYSTEM, Columns.FLAG_SYSTEM);
        map.put(Columns.UID, Columns.UID);
        map.put(Columns.SORT_KEY, Columns.SORT_KEY);
        map.put(Columns.FLAG, Columns.FLAG);
        map.put(Columns.TYPE_ID, Columns.TYPE_ID);
        map.put(Columns.LABEL, Columns.LABEL);
        map.put(Columns.RATING, Columns.RATING);
        map.put(Columns.CATEGORY, Columns.CATEGORY);
    }

    /**
     * Nested private interface: its constants are implicitly public static final, but only this
     * class can name them.
     */
    private interface Columns {
        /**
         * Spelled _ID in upper case rather than taken from BaseColumns; SQL statements match it to
         * any casing of the name, while the projection map keys it exactly as written.
         */
        static final String _ID = "_ID";
        /**
         * APP_LABEL holds app_name and LABEL holds app_label, so a value written under app_label
         * lands in LABEL's column, not APP_LABEL's.
         */
        static final String APP_LABEL = "app_name";
        static final String PACKAGE_NAME = "pkg_name";
        static final String LABEL = "app_label";
        /**
         * 应用成绩
         */
        static final String RATING = "app_rating";
        /**
         * 专题
         */
        static final String CATEGORY = "app_category";

        /**
         * 打开总次数
         */
        static final String OPEN_TIMES = "open_times";
        /**
         * 最后一次打开时间
         */
        static final String LAST_OPEN_TIME = "last_open_time";

        /**
         * 最后一次使用时长
         */
        static final String LAST_USAGE_TIME = "last_usage_time";
        /**
         * 最后一次Wifi消耗流量
         */
        static final String LAST_WIFI_TRAFFIC = "last_wifi_traffic";
        /**
         * 最后一次移动网络流量
         */
        static final String LAST_MOBILE_TRAFFIC = "last_mobile_traffic";
        /**
         * 总使用时长(单位： 毫秒)
         */
        static final String TOTAL_USAGE_TIME = "total_usage_time";
        /**
         * 排序字段
         */
        static final String SORT_VALUE = "sort_value";
        /** 首次启动时间 */
        static final String FIRST_OPEN_TIME = "first_open_time";
        /** 总WiFi流量 */
        static final String TOTAL_WIFI_TRAFFIC = "total_wifi_traffic";
        /** 总移动流量 */
        static final String TOTAL_MOBILE_TRAFFIC = "total_mobile_traffic";
        static final String MARKET_ID = "app_market_id";
        static final String MARKET_NAME = "app_market_name";
        // 应用是否被设置为忽略更新
        static final String UPDATE_IGNORED = "app_update_ignored";
        // 忽略应用版本代码
        static final String IGNORED_VERSION_CODE = "ignored_version_code";

        /* 指纹保存 */
        static final String FINGER_PRINT = "app_finger_print";
        // 收藏游戏所需字段
        static final String APP_ID = "app_id";
        static final String APK_ID = "apk_id";
        static final String APP_CHANNEL_NAME = "app_ch_locallized_name";
        static final String VERSION_CODE = "app_version_code";
        static final String VERSION_NAME = "app_version_name";
        static final String APP_SIZE = "app_size";
        static final String PUBLIC_SOURCE_DIR = "app_public_source_dir";
        static final String FLAG_SYSTEM = "app_flag_system";
        static final String UID = "app_uid";
        static final String SORT_KEY = "app_sort_key";
        static final String FLAG = "app_flag";
        /**
         * Stored as INTEGER; LocalGameEntry writes its appType here for package data and a fixed 1
         * for favorite data.
         */
        static final String TYPE_ID = "app_type";

        /**
         * Four spare TEXT columns; in LocalGameEntry only extra1 is written, through
         * buildUsageValues.
         */
        static final String EXTRA1 = "extra1";
        static final String EXTRA2 = "extra2";
        static final String EXTRA3 = "extra3";
        static final String EXTRA4 = "extra4";
    }

    /**
     * Grouped differently from the CREATE TABLE order: for example FINGER_PRINT is index 17 here
     * but the 32nd column (index 31) in the table. A new column has to be added here, in
     * populateProjectionMap and in getCreateTableSql. The trailing comma is legal Java and adds no
     * element.
     */
    public static final String[] PROJECTION = new String[] {
            // 基本信息
            Columns._ID, Columns.APP_LABEL, Columns.PACKAGE_NAME,
            // 使用情况
            Columns.OPEN_TIMES, Columns.LAST_OPEN_TIME, Columns.LAST_USAGE_TIME,
            Columns.LAST_WIFI_TRAFFIC, Columns.LAST_MOBILE_TRAFFIC, Columns.TOTAL_USAGE_TIME,
            Columns.SORT_VALUE, Columns.FIRST_OPEN_TIME, Columns.TOTAL_WIFI_TRAFFIC,
            Columns.TOTAL_MOBILE_TRAFFIC, Columns.MARKET_ID, Columns.MARKET_NAME,
            // 更新选项
            Columns.UPDATE_IGNORED, Columns.IGNORED_VERSION_CODE, Columns.FINGER_PRINT,
            Columns.EXTRA1, Columns.EXTRA2, Columns.EXTRA3, Columns.EXTRA4,
            // 用来存储收藏游戏的信息
            Columns.APP_ID, Columns.APK_ID, Columns.APP_CHANNEL_NAME, Columns.VERSION_CODE,
            Columns.VERSION_NAME, Columns.APP_SIZE, Columns.PUBLIC_SOURCE_DIR, Columns.FLAG_SYSTEM,
            Columns.UID, Columns.SORT_KEY, Columns.FLAG, Columns.TYPE_ID, Columns.LABEL,
            Columns.RATING, Columns.CATEGORY,
    };

    private static final String TABLE_NAME = "local_game";

    /**
     * Builds the statement with all 37 columns; every column but EXTRA4 ends with a comma, and the
     * final append closes the list. Times, durations, traffic and size use LONG, which gets
     * NUMERIC affinity in SQLite, while counters, flags and codes use INTEGER. With no IF NOT
     * EXISTS, running it against an existing local_game table fails.
     */
    public static String getCreateTableSql() {
        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE ");
        tableSql.append(TABLE_NAME);
        tableSql.append("(");
        tableSql.append(Columns._ID);
        tableSql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

        tableSql.append(Columns.APP_LABEL);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.PACKAGE_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.OPEN_TIMES);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.LAST_OPEN_TIME);
        tableSql.append(" LONG,");
        tableSql.append(Columns.LAST_USAGE_TIME);
        tableSql.append(" LONG,");
        tableSql.append(Columns.LAST_WIFI_TRAFFIC);
        tableSql.append(" LONG,");
        tableSql.append(Columns.LAST_MOBILE_TRAFFIC);
        tableSql.append(" LONG,");
        tableSql.append(Columns.TOTAL_USAGE_TIME);
        tableSql.append(" LONG,");
        tableSql.append(Columns.SORT_VALUE);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.FIRST_OPEN_TIME);
        tableSql.append(" LONG,");
        tableSql.append(Columns.TOTAL_WIFI_TRAFFIC);
        tableSql.append(" LONG,");
        tableSql.append(Columns.TOTAL_MOBILE_TRAFFIC);
        tableSql.append(" LONG,");
        tableSql.append(Columns.MARKET_ID);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.MARKET_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.UPDATE_IGNORED);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.IGNORED_VERSION_CODE);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.APP_ID);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.APK_ID);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.APP_CHANNEL_NAME);
        tableSql.append(" TEXT,");

        tableSql.append(Columns.FLAG);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.FLAG_SYSTEM);
        tableSql.append(" INTEGER,");

        tableSql.append(Columns.PUBLIC_SOURCE_DIR);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.APP_SIZE);
        tableSql.append(" LONG,");
        tableSql.append(Columns.SORT_KEY);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.UID);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.VERSION_CODE);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.VERSION_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.TYPE_ID);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.LABEL);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.RATING);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.FINGER_PRINT);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.CATEGORY);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.EXTRA1);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.EXTRA2);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.EXTRA3);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.EXTRA4);
        tableSql.append(" TEXT");

        tableSql.append(");");
        return tableSql.toString();
    }
}
