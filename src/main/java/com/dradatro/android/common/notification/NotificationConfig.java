package com.dradatro.android.common.notification;

/**
 * How an app's notifications look; an app without its own look returns none.
 */
public class NotificationConfig
{
}
