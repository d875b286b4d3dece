/*
 * Opens app_downloads.db at schema version 109 and migrates older schemas in place. onCreate hands
 * table creation to DownloadDatabase. onUpgrade applies cumulative version thresholds, so a
 * database from any older version receives each later table and column in turn. onDowngrade reruns
 * the same checks.
 */
package com.baidu.gamebox.download;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.gamebox.util.Logger;

final class DownloadDbHelper extends SQLiteOpenHelper {
    final DownloadDatabase manager;

    public DownloadDbHelper(final DownloadDatabase manager, final Context context) {
        // Raising 109 makes existing installs go through onUpgrade, so each new schema step needs
        // a matching branch there.
        super(context, "app_downloads.db", null, 109);
        this.manager = manager;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        Log.v("DownloadResDB2", "populating new database");
        manager.createTables(db);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
        Log.i("DownloadResDB2", "Upgrading downloads database from version " + oldV + " to "
                + newV + ", which will destroy all old data");

        // Versions 100 and 101 lack the fragment and stat tables, so both are created. Other
        // versions up to 107 only receive the two newer download_stat columns. Failures there are
        // logged, so a column that already exists does not abort the upgrade.
        if ((oldV != 100) && (oldV != 101)) {
            if (oldV <= 107) {
                try {
                    db.execSQL("ALTER TABLE download_stat ADD COLUMN app_status_code INTEGER DEFAULT -1;");
                    db.execSQL("ALTER TABLE download_stat ADD COLUMN app_download_speed REAL DEFAULT 0.0;");
                } catch (SQLException e) {
                    Logger.error("DownloadResDB2", e.getMessage());
                }
            }
        } else {
            manager.createFragmentTable(db);
            manager.createStatTable(db);
        }

        // These tests are separate ifs, not else branches. Example: from 104, the two
        // download_stat columns are added, then pkg_name and finger_print with pkg_name filled in,
        // then the lowest_api columns, then game_apkid.
        if ((oldV == 100) || (oldV == 101)) {
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN lable TEXT;");
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN rating INTEGER DEFAULT -1;");
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN game_id TEXT;");
        }

        if (oldV == 102) {
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN game_id TEXT;");
            manager.createStatTable(db);
        }

        if (oldV == 103) {
            manager.createStatTable(db);
        }

        // This step has no try block, so an SQLException here leaves onUpgrade and ends the
        // migration.
        if (oldV <= 105) {
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN pkg_name TEXT;");
            db.execSQL("ALTER TABLE app_downloads ADD COLUMN finger_print TEXT;");
            // Copies each row's resId from downloads, matched on mid, into the new pkg_name
            // column; rows with no matching mid get NULL from the subquery.
            db.execSQL("UPDATE app_downloads SET pkg_name=(SELECT resId FROM downloads WHERE mid=app_downloads.mid);");
        }

        if (oldV <= 106) {
            try {
                db.execSQL("ALTER TABLE app_downloads ADD COLUMN lowest_api_code INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE app_downloads ADD COLUMN lowest_api_name TEXT;");
            } catch (SQLException e) {
                Logger.error("DownloadResDB2", e.getMessage());
            }
        }

        // Holds for every upgrade to 109; the catch lets the migration finish even when the column
        // is already present.
        if (oldV <= 109) {
            try {
                db.execSQL("ALTER TABLE app_downloads ADD COLUMN game_apkid INTEGER DEFAULT 0;");
            } catch (SQLException e) {
                Logger.error("DownloadResDB2", e.getMessage());
            }
        }
    }

    /**
     * Replaces SQLiteOpenHelper's default, which throws on downgrade. With oldVersion above 109,
     * none of onUpgrade's version tests match, so no table changes and only the stored version is
     * rewritten.
     */
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
