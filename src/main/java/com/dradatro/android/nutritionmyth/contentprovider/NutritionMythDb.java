/*
 * Static helpers that write per-user statistics through a ContentResolver and create the missing
 * row on demand. Each helper first tries an update; when that reports 0 rows, it inserts a row
 * holding the user id (and the statement id where needed) and then either retries the update or
 * counts the insert as the result. The user id is the logged-in user's id from the app-wide view
 * model, or 0 when nobody is logged in, so all logged-out activity shares the rows of user 0. For
 * increment URIs the ContentValues carry column names as placeholder values, because the provider
 * reads only their keys.
 */
package com.dradatro.android.nutritionmyth.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

public class NutritionMythDb {

    private static final String TAG = NutritionMythDb.class.getSimpleName();
    /**
     * Guards the debug logging of every helper here; false turns it off.
     */
    private static boolean showLog = false;

    /**
     * Sets the favorite flag of one statement for the current user; when no row matches, a row
     * with the flag is inserted and 1 is returned without checking the insert.
     */
    public static int insertOrUpdateIsFavorite(ContentResolver cr, long statementId, int isFavorite) {
        ContentValues cv = new ContentValues();
        cv.put("isFavorite", isFavorite);

        User mainUser = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Logged-out users are stored under user id 0.
        long userId = mainUser.isUserLoggedIn() ? mainUser.id.get() : 0;

        int res = cr.update(ContentDescriptor.StatisticsStatement.CONTENT_URI, cv, "statementId = ? AND "
                + "userId = ?", new String[] {
                String.valueOf(statementId),
                String.valueOf(userId)
        });
        if (res == 0) {
            if (showLog) {
                AppLogger.debug(TAG, "insertOrUpdateIsFavorite: " + statementId + " res: " + res + " inserting missing dataset");
            }
            ContentValues cvInitTest = new ContentValues();
            cvInitTest.put("userId", userId);
            cvInitTest.put("statementId", statementId);
            cvInitTest.put("isFavorite", isFavorite);

            cr.insert(ContentDescriptor.StatisticsStatement.CONTENT_URI, cvInitTest);
            res = 1;
        }
        if (showLog) {
            AppLogger.debug(TAG, "insertOrUpdateIsFavorite: " + statementId + " res: " + res);
        }
        return res;
    }

    /**
     * Raises countSeen on every call, and also countCorrect when wasCorrect or countWrong when
     * only wasWrong is set; with both false only countSeen grows.
     */
    public static int insertOrUpdateStatisticsStatement(ContentResolver cr, long statementId, boolean wasCorrect, boolean wasWrong) {
        ContentValues cv = new ContentValues();
        if (wasCorrect) {
            cv.put("countCorrect", "countCorrect");
        }
        else if (wasWrong) {
            cv.put("countWrong", "countWrong");
        }
        cv.put("countSeen", "countSeen");

        User mainUser = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        long userId = mainUser.isUserLoggedIn() ? mainUser.id.get() : 0;

        int res = cr.update(ContentDescriptor.StatisticsStatement.CONTENT_URI_FOR_INCREMENT, cv, "statementId = ? AND "
                + "userId = ?", new String[] {
                String.valueOf(statementId),
                String.valueOf(userId)
        });
        if (res == 0) {
            if (showLog) {
                AppLogger.debug(TAG, "insertOrUpdateStatisticsStatement: " + statementId + " res: " + res + " inserting missing dataset");
            }
            ContentValues cvInitTest = new ContentValues();
            cvInitTest.put("userId", userId);
            cvInitTest.put("statementId", statementId);

            // The new row starts with all counters at the table defaults of 0, and the increment
            // is then repeated, so a first correct answer ends with countSeen 1 and countCorrect
            // 1.
            cr.insert(ContentDescriptor.StatisticsStatement.CONTENT_URI, cvInitTest);
            res = cr.update(ContentDescriptor.StatisticsStatement.CONTENT_URI_FOR_INCREMENT, cv, "statementId = ? AND "
                    + "userId = ?", new String[] {
                    String.valueOf(statementId),
                    String.valueOf(userId)
            });
        }
        if (showLog) {
            AppLogger.debug(TAG, "insertOrUpdateStatisticsStatement: " + statementId + " res: " + res);
        }
        return res;
    }

    /**
     * A completed quiz wins over a canceled one; with neither flag only the available and seen
     * statement counts are refreshed.
     */
    public static int insertOrUpdateStatisticsUser(ContentResolver cr, boolean quizCompleted, boolean quizCanceled) {

        User mainUser = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        long userId = mainUser.isUserLoggedIn() ? mainUser.id.get() : 0;
        // The increment URI carries the user id, and the provider builds its own selection from
        // it, so selection and arguments stay null.
        Uri uri = ContentDescriptor.StatisticsUser.getContentUriIncrementForUserId(userId);

        ContentValues cv = new ContentValues();
        if (quizCompleted) {
            cv.put("countQuizFinished", "countQuizFinished");
        }
        else if (quizCanceled) {
            cv.put("countQuizCanceled", "countQuizCanceled");
        }
        else {
            cv.put("countStatementsSeen", "countStatementsSeen");
        }
        int res = cr.update(uri, cv, null, null);
        if (res == 0) {
            if (showLog) {
                AppLogger.debug(TAG, "insertOrUpdateStatisticsUser: " + userId + " res: " + res + " inserting missing dataset");
            }
            ContentValues cvInitTest = new ContentValues();
            cvInitTest.put("userId", userId);
            // Inserts a row with all counters at their defaults; the update is then retried so
            // this first event is counted.
            cr.insert(ContentDescriptor.StatisticsUser.CONTENT_URI, cvInitTest);
            res = cr.update(uri, cv, null, null);
        }
        if (showLog) {
            AppLogger.debug(TAG, "insertOrUpdateStatisticsUser: " + userId + " res: " + res);
        }
        return res;
    }

    /**
     * Overwrites the user's totals with absolute values; the per-user URI makes the provider add
     * the user id to the WHERE clause.
     */
    public static int insertOrUpdateStatisticsUser(ContentResolver cr, int countStatementsCorrect, int countStatementsWrong, int quizPointsOverall, int quizCanceled, int quizFinished, int quizHighscore) {

        User mainUser = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        long userId = mainUser.isUserLoggedIn() ? mainUser.id.get() : 0;
        Uri uri = ContentDescriptor.StatisticsUser.getContentUriForUserId(userId);

        ContentValues cv = new ContentValues();
        cv.put("countStatementsCorrect", countStatementsCorrect);
        cv.put("countStatementsWrong", countStatementsWrong);
        cv.put("quizPointsOverall", quizPointsOverall);
        cv.put("countQuizCanceled", quizCanceled);
        cv.put("countQuizFinished", quizFinished);
        cv.put("highscore", quizHighscore);

        int res = cr.update(uri, cv, null, null);
        if (res == 0) {
            if (showLog) {
                AppLogger.debug(TAG, "insertOrUpdateStatisticsUser: " + userId + " res: " + res + " inserting missing dataset");
            }
            ContentValues cvInitTest = new ContentValues();
            cvInitTest.put("userId", userId);
            cr.insert(ContentDescriptor.StatisticsUser.CONTENT_URI, cvInitTest);
            res = cr.update(uri, cv, null, null);
        }
        if (showLog) {
            AppLogger.debug(TAG, "insertOrUpdateStatisticsUser: " + userId + " res: " + res);
        }
        return res;
    }
}
