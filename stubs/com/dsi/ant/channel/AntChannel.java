// Stands in for the ANT Radio Service's AntChannel (an ANT radio channel): in memory, radio traffic is injected with receive() and kill().
package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Only the handler and release calls exist here; the real class also assigns, opens, closes and
 * configures the channel and sends data.
 */
public class AntChannel
{
    private IAntChannelEventHandler mHandler;
    private boolean mDead;
    private boolean mReleased;

    public synchronized void setChannelEventHandler(IAntChannelEventHandler handler) throws RemoteException
    {
        if (mDead || mReleased)
            throw new RemoteException("channel is gone");
        mHandler = handler;
    }

    public synchronized void clearChannelEventHandler()
    {
        mHandler = null;
    }

    public synchronized void release()
    {
        mReleased = true;
        mHandler = null;
    }

    public synchronized boolean isReleased()
    {
        return mReleased;
    }

    /** The radio received a message on this channel: hands it to the event handler, if any. */
    public void receive(MessageFromAntType messageType, AntMessageParcel antParcel)
    {
        IAntChannelEventHandler handler;
        synchronized (this)
        {
            handler = mReleased ? null : mHandler;
        }
        if (handler != null)
            handler.onReceiveMessage(messageType, antParcel);
    }

    /** The radio service lost the channel: tells the event handler, once. */
    public void kill()
    {
        IAntChannelEventHandler handler;
        synchronized (this)
        {
            if (mDead)
                return;
            mDead = true;
            handler = mHandler;
            mHandler = null;
        }
        if (handler != null)
            handler.onChannelDeath();
    }
}
