package com.dradatro.android.nutritionmyth.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lite: seeding locks every category but 103, 108 and 110, and a logged-out quiz still finds 10
 * open statements.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedContentLiteTest {

    @Test
    public void liteSeedLocksPaidCategoriesAndKeepsAQuiz() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentDescriptor.Statement.CONTENT_URI_DISTINCT, new String[] {"categoryId"},
                "categoryId >= ? AND enabledInLiteVersion = ?", new String[] {"100", "1"}, "categoryId")) {
            assertEquals(3, c.getCount());
            for (int category : new int[] {103, 108, 110}) {
                c.moveToNext();
                assertEquals(category, c.getInt(0));
            }
        }
        assertTrue(SeedContentTest.openQuizStatements(true) >= 10);
    }
}
