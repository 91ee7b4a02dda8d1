package com.dradatro.android.common.util.events;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.behaviour2.queue.BehaviourReporter;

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
            BehaviourReporter.create((Activity) context).enqueue(behaviourId);
    }
}
