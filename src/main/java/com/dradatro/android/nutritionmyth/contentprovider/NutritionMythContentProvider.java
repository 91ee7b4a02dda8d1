/*
 * Serves reads and writes for the statements, statisticsStatement and statisticsUser tables by
 * matching each URI against ContentDescriptor.URI_MATCHER and switching on the matched token.
 * query builds its SQL with SQLiteQueryBuilder and registers the returned cursor for change
 * notification. insert, bulkInsert and update write rows and then call notifyChange, so registered
 * cursors reload. For the increment tokens, update reads only the keys of the ContentValues and
 * uses them to choose which counters to raise in hand-built UPDATE statements. Every method uses
 * the helper created in onCreate, so onCreate must run before any other call.
 */
package com.dradatro.android.nutritionmyth.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.util.AppLogger;

import java.util.Calendar;

public class NutritionMythContentProvider extends ContentProvider {

    private static final String TAG = NutritionMythContentProvider.class.getSimpleName();
    /**
     * Guards every debug log call in this class; with false nothing is logged.
     */
    private boolean showLog = false;
    /**
     * Set in onCreate; query, insert, bulkInsert and update each ask it for the writable database.
     */
    private NutritionMythDbOpenHelper dbOpenHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (showLog)
            AppLogger.debug(TAG, "NutritionMythContentProvider.delete(): " + uri);

        // No row is removed for any URI, and the result is -1 whatever the URI.
        return -1;
    }

    @Override
    public String getType(Uri uri) {

        if (showLog)
            AppLogger.debug(TAG, "NutritionMythContentProvider.getType(): " + uri);

        // Table-wide tokens map to the directory MIME type and per-user or increment tokens map to
        // the item type; any other match, including no match, throws below.
        int type = ContentDescriptor.URI_MATCHER.match(uri);
        switch (type) {
            case ContentDescriptor.Statement.PATH_DISTINCT_TOKEN: // all statements
                return ContentDescriptor.Statement.CONTENT_TYPE_DIR;
            case ContentDescriptor.Statement.PATH_JOINED_BY_USER_ID_TOKEN: // all statements for a user id
                return ContentDescriptor.Statement.CONTENT_TYPE_DIR;
            case ContentDescriptor.StatisticsStatement.PATH_TOKEN: // all statement statistics
                return ContentDescriptor.StatisticsStatement.CONTENT_TYPE_DIR;
            case ContentDescriptor.StatisticsStatement.PATH_FOR_INCREMENT_TOKEN: // statement statistics for increment
                return ContentDescriptor.StatisticsStatement.CONTENT_TYPE_ITEM;
            case ContentDescriptor.StatisticsUser.PATH_TOKEN: // all user statistics
                return ContentDescriptor.StatisticsUser.CONTENT_TYPE_DIR;
            case ContentDescriptor.StatisticsUser.PATH_FOR_USER_ID_TOKEN: // user statistics for a user id
                return ContentDescriptor.StatisticsUser.CONTENT_TYPE_ITEM;
            case ContentDescriptor.StatisticsUser.PATH_FOR_INCREMENT_TOKEN: // user statistics for a user id for increment
                return ContentDescriptor.StatisticsUser.CONTENT_TYPE_ITEM;
            default:
                throw new UnsupportedOperationException("URI " + uri + " is not supported.");
        }
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database; SQLiteOpenHelper opens or creates it on
        // the first getWritableDatabase call, which also runs the schema setup.
        dbOpenHelper = new NutritionMythDbOpenHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (showLog) {
            AppLogger.debug(TAG, "NutritionMythContentProvider.query():                 " + uri);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Cleared for unmatched URIs, so query then returns a null cursor instead of throwing.
        boolean performQuery = true;
        // Cleared for the statisticsUser URIs, whose cursors are then not registered for change
        // notification.
        boolean sendNotification = true;
        // Set only for the joined query, which also needs refreshing when statement statistics
        // change.
        Uri statisticsStatementUri = null;
        String table = null;

        // The writable database is used for reads as well.
        final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        // query specific table or perform a single query for a specific statement of a specific user
        int type = ContentDescriptor.URI_MATCHER.match(uri);
        switch (type) {
            case ContentDescriptor.Statement.PATH_DISTINCT_TOKEN:
                table = "statements";
                qb.setTables(table);
                // Collapses identical rows of the plain statements query.
                qb.setDistinct(true);
                break;
            case ContentDescriptor.Statement.PATH_JOINED_BY_USER_ID_TOKEN:
                // join the statement statistics of the user given as last path segment
                final String userId = uri.getLastPathSegment();
                // The user filter sits in the ON clause, not in WHERE, so statements without a
                // statistics row for this user still appear, with null statistics columns.
                // Example: a URI ending in 42 adds "AND statisticsStatement.userId = '42'".
                String join = " LEFT OUTER JOIN statisticsStatement ON statements._id = statisticsStatement.statementId" //
                        + " AND statisticsStatement.userId = " + DatabaseUtils.sqlEscapeString(userId);
                table = "statements";
                qb.setTables(table + join);
                // The base statisticsStatement URI; a change notified there or below it, such as
                // an insert or an increment, refreshes the joined list.
                statisticsStatementUri = ContentDescriptor.getBaseUri().buildUpon().appendPath("statisticsStatement").build();
                break;
            case ContentDescriptor.StatisticsStatement.PATH_TOKEN:
                table = "statisticsStatement";
                qb.setTables(table);
                break;
            case ContentDescriptor.StatisticsUser.PATH_TOKEN:
                table = "statisticsUser";
                qb.setTables(table);
                sendNotification = false;
                break;
            case ContentDescriptor.StatisticsUser.PATH_FOR_USER_ID_TOKEN:
                sendNotification = false;
                table = "statisticsUser";
                qb.setTables(table);
                // SQLiteQueryBuilder ANDs this clause with the caller's selection; the last path
                // segment is quoted and escaped, so ".../7" gives userId='7'.
                qb.appendWhere("userId=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            default:
                performQuery = false;
        }

        Cursor cursor = null;
        // perform query and set notifications for update
        if (performQuery && qb != null) {

            // The caller's selection and sort order are used as given; group-by and having are not
            // offered.
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            if (sendNotification && uri != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                if (showLog) {
                    AppLogger.debug(TAG, "NutritionMythContentProvider.setNotificationUri():    " + uri);
                }
            }
            // Registers the joined cursor on statisticsStatementUri.
            if (sendNotification && statisticsStatementUri != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), statisticsStatementUri);
                if (showLog) {
                    AppLogger.debug(TAG, "NutritionMythContentProvider.setNotificationUri2nd(): " + statisticsStatementUri);
                }
            }
        }

        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (showLog) {
            AppLogger.debug(TAG, "NutritionMythContentProvider.bulkInsert(): " + uri);
        }
        // -1 is the answer for any URI other than the statisticsStatement table.
        int countInserted = -1;
        int type = ContentDescriptor.URI_MATCHER.match(uri);
        final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        switch (type) {
            case ContentDescriptor.StatisticsStatement.PATH_TOKEN:
                // All rows share one transaction: insertOrThrow throws on the first failing row,
                // endTransaction then runs without setTransactionSuccessful, and every row of the
                // batch is rolled back while the exception propagates. With three values and a
                // failing second one, none is kept.
                db.beginTransaction();
                try {
                    countInserted = 0;
                    for (ContentValues value : values) {
                        db.insertOrThrow("statisticsStatement", null, value);
                        countInserted++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // An empty array leaves the count at 0, so no notification is sent.
                if (countInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    if (showLog) {
                        AppLogger.debug(TAG, "NutritionMythContentProvider.notifyChange(): " + uri);
                    }
                }
                break;

            default:
                countInserted = -1;
                break;
        }
        return countInserted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (showLog) {
            AppLogger.debug(TAG, "NutritionMythContentProvider.insert(): " + uri);
        }
        int type = ContentDescriptor.URI_MATCHER.match(uri);
        long row = -1;
        final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        switch (type) {
            case ContentDescriptor.StatisticsStatement.PATH_TOKEN:
                // SQLiteDatabase.insert returns -1 on failure instead of throwing.
                row = db.insert("statisticsStatement", null, values);
                break;
            case ContentDescriptor.StatisticsUser.PATH_TOKEN:
                row = db.insert("statisticsUser", null, values);
                break;
            default:
                // Unsupported URIs get null, and nothing is written.
                return null;
        }
        // Built before the check, so a failed insert still returns a URI, ending in -1.
        Uri rowUri = ContentUris.withAppendedId(uri, row);
        // Notifies the row URI; observers of the table URI also hear it because cursor
        // registration includes descendants.
        if (row > 0) {
            // notify something has changed
            getContext().getContentResolver().notifyChange(rowUri, null);
            if (showLog) {
                AppLogger.debug(TAG, "NutritionMythContentProvider.notifyChange(): " + rowUri);
            }
        }
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String LOG_METHOD = "NutritionMythContentProvider.update";
        int type = ContentDescriptor.URI_MATCHER.match(uri);
        // Stays -1 for unsupported URIs, which return at the default branch without notification.
        int rows = -1;
        final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        if (showLog) {
            AppLogger.debug(TAG, LOG_METHOD + "(): " + uri + " type: " + type);
        }
        switch (type) {
            case ContentDescriptor.StatisticsStatement.PATH_TOKEN:
                rows = db.update("statisticsStatement", values, selection, selectionArgs);
                break;
            case ContentDescriptor.StatisticsStatement.PATH_FOR_INCREMENT_TOKEN:
                // start with count of 0 for this element
                rows = 0;

                // select the cursor before updating for calculating how many rows have been affected
                String[] projection = new String[] {
                    "_id"
                };
                // execSQL returns no count, so the rows matching the caller's selection are
                // counted first and that count is reported as the number updated.
                Cursor cursorSelect = db.query("statisticsStatement", projection, selection, selectionArgs, null, null, null);
                if (cursorSelect.getCount() > 0) {

                    String set = null;
                    String setTimeSeen = null;
                    // Only the key matters; countSeen also stamps lastTimeSeen with the current
                    // time in milliseconds.
                    if (values.containsKey("countSeen")) {
                        set = "countSeen = countSeen+1";
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        setTimeSeen = ", lastTimeSeen = " + currentTime;
                    }

                    // countCorrect wins over countWrong, so at most one of them is raised. Keys
                    // countSeen and countCorrect give "SET countSeen = countSeen+1, countCorrect =
                    // countCorrect+1, lastTimeSeen = <now millis> WHERE " plus the caller's
                    // selection.
                    if (values.containsKey("countCorrect")) {
                        if (set == null) {
                            set = "";
                        }
                        else {
                            set += ", ";
                        }
                        set += "countCorrect = countCorrect+1";
                    }
                    else if (values.containsKey("countWrong")) {
                        if (set == null) {
                            set = "";
                        }
                        else {
                            set += ", ";
                        }
                        set += "countWrong = countWrong+1";
                    }

                    // When no known key was passed, nothing is executed and rows stays 0, so no
                    // notification follows.
                    if (set != null) {
                        String sql = "UPDATE statisticsStatement SET " + set + (setTimeSeen == null ? "" : setTimeSeen)
                                + " WHERE " + selection;

                        // The caller's selection is spliced into the SQL and its ? placeholders
                        // are bound from selectionArgs.
                        db.execSQL(sql, selectionArgs);
                        rows = cursorSelect.getCount();
                    }
                }
                cursorSelect.close();
                break;
            case ContentDescriptor.StatisticsUser.PATH_TOKEN:
                rows = db.update("statisticsUser", values, selection, selectionArgs);
                break;
            case ContentDescriptor.StatisticsUser.PATH_FOR_USER_ID_TOKEN:
                // The user id from the last path segment is quoted and escaped, and the caller's
                // selection is ANDed to it; ".../7" with no selection updates where userId='7'.
                String userIdLocal = "userId=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
                String selectionForInsert = TextUtils.isEmpty(selection) ? "" : " and " + selection;

                rows = db.update("statisticsUser", values, userIdLocal + selectionForInsert, selectionArgs);
                break;
            case ContentDescriptor.StatisticsUser.PATH_FOR_INCREMENT_TOKEN:
                // start with count of 0 for this element
                rows = 0;

                // select the cursor before updating for calculating how many rows have been affected
                userIdLocal = uri.getLastPathSegment();
                projection = new String[] {
                    "_id"
                };
                // The caller's selection and arguments are replaced; only the user id from the URI
                // decides which row is updated.
                selection = "userId=?";
                selectionArgs = new String[] {
                    userIdLocal
                };
                cursorSelect = db.query("statisticsUser", projection, selection, selectionArgs, null, null, null);
                if (cursorSelect.getCount() > 0) {

                    String set = null;
                    // Finishing or canceling a quiz raises its counter and recomputes the
                    // aggregate columns from the statements and statisticsStatement tables. A
                    // statement counts as correct when countCorrect > 0 and countCorrect >=
                    // countWrong, and as wrong when countWrong > countCorrect, so 2 correct and 2
                    // wrong counts as correct and 0 and 0 as neither.
                    if (values.containsKey("countQuizFinished")) {
                        set = "countQuizFinished = countQuizFinished+1";
                        set += ", countStatementsAvailable = (SELECT COUNT(statements._id) FROM statements)";
                        set += ", countStatementsSeen = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement WHERE countSeen > 0)";
                        set += ", countStatementsCorrect = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement"
                                + " WHERE countCorrect > 0 " +
                                " AND countCorrect >= countWrong"
                                +		")";

                        set += ", countStatementsWrong = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement"
                                + " WHERE countWrong > 0 " +
                                       " AND countWrong > countCorrect"
                                + ")";
                    }
                    else if (values.containsKey("countQuizCanceled")) {
                        set = "countQuizCanceled = countQuizCanceled+1";
                        set += ", countStatementsAvailable = (SELECT COUNT(statements._id) FROM statements)";
                        set += ", countStatementsSeen = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement WHERE countSeen > 0)";
                        set += ", countStatementsCorrect = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement"
                                + " WHERE countCorrect > 0 " +
                                     " AND countCorrect >= countWrong"
                                +     ")";

                        set += ", countStatementsWrong = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement"
                                + " WHERE countWrong > 0 " +
                                       " AND countWrong > countCorrect"
                                + ")";
                    }
                    else if (values.containsKey("countStatementsSeen")) {
                        set = "countStatementsAvailable = (SELECT COUNT(statements._id) FROM statements)";
                        set += ", countStatementsSeen = (SELECT COUNT(statisticsStatement._id) FROM statisticsStatement WHERE countSeen > 0)";
                    }

                    if (set != null) {
                        String sql = "UPDATE statisticsUser SET " + set
                                + " WHERE " + selection;

                        db.execSQL(sql, selectionArgs);
                    }
                    // Unlike the statement increment, the row count is reported even when no known
                    // key built a SET clause, so the notification still fires.
                    rows = cursorSelect.getCount();
                }
                cursorSelect.close();
                break;
            default:
                return rows;
        }

        // Only the requested URI is notified.
        if (rows > 0) {
            // notify changes only to this url

            getContext().getContentResolver().notifyChange(uri, null);
            if (showLog) {
                AppLogger.debug(TAG, "NutritionMythContentProvider.notifyChange(): " + uri);
            }
        }
        return rows;
    }
}
