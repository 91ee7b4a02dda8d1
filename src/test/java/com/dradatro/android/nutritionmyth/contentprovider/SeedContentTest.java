package com.dradatro.android.nutritionmyth.contentprovider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.dradatro.android.nutritionmyth.util.ImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The seed script fills the database through the app's provider: every category has statements
 * whose names resolve to texts, and a logged-out quiz finds its 10 open statements.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedContentTest {

    @Test
    public void seedFillsEveryCategoryAndALoggedOutQuiz() {
        Application app = RuntimeEnvironment.getApplication();
        int[] rowsPerCategory = new int[111];
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.Statement.CONTENT_URI_DISTINCT,
                new String[] {"_id", "categoryId", "headline", "description", "solution"}, "categoryId >= ?",
                new String[] {"100"}, null)) {
            while (c.moveToNext()) {
                rowsPerCategory[c.getInt(1)]++;
                for (int i = 2; i < 5; i++) {
                    assertNotNull(c.getString(i), ImageHelper.getStringResourceByName(app, c.getString(i), c.getLong(0)));
                }
            }
        }
        for (int category = 100; category <= 110; category++) {
            assertTrue("category " + category, rowsPerCategory[category] > 0);
        }
        assertTrue(openQuizStatements(false) >= 10);
    }

    /**
     * Counts the statements a logged-out quiz may pick, with the quiz's own filters.
     */
    static int openQuizStatements(boolean lite) {
        String selection = "categoryId >= ? AND enabledLoggedOut = ?" + (lite ? " AND enabledInLiteVersion = ?" : "");
        String[] args = lite ? new String[] {"100", "1", "1"} : new String[] {"100", "1"};
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentDescriptor.Statement.getContentUriJoinedByUserId(0), new String[] {"statements._id"}, selection, args, null)) {
            return c.getCount();
        }
    }
}
