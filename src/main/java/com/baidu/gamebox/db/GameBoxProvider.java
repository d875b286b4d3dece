/*
 * Serves the local_game, favor_game and game_alarm tables through one content authority.
 * Transactions and batching are left to SQLiteContentProvider; only the per-table SQL is done
 * here. A UriMatcher turns each URI into a table code. Inserts, updates and deletes act only on
 * the collection URIs, while queries also accept a trailing numeric id, which becomes an extra _id
 * condition with its own argument. Every write notifies the table's content URI, and every query
 * cursor watches the URI it was asked for.
 */
package com.baidu.gamebox.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class GameBoxProvider extends SQLiteContentProvider {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.baidu.gamebox.db.provider");
    
    
    private static final String AUTHORITY = "com.baidu.gamebox.db.provider";

    /**
     * Paths without a trailing id map to the even codes and paths ending in # to the odd ones.
     */
    static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);

    private static final int LOCAL_GAMES = 0;
    private static final int LOCAL_GAME_ID = 1;
    private static final int FAVOR_GAMES = 2;
    private static final int FAVOR_GAME_ID = 3;
    private static final int CLIENTUSAGE = 4;
    private static final int CLIENTUSAGE_ID = 5;

    static {
        URI_MATCHER.addURI(AUTHORITY, "local_game", LOCAL_GAMES);
        URI_MATCHER.addURI(AUTHORITY, "local_game/#", LOCAL_GAME_ID);
        URI_MATCHER.addURI(AUTHORITY, "favor_game", FAVOR_GAMES);
        URI_MATCHER.addURI(AUTHORITY, "favor_game/#", FAVOR_GAME_ID);
        URI_MATCHER.addURI(AUTHORITY, "game_alarm", CLIENTUSAGE);
        URI_MATCHER.addURI(AUTHORITY, "game_alarm/#", CLIENTUSAGE_ID);
        // Each table's projection map is created and filled once at class load, before any query
        // can use it.
        LocalGameColumns.populateProjectionMap(LocalGameColumns.PROJECTION_MAP = new HashMap<String, String>());
        FavorGameColumns.populateProjectionMap(FavorGameColumns.PROJECTION_MAP = new HashMap<String, String>());
        ClientUsageTable.populateProjectionMap(ClientUsageTable.PROJECTION_MAP = new HashMap<String, String>());
    }

    /**
     * Joins the caller's selection and the extra condition with AND, bracketing both sides. For
     * example, "name=?" with "favor_game._id=?" gives "(name=?) AND (favor_game._id=?)". An empty
     * selection returns the condition alone, and an empty condition returns the selection.
     */
    private static String appendSelection(String selection,
            String andCondition) {
        if (!TextUtils.isEmpty(selection)) {
            if (TextUtils.isEmpty(andCondition)) {
                andCondition = selection;
            } else {
                andCondition = "(" + selection + ") AND (" + andCondition + ")";
            }
        }
        return andCondition;
    }

    /**
     * Puts args after the caller's arguments, matching appendSelection placing the extra condition
     * last, so placeholders and values line up. For example, {"a"} plus {"7"} gives {"a", "7"}; a
     * null or empty selectionArgs returns args itself.
     */
    private static String[] appendArgs(String[] selectionArgs, String[] args) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            selectionArgs = args;
        } else {
            String[] temp = new String[selectionArgs.length + args.length];
            System.arraycopy(selectionArgs, 0, temp, 0,
                    selectionArgs.length);
            System.arraycopy(args, 0, temp, selectionArgs.length,
                    args.length);
            selectionArgs = temp;
        }
        return selectionArgs;
    }

    @Override
    public SQLiteOpenHelper createOpenHelper(Context context) {
        return new GameBoxOpenHelper(context);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insertInternal(Uri uri, ContentValues values) {
        // The helper hands back the same database the base class began its transaction on, so this
        // insert joins that transaction.
        final SQLiteDatabase database = getOpenHelper().getWritableDatabase();
        Uri result = null;
        // Only collection URIs are handled; an id URI or an unknown URI falls through, and the
        // method returns null.
        switch (URI_MATCHER.match(uri)) {
            case LOCAL_GAMES: {
                final long rowId = database.insert("local_game",
                        null, values);
                // SQLiteDatabase.insert returns -1 on failure, so a failed insert gives a null
                // result but still notifies observers.
                if (rowId > 0) {
                    result = Uri.withAppendedPath(
                            LocalGameColumns.CONTENT_URI, Long.toString(rowId));
                }
                getContext().getContentResolver().notifyChange(LocalGameColumns.CONTENT_URI, null);
                break;
            }
            case FAVOR_GAMES: {
                final long rowId = database.insert("favor_game",
                        null, values);
                if (rowId > 0) {
                    result = Uri.withAppendedPath(
                            FavorGameColumns.CONTENT_URI, Long.toString(rowId));
                }
                getContext().getContentResolver().notifyChange(FavorGameColumns.CONTENT_URI, null);
                break;
            }
            case CLIENTUSAGE: {
                final long rowId = database.insert("game_alarm",
                        null, values);
                if (rowId > 0) {
                    result = Uri.withAppendedPath(ClientUsageTable.CONTENT_URI,
                            Long.toString(rowId));
                }
                getContext().getContentResolver().notifyChange(ClientUsageTable.CONTENT_URI, null);
                break;
            }
            
        }
        return result;
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values,
            String whereClause, String[] whereArgs) {
        final SQLiteDatabase database = getOpenHelper().getWritableDatabase();
        int result = 0;
        // The where clause and arguments reach SQLite unchanged; an id URI matches no case here,
        // updates nothing and returns 0.
        switch (URI_MATCHER.match(uri)) {
            case LOCAL_GAMES: {
                result = database.update("local_game", values,
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(LocalGameColumns.CONTENT_URI, null);
                break;
            }
            case FAVOR_GAMES: {
                result = database.update("favor_game", values,
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(FavorGameColumns.CONTENT_URI, null);
                break;
            }
            case CLIENTUSAGE: {
                result = database.update("game_alarm", values,
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(ClientUsageTable.CONTENT_URI, null);
                break;
            }
            
        }
        return result;
    }

    @Override
    public int deleteInternal(Uri uri, String whereClause, String[] whereArgs) {
        final SQLiteDatabase database = getOpenHelper().getWritableDatabase();
        int result = 0;
        // Same routing as updateInternal: id URIs and unknown URIs delete nothing and return 0.
        switch (URI_MATCHER.match(uri)) {
            case LOCAL_GAMES: {
                result = database.delete("local_game",
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(LocalGameColumns.CONTENT_URI, null);
                break;
            }
            case FAVOR_GAMES: {
                result = database.delete("favor_game",
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(FavorGameColumns.CONTENT_URI, null);
                break;
            }
            case CLIENTUSAGE: {
                result = database.delete("game_alarm",
                        whereClause, whereArgs);
                getContext().getContentResolver().notifyChange(ClientUsageTable.CONTENT_URI, null);
                break;
            }
            
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String table = null;
        final int match = URI_MATCHER.match(uri);
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (match) {
            case LOCAL_GAME_ID:
            case LOCAL_GAMES: {
                // The id from the path, such as 5 from local_game/5, is ANDed onto the caller's
                // selection as a bound argument instead of being spliced into the SQL.
                if (match == LOCAL_GAME_ID) {
                  selection = appendSelection(selection,
                            "local_game._ID=?");
                  selectionArgs = appendArgs(selectionArgs,
                            new String[] {
                                Long.toString(ContentUris.parseId(uri))
                            });
                }
                // With a projection map set, the builder translates requested column names through
                // it, so a column absent from the map is rejected.
                qb.setProjectionMap(LocalGameColumns.PROJECTION_MAP);
                table = "local_game";
                qb.setTables(table);
                break;
            }
            case FAVOR_GAME_ID:
            case FAVOR_GAMES: {
                if (match == FAVOR_GAME_ID) {
                    selection = appendSelection(selection,
                            "favor_game._id=?");
                    selectionArgs = appendArgs(selectionArgs,
                            new String[] {
                                Long.toString(ContentUris.parseId(uri))
                            });
                }
                qb.setProjectionMap(FavorGameColumns.PROJECTION_MAP);
                table = "favor_game";
                qb.setTables(table);
                break;
            }
            case CLIENTUSAGE_ID:
            case CLIENTUSAGE: {
                if (match == CLIENTUSAGE_ID) {
                    selection = appendSelection(selection,
                            "game_alarm._id=?");
                    selectionArgs = appendArgs(selectionArgs, new String[] {
                        Long.toString(ContentUris.parseId(uri))
                    });
                }
                qb.setProjectionMap(ClientUsageTable.PROJECTION_MAP);
                table = "game_alarm";
                qb.setTables(table);
                break;
            }
            
            // Unlike the write methods, an unrecognized URI here throws instead of returning an
            // empty result.
            default:
                throw new UnsupportedOperationException("Unknown URL "
                        + uri.toString());
        }

        // No group-by, having or limit is applied; sortOrder is passed through as given.
        Cursor c = qb.query(getOpenHelper().getReadableDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder, null);
        // The cursor watches the requested URI, so the notifyChange calls in the write methods
        // reach cursors opened on that table's URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

}
