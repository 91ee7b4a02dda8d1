/*
 * Drives behaviour rules through BehaviourReporterActivity under Robolectric's paused main looper.
 * OnceRule adds its name to ran when executed and is satisfied only while its required behaviour
 * has happened and its put behaviour has not, so each rule runs once. Rule checks and behaviour
 * writes happen on the focus queue's thread. The tests therefore alternate awaitFocusQueue with
 * idling or advancing the main looper, whose clock must pass each rule's DELAY before the rule
 * runs. The second test drives the share-success bubble by tracking an event and then pausing and
 * resuming the activity.
 */
package com.dradatro.android.common.behaviour2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.behaviour.bubble.ShareSuccessBubbleRule;
import com.dradatro.android.common.behaviour2.queue.BehaviourCallback;
import com.dradatro.android.common.behaviour2.queue.BehaviourReporterActivity;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.contentProvider.SQLiteContentProvider;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.ThreadManager;
import com.dradatro.android.common.util.events.EventTracker;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rules queued by an activity run through the behaviour queue once their behaviours satisfy them.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourRulesTest {

    /**
     * 1L << 40 sets only bit 40 and FIRST_RAN only bit 41, so the two ids never match.
     */
    static final long SCREEN = 1L << 40;
    static final long FIRST_RAN = 1L << 41;
    static final long DELAY = 500;
    /**
     * Synchronized because rules add to it while the test thread reads it; the test that reads it
     * clears it first.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /** Runs once the required behaviour happened and records its put behaviour, if it has one. */
    static class OnceRule implements Rule {
        final String name;
        final long required;
        final Long put;

        OnceRule(String name, long required, Long put) {
            this.name = name;
            this.required = required;
            this.put = put;
        }

        public Collection<Long> getRequiredBehaviourIds() { return Collections.singletonList(required); }
        public Long getPutBehaviourId() { return put; }
        public boolean isSatisfied(Behaviour putBehaviour, LongSparseArray<Behaviour> behaviours) {
            // Example: first's put behaviour FIRST_RAN counts 0 at the start, so first is
            // satisfied once its required behaviour counts 1; when FIRST_RAN counts 1 it no longer
            // is. second has no put behaviour and depends only on FIRST_RAN being above 0.
            return behaviours.get(required).getCount() > 0 && (putBehaviour == null || putBehaviour.getCount() == 0);
        }
        public long getDelay() { return DELAY; }
        public void execute(BehaviourCallback callback) { ran.add(name); }
    }

    /** Queues two rules: the first runs once the screen was created, the second once the first ran. */
    public static class RuleScreen extends BehaviourReporterActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // first waits for the combined screen behaviour and records FIRST_RAN; second waits
            // for FIRST_RAN and records nothing.
            enqueue(new OnceRule("first", BehaviourIds.combine(SCREEN, 67108864L), FIRST_RAN));
            enqueue(new OnceRule("second", FIRST_RAN, null));
        }

        @Override
        protected Long getBehaviourId() {
            return SCREEN;
        }
    }

    /** Queues the share-success bubble each time it comes to the front. */
    public static class ShareScreen extends BehaviourReporterActivity {
        Switch share;
        Switch showFriends;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            share = new Switch(this);
            showFriends = new Switch(this);
            layout.addView(share);
            layout.addView(showFriends);
            setContentView(layout);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Enqueued again on every resume, so each pause and resume in the test gives the rule
            // another check.
            enqueue(new ShareSuccessBubbleRule(getWindow(), share, this, share, showFriends));
        }
    }

    @Before
    public void startProvider() {
        // On a device the app's provider starts with the process and sets up the manager;
        // Robolectric creates providers only when they are first queried.
        Robolectric.setupContentProvider(SQLiteContentProvider.class);
    }

    @Test
    public void satisfiedRulesRunAfterTheirDelayOneAfterAnother() throws InterruptedException {
        ran.clear();
        Robolectric.buildActivity(RuleScreen.class).setup();

        awaitFocusQueue();
        // idle runs only tasks already due without moving the clock, so the 500 ms DELAY has not
        // passed and nothing has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.isEmpty());

        // Moving the clock by DELAY lets first run; the focus queue then handles its write and the
        // next check before another DELAY lets second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DELAY));
        awaitFocusQueue();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DELAY));
        assertEquals(Arrays.asList("first", "second"), ran);
        // Count 1 and no more: first's put behaviour stops it from running again.
        assertEquals(1, BehaviourContentProviderManager.getInstance().getBehaviour(FIRST_RAN).getCount());
    }

    @Test
    public void shareSuccessBubbleShowsOnTheSecondShare() throws InterruptedException {
        ActivityController<ShareScreen> controller = Robolectric.buildActivity(ShareScreen.class).setup();
        // After only the first tracked event, no bubble is shown.
        EventTracker.trackEvent(17196647425L, controller.get());
        assertNull(bubbleAfterResume(controller));

        EventTracker.trackEvent(17196647425L, controller.get());
        // After the second event, the bubble shows with its title text.
        PopupWindow bubble = bubbleAfterResume(controller);
        assertTrue(bubble.isShowing());
        assertEquals("Share your success", ((TextView) ((BubbleView) bubble.getContentView()).getChildAt(0)).getText().toString());
    }

    private static PopupWindow bubbleAfterResume(ActivityController<ShareScreen> controller) throws InterruptedException {
        // Pausing and then resuming reruns onResume, which enqueues a new ShareSuccessBubbleRule.
        controller.pause().resume();
        awaitFocusQueue();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Checks and writes run on the focus queue's thread; waits until it has handled them. */
    private static void awaitFocusQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Handler messages run in the order they are posted, so when the latch opens the work
        // queued before it is done; the result of the 10 s wait is not checked.
        ThreadManager.instance.getHandler("handlerFocusQueue").post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }
}
