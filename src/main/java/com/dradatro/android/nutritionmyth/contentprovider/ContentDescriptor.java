/*
 * The provider authority is read from the configuration held by ApplicationStatus. Every static
 * URI, MIME type and the matcher are computed from it when each class first loads, so the
 * configuration must be in place before any of these classes is touched. Each nested class groups
 * one table's name, paths, match tokens, URI builders, create and drop SQL and column names. Its
 * builders produce URIs whose paths line up with the wildcard patterns registered in the matcher.
 * Tokens are grouped by hundreds: 1xx for statements, 2xx for statement statistics, 3xx for user
 * statistics.
 */
package com.dradatro.android.nutritionmyth.contentprovider;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.nutritionmyth.config.NutritionMythConfiguration;

/**
 * Content URIs, MIME types and table schemas for the quiz database. Everything is keyed by the
 * authority of the installed package (pro or lite), as the manifest declares the provider.
 */
public class ContentDescriptor
{
    /**
     * Built once when the class is first loaded. ApplicationStatus must already hold the project
     * configuration (after onConfigure) by then, and the authority chosen at that moment is kept.
     */
    public static final UriMatcher URI_MATCHER = buildUriMatcher();

    private ContentDescriptor()
    {
        // prevent this from being instantiated
    }

    /**
     * The cast requires the stored configuration to be a NutritionMythConfiguration.
     */
    private static String getAuthority()
    {
        // Follows the package, not the premium state, so the static URIs, the matcher and the
        // per-user URI builders always name the same provider.
        return ((NutritionMythConfiguration) ApplicationStatus.getInstance().getProjectConfiguration()).isProPackage() ? "com.dradatro.android.nutritionmyth.pro" : "com.dradatro.android.nutritionmyth.lite";
    }

    public static Uri getBaseUri()
    {
        return Uri.parse("content://" + getAuthority());
    }

    private static UriMatcher buildUriMatcher()
    {
        // URIs that were not registered match as UriMatcher.NO_MATCH (-1).
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Read once so that every registered path uses the same authority.
        final String authority = getAuthority();

        //@formatter:off
		matcher.addURI(authority, Statement.PATH_DISTINCT, Statement.PATH_DISTINCT_TOKEN);
		matcher.addURI(authority, Statement.PATH_JOINED_BY_USER_ID, Statement.PATH_JOINED_BY_USER_ID_TOKEN);
		matcher.addURI(authority, StatisticsStatement.PATH, StatisticsStatement.PATH_TOKEN);
		// PATH_FOR_INCREMENT is private to StatisticsStatement, but it is reachable here because
		// members of a nested class are visible to the enclosing class.
		matcher.addURI(authority, StatisticsStatement.PATH_FOR_INCREMENT, StatisticsStatement.PATH_FOR_INCREMENT_TOKEN);
		matcher.addURI(authority, StatisticsUser.PATH, StatisticsUser.PATH_TOKEN);
		matcher.addURI(authority, StatisticsUser.PATH_FOR_USER_ID, StatisticsUser.PATH_FOR_USER_ID_TOKEN); // used for queries
		matcher.addURI(authority, StatisticsUser.PATH_FOR_INCREMENT, StatisticsUser.PATH_FOR_INCREMENT_TOKEN); // used for updates
		//@formatter:on

        return matcher;
    }

    /**
     * Quiz statements table, holding each statement's category, texts, pictures and flags.
     */
    public static class Statement
    {
        public static final int PATH_DISTINCT_TOKEN = 110;
        public static final String PATH_DISTINCT = "statementsDistinct";

        public static final int PATH_JOINED_BY_USER_ID_TOKEN = 120;
        public static final String PATH_JOINED_BY_USER_ID = "statementsJoined/*";

        private static final String PATH_JOINED_BY_USER_ID_PREFIX = "statementsJoined";

        /**
         * Computed when Statement first loads, so it keeps the authority of that moment.
         */
        public static final Uri CONTENT_URI_DISTINCT = ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH_DISTINCT).build();

        public static final String NAME = "statements";

        public static final Uri getContentUriJoinedByUserId(final long userId)
        {
            // String.valueOf keeps the sign, so userId -1 gives statementsJoined/-1, which is
            // still one segment for the * pattern.
            return ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH_JOINED_BY_USER_ID_PREFIX).appendPath(String.valueOf(userId)).build();
        }

        /**
         * MIME types embed the authority, e.g.
         * vnd.android.cursor.dir/vnd.com.dradatro.android.nutritionmyth.lite.statements for the
         * lite package.
         */
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd." + getAuthority() + ".statements";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd." + getAuthority() + ".statements";
        /**
         * IF NOT EXISTS lets this run on an existing database without error. The two enable flags
         * default to 1, so a row inserted without them counts as enabled. Under SQLite type rules
         * the LONG picture columns get NUMERIC affinity.
         */
        public static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + NAME + " (" + Cols.ID + " INTEGER PRIMARY KEY" + "," + Cols.CATEGORY_ID + " INTEGER NOT NULL" + "," + Cols.CATEGORY_NAME + " TEXT NOT NULL" + "," + Cols.LINKED_STATEMENT_ID + " INTEGER" + "," + Cols.IS_FACT + " INTEGER" + "," + Cols.PICTURE + " " + "LONG" + "," + Cols.HEADLINE + " TEXT" + "," + Cols.SOLUTION + " TEXT" + "," + Cols.DESCRIPTION + " TEXT" + "," + Cols.HINT + " TEXT" + "," + Cols.PICTURE_RED + " LONG" + "," + Cols.CROSS_SELL + " INTEGER" + "," + Cols.SLUG + " TEXT" + "," + Cols
                        .ENABLED_IN_LITE_VERSION + " INTEGER NOT NULL DEFAULT 1" + "," + Cols.ENABLED_LOGGED_OUT + " INTEGER NOT NULL DEFAULT 1" + ")";
        public static final String SQL_DROP = "DROP TABLE IF EXISTS " + NAME;

        public static class Cols
        {
            public static final String ID = BaseColumns._ID;
            /**
             * Table-qualified id, statements._id, for queries where another joined table also has
             * an _id column.
             */
            public static final String ID_FULL_QUALIFIED = NAME + "." + ID;
            public static final String CATEGORY_ID = "categoryId";
            public static final String CATEGORY_NAME = "categoryName";
            public static final String LINKED_STATEMENT_ID = "linkedStatementId";
            public static final String IS_FACT = "isFact";
            public static final String PICTURE = "picture";
            public static final String HEADLINE = "headline";
            public static final String SOLUTION = "solution";
            public static final String DESCRIPTION = "description";
            public static final String HINT = "hint";
            public static final String PICTURE_RED = "pictureRed";
            public static final String CROSS_SELL = "crossSell";
            public static final String SLUG = "slug";
            public static final String ENABLED_IN_LITE_VERSION = "enabledInLiteVersion";
            public static final String ENABLED_LOGGED_OUT = "enabledLoggedOut";
        }
    }

    /**
     * Per-user statistics for each statement, keyed by userId and statementId.
     */
    public static class StatisticsStatement
    {
        public static final int PATH_TOKEN = 200;
        public static final String PATH = "statisticsStatement";

        public static final int PATH_FOR_INCREMENT_TOKEN = 210;
        private static final String PATH_FOR_INCREMENT = "incrementStatisticsStatement";

        public static final Uri CONTENT_URI = ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH).build();
        /**
         * Separate URI for increment updates, matched by token 210 rather than the 200 of the
         * plain path.
         */
        public static final Uri CONTENT_URI_FOR_INCREMENT = ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH_FOR_INCREMENT).build();

        public static final String NAME = "statisticsStatement";

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd." + getAuthority() + ".statisticsStatement";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd." + getAuthority() + ".statisticsStatement";
        /**
         * Counters, the favorite flag and the last-seen time default to 0, so a new row starts
         * with no history.
         */
        public static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + NAME + " (" + Cols.ID + " INTEGER PRIMARY KEY" + "," + Cols.USER_ID + " LONG NOT NULL" + "," + Cols.STATEMENT_ID + " INTEGER NOT NULL" + "," + Cols.IS_FAVORITE + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.LAST_TIME_SEEN + " LONG NOT NULL DEFAULT 0" + "," + Cols.COUNT_CORRECT + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_WRONG + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_SEEN + " INTEGER NOT " +
                        "NULL DEFAULT 0" + ")";
        public static final String SQL_DROP = "DROP TABLE IF EXISTS " + NAME;

        public static class Cols
        {
            public static final String ID = BaseColumns._ID;
            /**
             * statisticsStatement._id, which tells this id apart from statements._id in a join.
             */
            public static final String ID_FULL_QUALIFIED = NAME + "." + ID;
            public static final String USER_ID = "userId";
            public static final String STATEMENT_ID = "statementId";
            public static final String IS_FAVORITE = "isFavorite";
            public static final String LAST_TIME_SEEN = "lastTimeSeen";
            public static final String COUNT_CORRECT = "countCorrect";
            public static final String COUNT_WRONG = "countWrong";
            public static final String COUNT_SEEN = "countSeen";
        }
    }

    /**
     * Aggregate quiz statistics per user.
     */
    public static class StatisticsUser
    {
        public static final int PATH_TOKEN = 300;
        public static final String PATH = "statisticsUser";

        public static final int PATH_FOR_USER_ID_TOKEN = 310;
        public static final String PATH_FOR_USER_ID = "queryByUserId/*";

        public static final int PATH_FOR_INCREMENT_TOKEN = 320;
        public static final String PATH_FOR_INCREMENT = "incrementByUserId/*";

        public static final Uri CONTENT_URI = ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH).build();

        public static final String NAME = "statisticsUser";

        private static final String PATH_FOR_USER_ID_PREFIX = "queryByUserId";
        private static final String PATH_FOR_INCREMENT_PREFIX = "incrementByUserId";

        public static final Uri getContentUriForUserId(final long userId)
        {
            return ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH_FOR_USER_ID_PREFIX).appendPath(String.valueOf(userId)).build();
        }

        public static final Uri getContentUriIncrementForUserId(final long userId)
        {
            // Same shape under incrementByUserId, so it matches token 320 and stays apart from
            // query URIs.
            return ContentDescriptor.getBaseUri().buildUpon().appendPath(PATH_FOR_INCREMENT_PREFIX).appendPath(String.valueOf(userId)).build();
        }

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd." + getAuthority() + ".statisticsUser";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd." + getAuthority() + ".statisticsUser";
        /**
         * Every counter and points column is NOT NULL DEFAULT 0, so a row can be inserted with
         * only userId.
         */
        public static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " + NAME + " (" + Cols.ID + " INTEGER PRIMARY KEY" + "," + Cols.USER_ID + " LONG NOT NULL" + "," + Cols.COUNT_STATEMENTS_AVAILABLE + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_STATEMENTS_CORRECT + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_STATEMENTS_WRONG + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_STATEMENTS_SEEN + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.QUIZ_POINTS_OVERALL + " LONG NOT NULL " +
                        "DEFAULT 0" + "," + Cols.COUNT_QUIZ_CANCELED + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.COUNT_QUIZ_FINISHED + " INTEGER NOT NULL DEFAULT 0" + "," + Cols.HIGHSCORE + " INTEGER NOT NULL DEFAULT 0" + ")";
        public static final String SQL_DROP = "DROP TABLE IF EXISTS " + NAME;

        public static class Cols
        {
            public static final String ID = BaseColumns._ID;
            public static final String USER_ID = "userId";
            public static final String COUNT_STATEMENTS_AVAILABLE = "countStatementsAvailable";
            public static final String COUNT_STATEMENTS_CORRECT = "countStatementsCorrect";
            public static final String COUNT_STATEMENTS_WRONG = "countStatementsWrong";
            public static final String COUNT_STATEMENTS_SEEN = "countStatementsSeen";
            public static final String QUIZ_POINTS_OVERALL = "quizPointsOverall";
            public static final String COUNT_QUIZ_CANCELED = "countQuizCanceled";
            public static final String COUNT_QUIZ_FINISHED = "countQuizFinished";
            public static final String HIGHSCORE = "highscore";
        }
    }
}
