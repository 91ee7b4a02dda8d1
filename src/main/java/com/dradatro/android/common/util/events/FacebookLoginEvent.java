package com.dradatro.android.common.util.events;

/**
 * Posted on the event bus when a Facebook login went through.
 */
public class FacebookLoginEvent
{
}
