/*
 * Describes the favor_game table: its content URI under the provider's base URI, a fixed column
 * projection, an identity projection map and the SQL that creates it. The private Columns names
 * feed all of them. PROJECTION lists the same 15 columns in the same order as the CREATE TABLE
 * statement, so a cursor built from PROJECTION has column indexes that match table order.
 */
package com.baidu.gamebox.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * 收藏游戏列定义
 */
public final class FavorGameColumns implements BaseColumns {
    /**
     * Resolved when the class first loads, by appending favor_game as one path segment to the
     * provider's base URI.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(GameBoxProvider.CONTENT_URI,
            "favor_game");

    /**
     * Starts empty and gets entries only when passed to populateProjectionMap; it is public,
     * static and mutable, so all code shares this one instance.
     */
    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    /**
     * Puts one identity entry per column, with each name mapped to itself, so a lookup returns the
     * column name unchanged. It also adds _COUNT, which PROJECTION and the table do not list,
     * giving 16 entries against 15 columns. Calling it again on the same map overwrites equal
     * values and leaves the size unchanged.
     */
    public static void populateProjectionMap(HashMap<String, String> map) {
        map.put(Columns.COL_ID, Columns.COL_ID);
        map.put(Columns.COL_COUNT, Columns.COL_COUNT);
        map.put(Columns.COL_APP_ID, Columns.COL_APP_ID);
        map.put(Columns.COL_APK_ID, Columns.COL_APK_ID);
        map.put(Columns.COL_APP_NAME, Columns.COL_APP_NAME);
        map.put(Columns.COL_APP_LABEL, Columns.COL_APP_LABEL);
        map.put(Columns.COL_PACKAGE_NAME, Columns.COL_PACKAGE_NAME);
        map.put(Columns.COL_VERSION_CODE, Columns.COL_VERSION_CODE);
        map.put(Columns.COL_VERSION_NAME, Columns.COL_VERSION_NAME);
        map.put(Columns.COL_APP_SIZE, Columns.COL_APP_SIZE);

        map.put(Columns.COL_APP_RATING, Columns.COL_APP_RATING);
        map.put(Columns.COL_APP_ICON, Columns.COL_APP_ICON);
        map.put(Columns.COL_APP_DOWNLOAD_COUNT, Columns.COL_APP_DOWNLOAD_COUNT);
        map.put(Columns.COL_DOWNLOAD_URL, Columns.COL_DOWNLOAD_URL);
        map.put(Columns.COL_APP_FINGER_PRINT, Columns.COL_APP_FINGER_PRINT);
        map.put(Columns.COL_APP_TAGS, Columns.COL_APP_TAGS);
    }

    /**
     * Nested private interface, so its implicitly public static final names are visible only
     * inside this class; outside code reaches the column names only through PROJECTION, the map or
     * the SQL.
     */
    private interface Columns {
        static final String COL_ID = BaseColumns._ID;
        static final String COL_COUNT = BaseColumns._COUNT;
        static final String COL_APP_ID = "app_id";
        static final String COL_APK_ID = "apk_id";
        static final String COL_APP_NAME = "app_name";
        static final String COL_APP_LABEL = "app_label";
        static final String COL_VERSION_CODE = "app_version_code";
        static final String COL_VERSION_NAME = "app_version_name";
        static final String COL_PACKAGE_NAME = "pkg_name";
        static final String COL_APP_SIZE = "app_size";
        static final String COL_DOWNLOAD_URL = "app_download_url";
        static final String COL_APP_RATING = "app_rating";
        static final String COL_APP_DOWNLOAD_COUNT = "app_download_count";
        static final String COL_APP_ICON = "app_icon";
        static final String COL_APP_FINGER_PRINT = "app_finger_print";
        static final String COL_APP_TAGS = "app_tags";
    }

    public static final String[] PROJECTION = new String[] { Columns.COL_ID, Columns.COL_APP_ID,
            Columns.COL_APK_ID, Columns.COL_APP_NAME, Columns.COL_APP_LABEL,
            Columns.COL_PACKAGE_NAME, Columns.COL_VERSION_CODE, Columns.COL_VERSION_NAME,
            Columns.COL_APP_SIZE, Columns.COL_APP_RATING, Columns.COL_APP_ICON,
            Columns.COL_APP_DOWNLOAD_COUNT, Columns.COL_DOWNLOAD_URL, Columns.COL_APP_FINGER_PRINT,
            Columns.COL_APP_TAGS
    };

    private static final String TABLE_NAME = "favor_game";

    /**
     * Builds one statement column by column; every column but the last ends with a comma, and the
     * final append closes the list. LONG is not an SQLite type name, and because it contains none
     * of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, SQLite gives those columns NUMERIC
     * affinity. There is no IF NOT EXISTS, so running it when favor_game already exists fails.
     */
    public static String getCreateTableSql() {
        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE ");
        tableSql.append(TABLE_NAME);
        tableSql.append("(");
        tableSql.append(Columns.COL_ID);
        tableSql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        tableSql.append(Columns.COL_APP_ID);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APK_ID);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_LABEL);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_PACKAGE_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_VERSION_CODE);
        tableSql.append(" LONG,");
        tableSql.append(Columns.COL_VERSION_NAME);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_SIZE);
        tableSql.append(" LONG,");
        tableSql.append(Columns.COL_APP_RATING);
        tableSql.append(" INTEGER,");
        tableSql.append(Columns.COL_APP_ICON);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_DOWNLOAD_COUNT);
        tableSql.append(" LONG,");
        tableSql.append(Columns.COL_DOWNLOAD_URL);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_FINGER_PRINT);
        tableSql.append(" TEXT,");
        tableSql.append(Columns.COL_APP_TAGS);
        tableSql.append(" INTEGER");

        tableSql.append(");");
        return tableSql.toString();
    }
}
