/*
 * Describes the provider's game_alarm table: its content URI, its column names, the projection map
 * used to check query columns, and its CREATE statement.
 */
package com.baidu.gamebox.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class ClientUsageTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            GameBoxProvider.CONTENT_URI, "game_alarm");

    public static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String[] PROJECTION = new String[] {
            _ID,
            "time",
            "client_id",
            "client_type"
    };

    /**
     * Each column maps to itself, so query column names pass through unchanged; GameBoxProvider
     * fills PROJECTION_MAP through this at class load.
     */
    public static void populateProjectionMap(HashMap<String, String> map) {
        map.put(_ID, _ID);
        map.put(_COUNT, _COUNT);
        map.put("time", "time");
        map.put("client_id", "client_id");
        map.put("client_type", "client_type");
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE game_alarm(_id INTEGER PRIMARY KEY AUTOINCREMENT,time LONG,client_id TEXT,client_type TEXT);";
    }

}
