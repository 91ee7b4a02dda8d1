/*
 * An immutable event that carries only an int type, fixed at construction, for subscribers to tell
 * events apart.
 */
package com.dradatro.android.common.util.events;

/**
 * An app event, told apart by its type.
 */
public class BaseEvent
{
    private final int type;

    public BaseEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
