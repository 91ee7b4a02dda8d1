// Stands in for the ANT Radio Service's message types: the kind of a message the ANT radio delivers.
package com.dsi.ant.message.fromant;

/**
 * The real enum also has burst, response and other types.
 */
public enum MessageFromAntType
{
    BROADCAST_DATA,
    ACKNOWLEDGED_DATA,
    CHANNEL_EVENT
}
