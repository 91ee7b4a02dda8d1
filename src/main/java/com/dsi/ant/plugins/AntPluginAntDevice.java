package com.dsi.ant.plugins;

import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

import java.nio.channels.ClosedChannelException;

/**
 ***********************************************************************************************************************
 * Provides functionality for an AntPluginDevice which uses an ANT channel to communicate
 *
 ***********************************************************************************************************************
 */
public abstract class AntPluginAntDevice extends AntPluginDevice
{
    /**
    * Creates the AntPluginAntDevice, which creates a device listener and listen for incoming messages
    * 
    * @param deviceId the unique identifier number of the ANT device
    * @param name the name of this device
    * @param antChannel the channel used by this ANT device
    */
    public AntPluginAntDevice(Integer deviceId, String name, AntChannel antChannel) throws ClosedChannelException
    {
        super(deviceId, name, AntPluginPcc.DeviceState.SEARCHING.getIntValue());

        // Assigned before registering the handler because the handler callbacks and
        // checkChannelState() use mAntChannel.
        mAntChannel = antChannel;        
        // This runs inside the constructor, so subclass overrides of checkChannelState() and
        // onReceiveMessage() can execute before the subclass's own fields are initialized.
        beginHandleMessage();
    }

    /**
    * Begins listening for new ANT messages, allows child classes to listen to ANT messages
    */
    private void beginHandleMessage() throws ClosedChannelException
    {
        try
        {
            mAntChannel.setChannelEventHandler(new IAntChannelEventHandler()
            {

                public void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel)
                {                
                    // Counted before delegating, so a message still counts if the subclass handler
                    // throws.
                    msgsReceivedCounter++;
                    
                    AntPluginAntDevice.this.onReceiveMessage(messageType, antParcel);
                }

                public void onChannelDeath()
                {
                    AntPluginAntDevice.this.onChannelDeath();
                }
            });
            
            // Called only after the event handler is registered.
            checkChannelState();
        }
        catch (RemoteException e)
        {
            Log.e("AntPluginAntDevice", "RemoteException during initizalization");
            
            // A RemoteException from registering the handler or from checkChannelState() marks the
            // device as dead, then aborts construction.
            onChannelDeath();
            throw new ClosedChannelException();
        }
        
    }
    
    int msgsReceivedCounter = 0; 
    
    /**
    * Gets the number of messages received on this devices ANT channel
    * 
    * @return count
    */
   public int getMessageReceivedCount()
   {
       return msgsReceivedCounter;
   }
    
    /**
    * Checks the current channel state and acts on it.
    */
   public abstract void checkChannelState() throws RemoteException;
   
   /**
    * Called when the ANT channel dies; marks the device state as channel died.
    */
   public void onChannelDeath()
   {
       setCurrentState(AntPluginPcc.DeviceState.DEAD.getIntValue());
   }
   
    /**
    * Utility method that allows the handling of channel messages for those who need it.
    * 
    * @param messageType type of message from ANT
    * @param antParcel the contents of the ANT message
    */
   public abstract void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel);
   
   IAntChannelEventHandler mMsgHandler;
   
   public final AntChannel mAntChannel;
   
   
    /**
    * Closes communication with this device by releasing its ANT channel.
    */
   @Override
   public void closeDevice()
   {
       // The channel is released before the base class closes the device.
       mAntChannel.release();
       
       super.closeDevice();
   }
}
