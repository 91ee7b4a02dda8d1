/*
 * Opens CrossPromoActivity twice with the after-session extra and expects a count of 2 for
 * behaviour 17196646403. The provider is set up first so the behaviour manager exists. The test
 * then waits on the focus queue thread before it reads the count.
 */
package com.dradatro.android.common.behaviour2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dradatro.android.common.contentProvider.SQLiteContentProvider;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.ThreadManager;
import com.dradatro.android.nutritionmyth.activities.CrossPromoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opening the cross promotion screen after a session reports its behaviour; each opening is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourReportingTest {

    @Before
    public void startProvider() {
        // On a device the app's provider starts with the process and sets up the manager;
        // Robolectric creates providers only when they are first queried.
        Robolectric.setupContentProvider(SQLiteContentProvider.class);
    }

    @Test
    public void crossPromoAfterSessionIsCountedEachTime() throws InterruptedException {
        Intent intent = new Intent().putExtra("extraAfterSession", true);
        // Two separate activity instances with the same intent, each expected to add one to the
        // count.
        Robolectric.buildActivity(CrossPromoActivity.class, intent).setup();
        Robolectric.buildActivity(CrossPromoActivity.class, intent).setup();

        // The writes run on the focus queue's thread; wait until it has handled them.
        CountDownLatch written = new CountDownLatch(1);
        // Handler messages run in the order they are posted, so the latch opens only after the
        // writes posted before it.
        ThreadManager.instance.getHandler("handlerFocusQueue").post(written::countDown);
        // The await result is not checked; after 10 s the assertion runs regardless.
        written.await(10, TimeUnit.SECONDS);

        assertEquals(2, BehaviourContentProviderManager.getInstance().getBehaviour(17196646403L).getCount());
    }
}
