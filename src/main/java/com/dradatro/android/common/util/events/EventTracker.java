/*
 * Only an Activity context is recorded; for any other context the call returns with nothing
 * queued. Before queuing, it initializes the thread manager and the behaviour content provider
 * manager, then enqueues the id on a reporter created for the activity.
 */
package com.dradatro.android.common.util.events;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.behaviour2.queue.BehaviourReporter;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.ThreadManager;

/**
 * Records a behaviour id for the activity it happened in.
 */
public final class EventTracker
{
    private EventTracker()
    {
    }

    public static void trackEvent(long behaviourId, Context context)
    {
        if (context instanceof Activity)
        {
            // The queue takes its handlers when it is constructed, and writes through the manager.
            ThreadManager.instance.init();
            BehaviourContentProviderManager.initialize(context.getApplicationContext());
            BehaviourReporter.create((Activity) context).enqueue(behaviourId);
        }
    }
}
