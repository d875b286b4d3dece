/*
 * Opens and migrates local_game.db, the database behind GameBoxProvider. New installs get the
 * local_game, favor_game and game_alarm tables; older schemas are stepped up to version 8.
 * onUpgrade uses cumulative version checks, so each block applies to every older version, and an
 * upgrade from version 1 runs all of them in order.
 */
package com.baidu.gamebox.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamebox.LocalDbManager;

public final class GameBoxOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "local_game.db";

    private static final int DB_VERSION = 8;

    public GameBoxOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening a writable database here makes creation or upgrade happen in the constructor
        // instead of on the first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(LocalGameColumns.getCreateTableSql());
            db.execSQL(FavorGameColumns.getCreateTableSql());
            db.execSQL(ClientUsageTable.getCreateTableSql());
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Left empty, so opening a database with a newer stored version keeps its schema instead of
     * the base class throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {

        if (oldVersion <= 1) {
            LocalDbManager.setLocalDbSynced(false);
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_id TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_ch_locallized_name TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_flag INTEGER");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_flag_system INTEGER");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_public_source_dir TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_size LONG");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_sort_key TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_uid INTEGER");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_version_code INTEGER");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_version_name TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_type INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_label TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_rating INTEGER DEFAULT -1");
            // An upgrade from version 1 adds the columns, then empties local_game and marks it
            // unsynced through LocalDbManager.
            db.execSQL("DELETE FROM local_game");
        }
        if (oldVersion <= 2) {
            db.execSQL(FavorGameColumns.getCreateTableSql());
            db.execSQL(ClientUsageTable.getCreateTableSql());
        }
        if (oldVersion <= 3) {
            // favor_game needs the column only when the upgrade starts at exactly 3; from 1 or 2
            // the block above has just created the table.
            if (oldVersion == 3) {
                db.execSQL("ALTER TABLE favor_game ADD COLUMN app_finger_print TEXT");
            }
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_finger_print TEXT");
            db.execSQL("ALTER TABLE local_game ADD COLUMN app_category TEXT");
        }
        if (oldVersion <= 6) {
            // Any failure here, for instance a column that already exists, is ignored, so these
            // statements tolerate schemas that already have apk_id.
            try {
                db.execSQL("ALTER TABLE favor_game ADD COLUMN apk_id TEXT");
            } catch (Exception e) {
            }
            try {
                db.execSQL("ALTER TABLE local_game ADD COLUMN apk_id TEXT");
            } catch (Exception e) {
            }
        }
        // The current version is 8 and onUpgrade runs only for older stored versions, so this
        // block runs on every upgrade.
        if (oldVersion <= 8) {
            try {
                db.execSQL("UPDATE local_game SET app_type=2 WHERE app_type==0");
            } catch (Exception e) {
            }

        }
    }

}
