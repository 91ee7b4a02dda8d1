/*
 * A process-wide singleton that posts each event to EventBus's default bus, which delivers it to
 * the subscribers registered for that event's class.
 */
package com.dradatro.android.common.util.events;

import de.greenrobot.event.EventBus;

/**
 * Fires app events to their subscribers on the default event bus.
 */
public class EventManager
{
    private static final EventManager instance = new EventManager();

    public static EventManager getInstance()
    {
        return instance;
    }

    public void fire(BaseEvent event)
    {
        EventBus.getDefault().post(event);
    }
}
