/*
 * Gives a ContentProvider transactional writes over one SQLite database and leaves the
 * table-specific work to the subclass's internal methods. A lone insert, update or delete runs in
 * its own transaction and then notifies the URIs gathered in activeUris. Inside applyBatch, a
 * thread-local flag sends those calls straight to the internal methods, so the batch shares one
 * transaction and one notification pass. onCreate must run first, since it builds the helper and
 * the URI set that the other methods use.
 */
package com.baidu.gamebox.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {

    private SQLiteOpenHelper openHelper;

    /**
     * URIs waiting for a change notification; notifyChangedUris drains this set and locks on it.
     */
    private Set<Uri> activeUris;

    /**
     * Database of the most recently started transaction, set by each write entry point before
     * beginTransaction.
     */
    protected SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        openHelper = createOpenHelper(getContext());
        activeUris = new HashSet<Uri>();
        return true;
    }

    public final SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    public abstract SQLiteOpenHelper createOpenHelper(Context context);

    /**
     * Per-thread, so a batch on one thread does not make another thread's lone writes skip their
     * own transaction.
     */
    private final ThreadLocal<Boolean> applyingBatch = new ThreadLocal<Boolean>();

    private boolean isApplyingBatch() {
        // A thread that never set the flag reads null, which counts as not batching.
        return applyingBatch.get() != null ? applyingBatch.get() : false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        // The transaction commits only if insertInternal returns without throwing; otherwise
        // endTransaction rolls it back.
        if (!isApplyingBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = insertInternal(uri, values);
                database.setTransactionSuccessful();
            } finally {
                try {
                    database.endTransaction();
                } catch (RuntimeException e) {
                    // Errors from ending the transaction are printed and passed on to the caller.
                    e.printStackTrace();
                    throw e;
                }
            }
            notifyChangedUris();
        } else {
            // Inside a batch, applyBatch already holds the transaction and notifies when it ends.
            result = insertInternal(uri, values);
        }
        return result;

    }

    public abstract Uri insertInternal(Uri uri, ContentValues values);

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Returns values.length whatever each insertInternal returned, so an insert that yields
        // null still counts.
        final int numInserted = values.length;
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < numInserted; i++) {
                insertInternal(uri, values[i]);
                // A yield commits the rows written so far and opens a new transaction, so a later
                // failure rolls back only the rows after the last yield.
                database.yieldIfContendedSafely();
            }
            database.setTransactionSuccessful();
        } finally {
            try {
                database.endTransaction();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }
        notifyChangedUris();
        return numInserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause,
            String[] whereArgs) {
        int result = 0;
        if (!isApplyingBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = updateInternal(uri, values, whereClause, whereArgs);
                database.setTransactionSuccessful();
            } finally {
                try {
                    database.endTransaction();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    throw e;
                }

            }
            notifyChangedUris();
        } else {
            result = updateInternal(uri, values, whereClause, whereArgs);
        }
        return result;
    }

    public abstract int updateInternal(Uri uri, ContentValues values,
            String whereClause, String[] whereArgs);

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        int result = 0;
        if (!isApplyingBatch()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = deleteInternal(uri, whereClause, whereArgs);
                database.setTransactionSuccessful();
            } finally {
                try {
                    database.endTransaction();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    throw e;
                }

            }
            notifyChangedUris();
        } else {
            result = deleteInternal(uri, whereClause, whereArgs);
        }
        return result;
    }

    public abstract int deleteInternal(Uri uri, String whereClause,
            String[] whereArgs);

    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            applyingBatch.set(true);
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            int i = 0;
            // Counts yields that actually happened; it goes into the exception so the caller can
            // tell how much was already committed.
            int numYieldExceptions = 0;
            int numOpsSinceYield = 0;
            final int MAX_OPERATIONS_PER_YIELD_POINT = 500;
            for (i = 0; i < numOperations; i++) {
                // The counter rises before the check, so at most 499 operations can follow a yield
                // point. For example, 600 operations with no yield allowed fail at index 499, and
                // everything is rolled back.
                if (++numOpsSinceYield >= MAX_OPERATIONS_PER_YIELD_POINT) {
                    throw new OperationApplicationException(
                            "Too many content provider operations "
                                    + "between yield points. "
                                    + "The maximum number of "
                                    + "operations per yield point is "
                                    + MAX_OPERATIONS_PER_YIELD_POINT,
                            numYieldExceptions);
                }
                final ContentProviderOperation operation = operations.get(i);
                operation.getUri();
                // The first operation is never a yield point; a yield commits the work so far,
                // starts a new transaction and then sleeps 4000 ms.
                if (i > 0 && operation.isYieldAllowed()) {
                    numOpsSinceYield = 0;
                    if (database.yieldIfContendedSafely(4000)) {
                        numYieldExceptions++;
                    }
                }
                // Passing the earlier results lets an operation back-reference rows inserted
                // earlier in the batch.
                results[i] = operation.apply(this, results, i);
            }
            database.setTransactionSuccessful();
            return results;
        } finally {
            try {
                // The flag is cleared before endTransaction, so later calls on this thread open
                // their own transactions; endTransaction commits only if setTransactionSuccessful
                // was reached.
                applyingBatch.set(false);
                database.endTransaction();
                notifyChangedUris();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    

    private void notifyChangedUris() {
        final Set<Uri> uris;
        // Copies and clears the set under its lock, then notifies outside it, so no callback runs
        // while the lock is held.
        synchronized (activeUris) {
            uris = new HashSet<Uri>(activeUris);
            activeUris.clear();
        }
        final ContentResolver cr = getContext().getContentResolver();
        for (Uri uri : uris) {
            cr.notifyChange(uri, null, false);
        }
    }

}
