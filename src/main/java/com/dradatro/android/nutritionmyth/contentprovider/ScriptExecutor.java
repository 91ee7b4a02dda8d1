package com.dradatro.android.nutritionmyth.contentprovider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Runs SQL asset files one line at a time.
 */
public class ScriptExecutor {

    /**
     * Executes every line of the given asset file that is longer than one character after trimming
     * as a single SQL statement.
     * <p/>
     * IMPORTANT: Please make sure that each SQL statement of the file is on a line of its own
     * 
     * @throws SQLException
     *             thrown when a command can not be executed - rollback should be performed in that case
     * @throws IOException
     *             thrown when the file can not be found
     */
    public static void executeSqlScript(Context context, SQLiteDatabase db, String pathToFile) throws SQLException, IOException {
        String contentAssets = convertStreamToString(context.getResources().getAssets().open(pathToFile));
        // Only "\n" splits the file; trim removes the "\r" of CRLF lines. A statement spread over
        // several lines fails in execSQL.
        String[] sqlSingle = contentAssets.split("\n"); //$NON-NLS-1$

        for (int i = 0; i < sqlSingle.length; i++) {
            // Lines of at most one character after trimming, such as a stray ";", are skipped.
            if (sqlSingle[i] != null && sqlSingle[i].trim().length() > 1) {
                // A failure throws after earlier lines have run. Only the caller's transaction can
                // undo them.
                db.execSQL(sqlSingle[i].trim());
            }
        }
    }

    /**
     * To convert the InputStream to String we use the Reader.read(char[] buffer) method. We iterate until the Reader return -1 which means there's no more data to read. We use the
     * StringWriter class to produce the string.
     * 
     * @throws IOException
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        Writer writer = new StringWriter();

        char[] buffer = new char[2048];
        try {
            // The asset is always decoded as UTF-8, whatever the platform default.
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when reading fails.
            is.close();
        }
        return writer.toString();
    }
}
