// Stands in for the ANT Radio Service's channel callback: messages from the radio and the channel's death.
package com.dsi.ant.channel;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

public interface IAntChannelEventHandler
{
    void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel);

    void onChannelDeath();
}
