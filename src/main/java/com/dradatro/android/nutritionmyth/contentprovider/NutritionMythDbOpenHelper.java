/*
 * Creates the SQLite database used by the provider: three tables, then the statements rows from an
 * asset script, then flags marking which statements are enabled in the lite version and which
 * while logged out. onCreate runs these steps inside one transaction that is marked successful
 * only when every step completes; a SQLException or IOException is logged and not rethrown.
 * onUpgrade drops only the statements table and reruns onCreate, whose IF NOT EXISTS clauses leave
 * both statistics tables and their rows in place while statements is rebuilt.
 */
package com.dradatro.android.nutritionmyth.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppLogger;

import java.io.IOException;

public class NutritionMythDbOpenHelper extends SQLiteOpenHelper {

    // set database version
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "nutritionmyth.db";
    private static final String TAG = NutritionMythDbOpenHelper.class.getSimpleName();
    /**
     * Kept so onCreate can open the asset script.
     */
    private Context context;

    public NutritionMythDbOpenHelper(Context context) {
        // A null cursor factory gives the default cursors.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.debug(TAG, "onCreate: " + " " + (db == null ? "null" : db.getPath()) + " version: " + (db == null ? "null" : db.getVersion()));
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS statements (" //
                    + "_id INTEGER PRIMARY KEY," //
                    + "categoryId INTEGER NOT NULL," //
                    + "categoryName TEXT NOT NULL," //
                    + "linkedStatementId INTEGER," //
                    + "isFact INTEGER," //
                    + "picture LONG," //
                    + "headline TEXT," //
                    + "solution TEXT," //
                    + "description TEXT," //
                    + "hint TEXT," //
                    + "pictureRed LONG," //
                    + "crossSell INTEGER," //
                    + "slug TEXT," //
                    + "enabledInLiteVersion INTEGER NOT NULL DEFAULT 1," //
                    + "enabledLoggedOut INTEGER NOT NULL DEFAULT 1" //
                    + ")");
            // Rows are looked up by userId and statementId; the schema sets no unique constraint
            // on that pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS statisticsStatement (" //
                    + "_id INTEGER PRIMARY KEY," //
                    + "userId LONG NOT NULL," //
                    + "statementId INTEGER NOT NULL," //
                    + "isFavorite INTEGER NOT NULL DEFAULT 0," //
                    + "lastTimeSeen LONG NOT NULL DEFAULT 0," //
                    + "countCorrect INTEGER NOT NULL DEFAULT 0," //
                    + "countWrong INTEGER NOT NULL DEFAULT 0," //
                    + "countSeen INTEGER NOT NULL DEFAULT 0" //
                    + ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS statisticsUser (" //
                    + "_id INTEGER PRIMARY KEY," //
                    + "userId LONG NOT NULL," //
                    + "countStatementsAvailable INTEGER NOT NULL DEFAULT 0," //
                    + "countStatementsCorrect INTEGER NOT NULL DEFAULT 0," //
                    + "countStatementsWrong INTEGER NOT NULL DEFAULT 0," //
                    + "countStatementsSeen INTEGER NOT NULL DEFAULT 0," //
                    + "quizPointsOverall LONG NOT NULL DEFAULT 0," //
                    + "countQuizCanceled INTEGER NOT NULL DEFAULT 0," //
                    + "countQuizFinished INTEGER NOT NULL DEFAULT 0," //
                    + "highscore INTEGER NOT NULL DEFAULT 0" //
                    + ")");

            // execute every non-empty line of the script file as a single SQL statement
            ScriptExecutor.executeSqlScript(context, db, "db/sql_insert_statements.sql");

            // Outside the full version, every category except 1, 103, 108 and 110 is flagged as
            // not enabled in the lite version.
            if (!ApplicationStatus.getInstance().getProjectConfiguration().isFullVersion()){
                // the lite version only enables the facts and myths of the free categories
                ContentValues cvUpdateLite = new ContentValues();
                cvUpdateLite.put("enabledInLiteVersion", 0);
                db.update("statements", cvUpdateLite, "categoryId NOT IN (1, 103, 108, 110)", null);
            }

            // the last 10 items of each category are disabled while logged out
            for (int category_id = 100; category_id <= 110; category_id++){

                ContentValues cvUpdateLoggedOut = new ContentValues();
                cvUpdateLoggedOut.put("enabledLoggedOut", 0);
                // The subquery selects the ten highest _id values of the category; a category with
                // ten rows or fewer is fully disabled, and categories outside 100 to 110 are
                // untouched. With _id 500 to 530 in category 105, rows 521 to 530 are disabled.
                db.update("statements", cvUpdateLoggedOut, //
                        "_id IN (SELECT _id FROM statements " //
                                + "WHERE categoryId = ? " //
                                + "ORDER BY _id DESC " //
                                + " LIMIT 10)", new String[] { String.valueOf(category_id) });
            }

            // Reached only when every step succeeded; otherwise endTransaction rolls back the
            // tables, the inserted rows and the flags together.
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            AppLogger.error(TAG, "SqlException while executeSqlScript: " +  sqle.getMessage(), sqle);
        }
        catch (IOException ioe) {
            AppLogger.error(TAG, "IOException while executeSqlScript:  " + ioe.getMessage(), ioe);
        }
        finally {
            db.endTransaction();
        }

    }

    /**
     * Log the upgrade, drop the statements table and create the missing tables again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.debug(TAG, "onUpgrade: oldVersion: " + oldVersion + " newVersion: " + newVersion);
        // The statistics tables are not dropped, so their rows survive the upgrade.
        db.execSQL("DROP TABLE IF EXISTS statements");
        onCreate(db);
    }

}
